/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.client.facets;

import javax.swing.text.PlainDocument;

import so.kernel.core.format.TextPatternFormatter;

/**
 * The text of a text facet, shown and read through its format.
 */
public class TextDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private final TextPatternFormatter format;

    public TextDocument(TextPatternFormatter format) {
        this.format = format;
    }

    public TextPatternFormatter getFormat() {
        return format;
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A text format: values are shown as their text, and text is read back as it is.
 */
public class TextPatternFormatter extends Format {
    private static final long serialVersionUID = 1L;

    public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {
        return buffer.append(value);
    }

    public Object parseObject(String source, ParsePosition position) {
        position.setIndex(source.length());
        return source;
    }
}

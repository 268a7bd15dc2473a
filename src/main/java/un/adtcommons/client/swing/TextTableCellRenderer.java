/*
 * Renders cells through the text format FormatDictionary holds under the pattern; the two-argument
 * constructor also right-aligns the text.
 */
package un.adtcommons.client.swing;

import java.text.Format;

import un.kernel.client.FormatDictionary;

public class TextTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TextTableCellRenderer(String pattern) {
		super(pattern);
	}

	public TextTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier, pattern);
		setHorizontalAlignment(RIGHT);
	}

	@Override
	protected Format getFormat() {
		return FormatDictionary.getInstance().getTextFormat(getPattern());
	}

	@Override
	protected Object getValueAsTypedObject(Object value) {
		// Unlike the number and date renderers, this formats the value into text instead of
		// parsing it; null comes back as null.
		if (value != null) {
			return getFormat().format(value);
		}
		return value;
	}

}

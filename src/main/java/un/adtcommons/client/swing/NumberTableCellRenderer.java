/*
 * Renders number cells through the numeric format FormatDictionary holds under the pattern, and
 * parses text values back into numbers with that format.
 */
package un.adtcommons.client.swing;

import java.text.Format;
import java.text.ParseException;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public NumberTableCellRenderer(String pattern) {
		super(pattern);
	}

	public NumberTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier, pattern);
		setHorizontalAlignment(RIGHT);
	}

	@Override
	protected Format getFormat() {
		return FormatDictionary.getInstance().getNumericFormat(getPattern());
	}

	@Override
	protected Object getValueAsTypedObject(Object value) {
		// Numbers and null pass through; other values are cast to String and parsed, and a parse
		// failure prints its trace and yields null.
		if (value != null && !(value instanceof Number)) {
			try {
				return getFormat().parseObject((String)value);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		return value;
	}

}

/*
 * Renders date cells through the date format that FormatDictionary holds under the renderer's
 * pattern, and turns text cell values back into Date objects with that same format.
 */
package un.adtcommons.client.swing;

import java.text.Format;
import java.text.ParseException;
import java.util.Date;

import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

/**
 * Represent a subclass for renderers to print dates. Used by the KTable to show the
 * dates under the proper format.
 *
 */
public class DateTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public DateTableCellRenderer(String pattern) {
		super(pattern);
	}

	/**
	 * Only this constructor right-aligns the cell; the pattern-only constructor keeps the
	 * inherited alignment.
	 */
	public DateTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier, pattern);
		setHorizontalAlignment(RIGHT);
	}

	@Override
	protected Format getFormat() {
		// The dictionary entry is cast to DateFormatProxy and unwrapped, so the pattern has to
		// name a date entry or the cast throws.
		return ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat(getPattern())).getDateFormat();
	}

	@Override
	protected Object getValueAsTypedObject(Object value) {
		// Dates and null pass through; other values are cast to String and parsed, and a parse
		// failure prints its trace and yields null.
		if (value != null && !(value instanceof Date)) {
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

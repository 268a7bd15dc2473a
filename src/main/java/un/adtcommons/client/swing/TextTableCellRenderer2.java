/*
 * Text renderer on PatternTableCellRenderer2 with the same format lookup as TextTableCellRenderer;
 * its constructors set no dependent column.
 */
package un.adtcommons.client.swing;

import java.text.Format;

import javax.swing.SwingConstants;

import un.kernel.client.FormatDictionary;

public class TextTableCellRenderer2 extends PatternTableCellRenderer2
{
	private static final long serialVersionUID = 1L;

	public
	TextTableCellRenderer2(final String pattern)
	{
		super(pattern);
	}

	public
	TextTableCellRenderer2(final RendererModifier rendererModifier,
	                       final String pattern)
		{
			super(rendererModifier, pattern);

			setHorizontalAlignment(SwingConstants.RIGHT);
		}

	protected
	Format
	getFormat()
	{
		return FormatDictionary.getInstance()
			.getTextFormat(this.getPattern());
	}

	protected
	Object
	getValueAsTypedObject(final Object value)
	{
		// Non-null values come back as text produced by the pattern's format; null is returned as
		// it is.
		if (value != null)
			return this.getFormat().format(value);
		return value;
	}
}

/*
 * Date renderer built on PatternTableCellRenderer2 with the same lookup as DateTableCellRenderer;
 * its constructors set no dependent column, so cells drawn through getTableCellRendererComponent
 * use the date format from getFormat.
 */
package un.adtcommons.client.swing;

import java.text.Format;
import java.text.ParseException;
import java.util.Date;

import javax.swing.SwingConstants;

import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

public class DateTableCellRenderer2 extends PatternTableCellRenderer2
{
	private static final long serialVersionUID = 1L;

	public
	DateTableCellRenderer2(final String pattern)
	{
		super(pattern);
	}

	public
	DateTableCellRenderer2(final RendererModifier rendererModifier,
	                       final String pattern)
		{
			super(rendererModifier, pattern);

			// Right alignment is set only by this constructor.
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}

	protected
	Format
	getFormat()
	{
		return ((DateFormatProxy) FormatDictionary.getInstance()
				.getDateFormat(this.getPattern())
			).getDateFormat();
	}

	protected
	Object
	getValueAsTypedObject(final Object value)
	{
		// The else pairs with the if, not the try: Dates and null come back unchanged, while a
		// string that fails to parse prints its trace and falls through to return null.
		if (value != null && !(value instanceof Date) )
			try
			{
				return this.getFormat()
					.parseObject( (String) value );
			}
			catch (final ParseException e)
			{
				e.printStackTrace();
			}
		else
			return value;
		return null;
	}
}

/*
 * Numeric renderer on PatternTableCellRenderer2; the three-argument constructor adds a second
 * pattern and a dependent column, so a cell can switch format from row to row.
 */
package un.adtcommons.client.swing;

import java.text.Format;
import java.text.ParseException;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer2 extends PatternTableCellRenderer2
{
	private static final long serialVersionUID = 1L;

	public
	NumberTableCellRenderer2(final String pattern)
	{
		super(pattern);
	}

	public
	NumberTableCellRenderer2(final RendererModifier rendererModifier,
	                        final String pattern)
		{
			super(rendererModifier, pattern);

			setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		}

	public
	NumberTableCellRenderer2(final String pattern,
			final String other_pattern,
			final Integer dep_column)
	{
		// With dep_column 4, a row whose column 4 holds a value is formatted with other_pattern,
		// and a row where it is null with pattern; this constructor passes no modifier and keeps
		// the default alignment.
		super(pattern,other_pattern,dep_column);
	}

	protected
	Format
	getFormat()
	{
		return FormatDictionary.getInstance()
			.getNumericFormat(this.getPattern());
	}

	protected
	Object
	getValueAsTypedObject(final Object value)
	{
		// The else pairs with the if: numbers and null come back unchanged, and a string that
		// fails to parse falls through to return null.
		if (value != null && !(value instanceof Number) )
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

/*
 * Variant of PatternTableCellRenderer that can pick a cell's format from another column of the
 * same row. getTableCellRendererComponent first records whether the row's dependent column is
 * null, and setValue reads that flag: with a dependent value it formats through FormatDictionary's
 * numeric format for other_pattern, otherwise through the subclass's getFormat. The flag is
 * instance state shared by every cell the renderer draws, so it has to be set for each row before
 * setValue uses it. Colors, font, border and the final modify call follow the same order as in
 * PatternTableCellRenderer.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import un.kernel.client.FormatDictionary;

public abstract class PatternTableCellRenderer2 extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private String pattern;
	/**
	 * Numeric pattern used when the dependent column has a value in the row.
	 */
	private String other_pattern;
	/**
	 * Column whose value selects the pattern to use.
	 */
	private Integer dep_column;
	/**
	 * True when the dependent column has no value in the row being rendered.
	 */
	private boolean noDependentValue;

	private final Border noFocusBorder = new EmptyBorder(5, 5, 5, 5);

	private Color unselectedForeground;

	private Color unselectedBackground;

	public PatternTableCellRenderer2(final String pattern)
	{
		this(null, pattern);
	}

	public PatternTableCellRenderer2(final RendererModifier rendererModifier,
			final String pattern) {
		super(rendererModifier);
		this.pattern = pattern;
	}
	/**
	 * Delegates with no modifier, then stores the dependent column and the second pattern.
	 */
	public PatternTableCellRenderer2(String pattern,
			final String other_pattern,
			final Integer dep_column) {
				this(null, pattern);
				this.dep_column = dep_column;
				this.other_pattern = other_pattern;
			}

	@Override
	public void setValue(final Object value)
	{	
		Format formatter;	 
		
		// A non-null value in the dependent column selects the numeric format for other_pattern,
		// whatever kind of format the subclass returns.
		if (!noDependentValue)
			formatter = FormatDictionary.getInstance().getNumericFormat(other_pattern);
		else
			formatter = this.getFormat();
		// Null and blank strings show as empty text without reaching either format.
		this.setText( (value == null || (value instanceof String) && ((String)value).trim().length() == 0) 
				? "" : formatter.format(value) );
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int column)
	{
		// Computed before prepare and the rest of the rendering, since the flag otherwise still
		// holds the previous cell's result. dep_column is read as a table column index through
		// JTable.getValueAt; a null dep_column always gives true, so getFormat is used.
		noDependentValue = dep_column == null || table.getValueAt(row, dep_column)==null;
		Component cmp = prepare(table, value, isSelected, hasFocus, row, column);
		if (isSelected) {
			cmp.setForeground(table.getSelectionForeground());
			cmp.setBackground(table.getSelectionBackground());
		}
		else {
			cmp.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
			cmp.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
		}

		cmp.setFont(table.getFont());

		if (hasFocus) {
			if (cmp instanceof JComponent) {
				((JComponent)cmp).setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
			}
			// As in PatternTableCellRenderer, focus colors apply only to editable cells.
			if (table.isCellEditable(row, column)) {
				cmp.setForeground(UIManager.getColor("Table.focusCellForeground"));
				cmp.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		}
		else {
			if (cmp instanceof JComponent) {
				((JComponent)cmp).setBorder(noFocusBorder);
			}
		}

		// modify runs last, so its changes override the settings above.
		return modify(cmp, table, value, isSelected, hasFocus, row, column);
	}

	protected abstract
	Object
	getValueAsTypedObject(final Object value);

	protected abstract
	Format
	getFormat();

	public
	String
	getPattern()
	{
		return pattern;
	}

}

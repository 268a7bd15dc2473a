/*
 * Abstract cell renderer whose subclasses supply a java.text.Format through getFormat, which
 * setValue uses to turn a cell value into text. getTableCellRendererComponent takes the component
 * from prepare, sets the selection or table colors, the table font and a focus or padding border,
 * then hands the result to modify, so modify starts from those settings.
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

/**
 * Base renderer for table cells whose value is shown through a Format selected by a pattern
 * (for example "Date" for DateTableCellRenderer).
 * getTableCellRendererComponent then sets the colors, font and border of the cell.
 *
 *
 */
public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
    
	private final String pattern;
	
	/**
	 * Five pixels of padding on each side for cells without focus.
	 */
	private final Border noFocusBorder = new EmptyBorder(5, 5, 5, 5);

	/**
	 * When these are null, the table's own colors are used for unselected cells.
	 */
	private Color unselectedForeground;
    
    private Color unselectedBackground;
    
	public PatternTableCellRenderer(String pattern) {
		this(null, pattern);
	}
	
	public PatternTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier);
		this.pattern = pattern;
	}

	/**
	 * Null and blank or whitespace-only strings show as empty text without reaching the format;
	 * any other value must be one the subclass's format accepts, since Format.format throws
	 * IllegalArgumentException otherwise.
	 */
	public void setValue(Object value)  {
		Format formatter = getFormat(); 
	    setText((value == null || (value instanceof String) && 
	            ((String)value).trim().length() == 0) ? "" : formatter.format(value));
	}

	public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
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
	        // Focus colors apply only to editable cells; read-only cells keep their selection or
	        // unselected colors and get just the focus border.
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
	
	    // modify comes from the superclass and runs last, so anything it changes overrides the
	    // settings above.
	    return modify(cmp, table, value, isSelected, hasFocus, row, column);
	}
	
	protected abstract Object getValueAsTypedObject(Object value);
	
	protected abstract Format getFormat();

	public String getPattern() {
		return pattern;
	}

}

package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Lets a caller restyle a cell after its renderer has prepared it.
 */
public interface RendererModifier {

	/**
	 * value is the cell value after the renderer's getValueAsTypedObject; c is already prepared
	 * for this cell.
	 */
	void modify(Component c, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}

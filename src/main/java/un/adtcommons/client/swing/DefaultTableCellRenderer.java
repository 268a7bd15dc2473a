package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A table cell renderer that hands each cell, with its value typed by getValueAsTypedObject, to
 * its modifier when it has one.
 */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final RendererModifier rendererModifier;

	/**
	 * With a null modifier this behaves as the plain Swing renderer.
	 */
	public DefaultTableCellRenderer(RendererModifier rendererModifier) {
		this.rendererModifier = rendererModifier;
	}

	/**
	 * Override to convert the cell value before the modifier sees it. The Swing preparation still
	 * receives the raw value.
	 */
	protected Object getValueAsTypedObject(Object value) {
		return value;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return modify(prepare(table, value, isSelected, hasFocus, row, column), table, value, isSelected, hasFocus, row,
				column);
	}

	/**
	 * Prepares the cell as the plain Swing renderer does, without the modifier.
	 */
	protected Component prepare(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (rendererModifier != null) {
			// The colours a modifier set on the last cell must not stay as this renderer's own
			// unselected colours (javax's setForeground/setBackground keep them).
			setForeground(null);
			setBackground(null);
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/**
	 * Hands the prepared cell, with its value typed by getValueAsTypedObject, to the modifier when
	 * there is one, and returns it.
	 */
	protected Component modify(Component c, JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (rendererModifier != null) {
			// The modifier acts on the already prepared component, so its changes win over the
			// default colours and text.
			rendererModifier.modify(c, table, getValueAsTypedObject(value), isSelected, hasFocus, row, column);
		}
		return c;
	}
}

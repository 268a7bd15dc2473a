/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.ht.HistorizedTable;

/**
 * A read-only table model over the rows of a reference table.
 */
public class DefaultReferenceModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    protected final HistorizedTable table;

    public DefaultReferenceModel(HistorizedTable table) {
        this.table = table;
    }

    public int findColumnName(String name) {
        String[] columns = table.getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public HistorizedTable getHTObject() {
        return table;
    }

    public int getSortedColumn() {
        return table.getSortedColumn();
    }

    public int getRowCount() {
        return table.getRows().size();
    }

    public int getColumnCount() {
        return table.getColumns().length;
    }

    public String getColumnName(int column) {
        return table.getColumns()[column];
    }

    public Object getValueAt(int row, int column) {
        return table.getRows().get(row)[column];
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of its model in a sorted order. The row map is built by reallocateIndexes(),
 * which a change event of the model runs again.
 */
public class TableSorter extends TableMap {
    private static final long serialVersionUID = 1L;

    private int[] indexes = new int[0];

    private int sortColumn = -1;

    public TableSorter(TableModel model) {
        setModel(model);
    }

    /**
     * Maps the rows again after the model changed, in the order of the sort column if any.
     */
    public void reallocateIndexes() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < super.getRowCount(); row++) {
            rows.add(row);
        }
        if (sortColumn != -1) {
            Collections.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return String.valueOf(getModel().getValueAt(a, sortColumn))
                            .compareTo(String.valueOf(getModel().getValueAt(b, sortColumn)));
                }
            });
        }
        indexes = new int[rows.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = rows.get(i);
        }
    }

    public void sortByColumn(int column) {
        sortColumn = column;
        reallocateIndexes();
        fireTableDataChanged();
    }

    /**
     * The model row shown at the given view row.
     */
    public int getModelRow(int row) {
        return indexes[row];
    }

    public Object getValueAt(int row, int column) {
        return getModel().getValueAt(indexes[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        getModel().setValueAt(value, indexes[row], column);
    }

    public void tableChanged(TableModelEvent event) {
        reallocateIndexes();
        super.tableChanged(event);
    }
}

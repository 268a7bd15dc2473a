/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.swing.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.DefaultReferenceModel;
import so.util.TableMap;

/**
 * A combo box model over the rows of a reference table: each item shows the row's lookup
 * columns, and the row's key is its first column.
 */
public class LookupComboBoxModel extends TableMap implements ComboBoxModel {
    private static final long serialVersionUID = 1L;

    private final KLookupModel lookupModel;

    private final List<ListDataListener> listDataListeners = new ArrayList<ListDataListener>();

    private Object selectedItem;

    public LookupComboBoxModel(TableModel model, KLookupModel lookupModel) {
        setModel(model);
        this.lookupModel = lookupModel;
    }

    public KLookupModel getLookupModel() {
        return lookupModel;
    }

    /**
     * Maps the rows shown again; all rows are shown here.
     */
    public void reallocateIndexes() {
    }

    /**
     * The model rows shown, in order; null when all rows are shown.
     */
    protected int[] indexes() {
        return null;
    }

    public int getRowCount() {
        return indexes() == null ? super.getRowCount() : indexes().length;
    }

    public Object getValueAt(int row, int column) {
        return super.getValueAt(indexes() == null ? row : indexes()[row], column);
    }

    /**
     * Runs reallocateIndexes() whenever the data's content changes.
     */
    protected void listenTo(Data data) {
        data.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("content".equals(event.getPropertyName())) {
                    reallocateIndexes();
                }
            }
        });
    }

    /**
     * The model's rows whose value in the sorted column starts with the data's content.
     */
    protected int[] rowsStartingWith(Data data) {
        String prefix = data.getContent() == null ? "" : data.getContent().toString();
        DefaultReferenceModel model = (DefaultReferenceModel) getModel();
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; model != null && row < model.getRowCount(); row++) {
            if (String.valueOf(model.getValueAt(row, model.getSortedColumn())).startsWith(prefix)) {
                rows.add(row);
            }
        }
        int[] indexes = new int[rows.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = rows.get(i);
        }
        return indexes;
    }

    public int getSize() {
        return getRowCount();
    }

    public Object getElementAt(int index) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lookupModel.size(); i++) {
            int column = findColumn(lookupModel.getColumnName(i));
            if (column != -1) {
                text.append(text.length() > 0 ? " - " : "").append(getValueAt(index, column));
            }
        }
        return text.toString();
    }

    public Object getKeyAt(int index) {
        return getValueAt(index, 0);
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        fireContentsChanged();
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void addListDataListener(ListDataListener listener) {
        listDataListeners.add(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        listDataListeners.remove(listener);
    }

    public void fireTableChanged(TableModelEvent event) {
        super.fireTableChanged(event);
        fireContentsChanged();
    }

    private void fireContentsChanged() {
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
        for (ListDataListener listener : new ArrayList<ListDataListener>(listDataListeners)) {
            listener.contentsChanged(event);
        }
    }
}

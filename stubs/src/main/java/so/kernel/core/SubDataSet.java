/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * Rows of a document; a change of rows fires the property "rows".
 */
public class SubDataSet extends DataSet {
    protected final List<KSubDocument> rows = new ArrayList<KSubDocument>();

    public SubDataSet(String name, DataSet parent) {
        super(name, parent);
    }

    public int countAll() {
        return rows.size();
    }

    public KSubDocument getAllAt(int index) {
        return rows.get(index);
    }

    /**
     * A new row, not yet added.
     */
    public KSubDocument createDocument() {
        return new KSubDocument(getName(), this);
    }

    public boolean addDocument(KSubDocument row) {
        rows.add(row);
        changes.firePropertyChange("rows", null, rows.size());
        return true;
    }

    public void deleteDocument(DocumentInterface row) {
        rows.remove(row);
        changes.firePropertyChange("rows", null, rows.size());
    }
}

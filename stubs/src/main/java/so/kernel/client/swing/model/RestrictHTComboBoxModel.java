/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.swing.model;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * A combo box model that shows only the rows listed in its indexes: those whose value in the
 * sorted column starts with the data's content. The indexes are built when the rows are first
 * needed and again whenever the data changes.
 */
public class RestrictHTComboBoxModel extends LookupComboBoxModel {
    private static final long serialVersionUID = 1L;

    private Data data;

    private int[] indexes;

    public RestrictHTComboBoxModel(Data data, DefaultHistorizeModel model, KLookupModel lookupModel) {
        super(model, lookupModel);
        this.data = data;
        listenTo(data);
    }

    public DefaultHistorizeModel getDefaultHistorizeModel() {
        return (DefaultHistorizeModel) getModel();
    }

    public void reallocateIndexes() {
        indexes = rowsStartingWith(data);
        fireTableDataChanged();
    }

    protected int[] indexes() {
        if (indexes == null) {
            reallocateIndexes();
        }
        return indexes;
    }
}

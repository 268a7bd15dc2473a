/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.swing.model;

import so.kernel.client.KLookupModel;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * A combo box model over all the rows of the table.
 */
public class HistorizeComboBoxTableViewModel extends LookupComboBoxModel {
    private static final long serialVersionUID = 1L;

    public HistorizeComboBoxTableViewModel(DefaultHistorizeModel model, KLookupModel lookupModel) {
        super(model, lookupModel);
    }
}

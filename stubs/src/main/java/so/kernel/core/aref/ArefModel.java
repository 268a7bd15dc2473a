/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.aref;

import so.kernel.core.DefaultReferenceModel;
import so.kernel.core.ht.HistorizedTable;

public class ArefModel extends DefaultReferenceModel {
    private static final long serialVersionUID = 1L;

    public ArefModel(HistorizedTable table) {
        super(table);
    }
}

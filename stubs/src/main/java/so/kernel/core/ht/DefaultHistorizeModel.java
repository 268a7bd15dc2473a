/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.ht;

import so.kernel.core.DefaultReferenceModel;

public class DefaultHistorizeModel extends DefaultReferenceModel {
    private static final long serialVersionUID = 1L;

    public DefaultHistorizeModel(HistorizedTable table) {
        super(table);
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class KTable extends JTable {
    private static final long serialVersionUID = 1L;

    public KTable() {
    }

    public KTable(TableModel model) {
        super(model);
    }
}

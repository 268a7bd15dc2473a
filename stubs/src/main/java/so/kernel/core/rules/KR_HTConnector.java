/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.rules;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * On DATA_VERIFY of a field, finds the table row whose column holds the field's content and sets
 * each target to that row's value in the matching target column (null when no row matches).
 */
public class KR_HTConnector extends Rule {
    private final Document doc;

    private final String table;

    private final int sortColumn;

    private final String columnName;

    private final Data[] targets;

    private final String[] targetNames;

    public KR_HTConnector(Document doc, String table, int sortColumn, String columnName, Data[] targets,
            String[] targetNames) {
        this.doc = doc;
        this.table = table;
        this.sortColumn = sortColumn;
        this.columnName = columnName;
        this.targets = targets;
        this.targetNames = targetNames;
    }

    protected void apply(KernelEvent event) {
        DataField field = event.getDataField();
        DefaultHistorizeModel model = ((KDocument) doc).htI18n(table, sortColumn);
        int column = model.findColumnName(columnName);
        int found = -1;
        for (int row = 0; column != -1 && row < model.getRowCount() && found == -1; row++) {
            if (field.getContent() != null && field.getContent().toString().equals(model.getValueAt(row, column))) {
                found = row;
            }
        }
        for (int i = 0; i < targets.length; i++) {
            int target = model.findColumnName(targetNames[i]);
            targets[i].tryToSetContent(found == -1 || target == -1 ? null : model.getValueAt(found, target));
        }
    }
}

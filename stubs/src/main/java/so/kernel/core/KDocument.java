/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.core.ht.HistorizedTable;

/**
 * A document with access to the server's reference tables.
 */
public class KDocument extends Document {
    private final Set<String> historizeTables = new LinkedHashSet<String>();

    public KDocument(String name) {
        super(name);
    }

    /**
     * The table sorted by the column, or null for an unknown table.
     */
    public DefaultHistorizeModel htI18n(String name, int sortColumn) {
        historizeTables.add(name);
        HistorizedTable table = HistorizedTable.get(name, sortColumn);
        return table == null ? null : new DefaultHistorizeModel(table);
    }

    public Enumeration<String> historizeTables() {
        return new Vector<String>(historizeTables).elements();
    }

    public ArefModel aref(String name, int sortColumn) {
        HistorizedTable table = HistorizedTable.get(name, sortColumn);
        return table == null ? null : new ArefModel(table);
    }

    public ArefModel arefI18N(String name, int sortColumn, Locale locale) {
        return aref(name, sortColumn);
    }

    /**
     * The operation started on the document; the stand-in starts none.
     */
    public Object getStartedOperation() {
        return null;
    }
}

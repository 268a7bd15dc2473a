/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.ht;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HT object: the rows of a reference table, read from the classpath resource
 * tables/NAME.csv (first line the column names, lines starting with # left out), sorted by one
 * column. One object per table and sort column.
 */
public class HistorizedTable {
    private static final Map<String, HistorizedTable> TABLES = new HashMap<String, HistorizedTable>();

    private final String[] columns;

    private final List<String[]> rows;

    private final int sortedColumn;

    private HistorizedTable(String[] columns, List<String[]> rows, final int sortedColumn, final Integer secondSort) {
        this.columns = columns;
        this.rows = new ArrayList<String[]>(rows);
        this.sortedColumn = sortedColumn;
        Collections.sort(this.rows, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                int result = a[sortedColumn].compareTo(b[sortedColumn]);
                return result != 0 || secondSort == null ? result : a[secondSort].compareTo(b[secondSort]);
            }
        });
    }

    public static synchronized HistorizedTable get(String name, int sortColumn) {
        String key = name + "#" + sortColumn;
        HistorizedTable table = TABLES.get(key);
        if (table == null) {
            InputStream in = HistorizedTable.class.getResourceAsStream("/tables/" + name + ".csv");
            if (in == null) {
                return null;
            }
            List<String[]> rows = new ArrayList<String[]>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String[] columns = null;
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.startsWith("#") || line.trim().length() == 0) {
                        continue;
                    }
                    if (columns == null) {
                        columns = line.split(",");
                    } else {
                        rows.add(line.split(",", -1));
                    }
                }
                reader.close();
                table = new HistorizedTable(columns, rows, sortColumn, null);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read table " + name, e);
            }
            TABLES.put(key, table);
        }
        return table;
    }

    /**
     * The same rows, sorted by this table's column, then by the second one.
     */
    public HistorizedTable sortedBy(Integer secondSort) {
        return new HistorizedTable(columns, rows, sortedColumn, secondSort);
    }

    public int getSortedColumn() {
        return sortedColumn;
    }

    public String[] getColumns() {
        return columns;
    }

    public List<String[]> getRows() {
        return rows;
    }
}

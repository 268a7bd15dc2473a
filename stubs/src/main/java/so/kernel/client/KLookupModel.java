/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns a lookup shows, each with its width (-1 when not given). The first column is the
 * one the lookup is sorted by.
 */
public class KLookupModel {
    private final List<String> names = new ArrayList<String>();

    private final List<Integer> widths = new ArrayList<Integer>();

    public KLookupModel(String columns) {
        for (String column : columns.split(",")) {
            int colon = column.indexOf(':');
            names.add((colon == -1 ? column : column.substring(0, colon)).trim());
            widths.add(colon == -1 ? -1 : Integer.parseInt(column.substring(colon + 1).trim()));
        }
    }

    public int size() {
        return names.size();
    }

    public String getColumnName(int index) {
        return names.get(index);
    }

    public int getColumnWidth(int index) {
        return widths.get(index);
    }

    public String getSortColumnName() {
        return names.get(0);
    }
}

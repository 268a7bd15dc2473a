/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of named fields and sub-datasets, each created on first use.
 */
public class DataSet extends Data {
    protected final Map<String, Data> children = new LinkedHashMap<String, Data>();

    public DataSet(String name, DataSet parent) {
        super(name, parent);
    }

    public DataField de(String name) {
        Data data = children.get(name);
        if (data == null) {
            data = new DataField(name, this);
            children.put(name, data);
        }
        return (DataField) data;
    }

    public DataSet ds(String name) {
        Data data = children.get(name);
        if (data == null) {
            data = new KNumberedSubDataSet(name, this);
            children.put(name, data);
        }
        return (DataSet) data;
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

/**
 * One row of a sub-dataset.
 */
public class SubDocument extends DataSet {
    public SubDocument(String name, DataSet parent) {
        super(name, parent);
    }

    public Data findData(String name) {
        return children.get(name);
    }
}

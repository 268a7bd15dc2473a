/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

/**
 * Rows numbered from 1.
 */
public class KNumberedSubDataSet extends SubDataSet {
    public KNumberedSubDataSet(String name, DataSet parent) {
        super(name, parent);
    }

    public SubDocument getDocument(int number) {
        return rows.get(number - 1);
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.aref;

/**
 * The rows of an aref model sorted by its column, then by a second one.
 */
public class SortArefModel extends ArefModel {
    private static final long serialVersionUID = 1L;

    public SortArefModel(ArefModel model, Integer secondSort) {
        super(model.getHTObject().sortedBy(secondSort));
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

/**
 * A rule run on a data event.
 */
public abstract class Rule implements RuleInterface {
    protected abstract void apply(KernelEvent event);

    public void execute(KernelEvent event) {
        apply(event);
    }

    public void setError(DataField field, String message) {
        field.setError(message);
    }

    public void setError(DataField field, String message, KernelEventConstants event) {
        field.setError(message);
    }
}

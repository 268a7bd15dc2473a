/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

public class KernelEvent {
    private final Object source;

    private final int id;

    public KernelEvent(Object source, int id) {
        this.source = source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public DataField getDataField() {
        return source instanceof DataField ? (DataField) source : null;
    }

    public String toString() {
        return "KernelEvent[id=" + id + ", source=" + (source instanceof Data ? ((Data) source).getName() : source) + "]";
    }
}

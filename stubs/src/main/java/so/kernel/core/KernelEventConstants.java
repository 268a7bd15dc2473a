/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

public enum KernelEventConstants {
    DATA_CHANGED(1),
    DATA_VERIFY(2);

    private final int id;

    private KernelEventConstants(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }
}

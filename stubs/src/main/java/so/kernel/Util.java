/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel;

public class Util {
    public static void _assert(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.util;

/**
 * Debug messages, written to standard error.
 */
public class DebugOutput {
    public static void print(Object message) {
        System.err.println(message);
    }

    public static void warning(String message) {
        System.err.println("WARNING: " + message);
    }
}

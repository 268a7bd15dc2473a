/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

/**
 * A document. Client properties are the JVM's system properties.
 */
public class Document extends DataSet {
    private Transaction transaction;

    public Document(String name) {
        super(name, null);
    }

    public static String getClientProperty(String key) {
        return System.getProperty(key);
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public Transaction openTransaction() {
        transaction = new Transaction();
        return transaction;
    }
}

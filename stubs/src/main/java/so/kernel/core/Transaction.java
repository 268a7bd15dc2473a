/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

/**
 * An open transaction on a document.
 */
public class Transaction {
}

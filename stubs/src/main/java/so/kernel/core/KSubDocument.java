/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import so.kernel.core.interfaces.DocumentInterface;

public class KSubDocument extends SubDocument implements DocumentInterface {
    public KSubDocument(String name, DataSet parent) {
        super(name, parent);
    }
}

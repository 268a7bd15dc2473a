/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import javax.swing.JList;

public class KListSelector extends JList {
    private static final long serialVersionUID = 1L;
}

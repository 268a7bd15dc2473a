/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JScrollPane;

public class KTablePanel extends JScrollPane {
    private static final long serialVersionUID = 1L;
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane {
    private static final long serialVersionUID = 1L;
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JLabel;

public class KImageViewer extends JLabel {
    private static final long serialVersionUID = 1L;
}

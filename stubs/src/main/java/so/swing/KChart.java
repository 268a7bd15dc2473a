/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JComponent;

public class KChart extends JComponent {
    private static final long serialVersionUID = 1L;
}

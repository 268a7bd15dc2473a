/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class KLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public KLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}

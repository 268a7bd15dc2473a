/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JPasswordField;

public class KPasswordField extends JPasswordField {
    private static final long serialVersionUID = 1L;
}

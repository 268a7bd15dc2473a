/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import javax.swing.JTextField;

public class KTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    public KTextField() {
    }

    public KTextField(int columns) {
        super(columns);
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import javax.swing.JInternalFrame;

/**
 * The desktop's window for one document.
 */
public class VisualDocument extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    public VisualDocument(String title) {
        super(title, true, true, true, true);
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import javax.swing.JTabbedPane;

/**
 * The pages of a visual document, one tab each.
 */
public class KVisualForm extends JTabbedPane {
    private static final long serialVersionUID = 1L;

    public KVisualPage getSelectedPage() {
        return (KVisualPage) getSelectedComponent();
    }
}

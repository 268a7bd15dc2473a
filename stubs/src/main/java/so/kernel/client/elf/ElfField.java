/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * The place of a facet on a page; the facet's component fills it.
 */
public class ElfField extends JComponent {
    private static final long serialVersionUID = 1L;

    public ElfField() {
        setLayout(new BorderLayout());
    }
}

/*
 * Builds and shows a context menu for any component this listener is attached to. Each click,
 * press or release is tested with showMenu. On a match the work is queued on the Swing event
 * thread. There the one shared JPopupMenu is emptied, refilled by the subclass through
 * addMenuItem, and shown at the mouse point only if it ended up with at least one item.
 */
package un.adtcommons.client.menu;

import java.awt.ComponentOrientation;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class AbstractPopupMenu implements MouseListener {
    /**
     * One menu instance is reused for every popup, so its contents always come from the last
     * matching event.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    private void initPopupMenu(MouseEvent event) {
        popupMenu.removeAll();

        addMenuItem(event, popupMenu);
    }

    protected abstract void addMenuItem(MouseEvent event, JPopupMenu menu);

    private void checkPopup(MouseEvent e) {
        if (showMenu(e)) {
            final MouseEvent event = e;

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    initPopupMenu(event);

                    if (popupMenu.getComponentCount() > 0) {
                        popupMenu.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent
                            .getDefaultLocale()));
                        popupMenu.show(event.getComponent(), event.getX(), event.getY());
                    }
                }
            });
        }
    }

    protected boolean showMenu(MouseEvent event) {
        return event.isPopupTrigger();
    }

    public void mouseClicked(MouseEvent e) {
        checkPopup(e);
    }

    public void mousePressed(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}
}

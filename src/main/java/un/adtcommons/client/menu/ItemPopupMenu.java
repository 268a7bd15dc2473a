/*
 * Popup menu over a fixed array of items, where a MenuHelper decides for each event which items to
 * include, by item and array index.
 */
package un.adtcommons.client.menu;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ItemPopupMenu extends AbstractPopupMenu {
    private JMenuItem[] items;

    private MenuHelper helper;

    public ItemPopupMenu(MenuHelper helper, JMenuItem[] items) {
        this.items = items;
        this.helper = helper;
    }

    @Override
    protected void addMenuItem(MouseEvent event, JPopupMenu menu) {
        for (int cpt = 0; cpt < items.length; cpt++) {
            if (helper.addMenuItem(event, items[cpt], cpt)) {
                menu.add(items[cpt]);
            }
        }
    }

    @Override
    protected boolean showMenu(MouseEvent e) {
        // The event source is cast to Component, so this listener must be attached to an AWT
        // component, and a disabled one gets no menu.
        return super.showMenu(e) && ((Component) e.getSource()).isEnabled();
    }
}

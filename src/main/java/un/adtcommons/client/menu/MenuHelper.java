/*
 * Callback deciding whether a popup includes a given item at its index.
 */
package un.adtcommons.client.menu;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

public interface MenuHelper {
    boolean addMenuItem(MouseEvent event, JMenuItem item, int index);
}

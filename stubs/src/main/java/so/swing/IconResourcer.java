/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import so.i18n.Translator;
import so.kernel.client.skin.DefaultSkinHook;

/**
 * Loads images through the skin's resource locator: a relative path is read from the skin
 * folder, a path starting with / from the classpath root.
 */
public class IconResourcer {
    public static ImageIcon getIcon(String path) {
        URL url = DefaultSkinHook.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * The image for the current language (name_fr.png for name.png), else the image itself.
     */
    public static Icon getLngIcon(String path) {
        int dot = path.lastIndexOf('.');
        String language = Translator.getTranslator().getCurrentLocale().getLanguage();
        ImageIcon icon = dot == -1 ? null : getIcon(path.substring(0, dot) + "_" + language + path.substring(dot));
        return icon != null ? icon : getIcon(path);
    }

    /**
     * Paints a background image: type 1 tiles it, type 2 stretches it over the component, any
     * other type draws it once at the top left corner.
     */
    public static void paint(Graphics g, Component c, Icon icon, int type) {
        if (icon instanceof ImageIcon && type == 2) {
            g.drawImage(((ImageIcon) icon).getImage(), 0, 0, c.getWidth(), c.getHeight(), c);
        } else if (icon != null && type == 1 && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
            for (int x = 0; x < c.getWidth(); x += icon.getIconWidth()) {
                for (int y = 0; y < c.getHeight(); y += icon.getIconHeight()) {
                    icon.paintIcon(c, g, x, y);
                }
            }
        } else if (icon != null) {
            icon.paintIcon(c, g, 0, 0);
        }
    }
}

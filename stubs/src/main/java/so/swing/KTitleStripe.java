/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A title bar holding a label, with an optional background image.
 */
public class KTitleStripe extends JComponent {
    private static final long serialVersionUID = 1L;

    private Icon backgroundImage;

    private int backgroundType;

    public KTitleStripe(JLabel label) {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public void setBackgroundImage(Icon icon) {
        setBackgroundImage(icon, 0);
    }

    public void setBackgroundImage(Icon icon, int type) {
        backgroundImage = icon;
        backgroundType = type;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        IconResourcer.paint(g, this, backgroundImage, backgroundType);
    }
}

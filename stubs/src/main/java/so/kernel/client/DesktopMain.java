/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import so.i18n.IntlObj;
import so.i18n.Translator;

/**
 * The client's desktop: a window holding the document windows, with a menu to switch the
 * language among those given.
 */
public class DesktopMain extends JFrame {
    private static final long serialVersionUID = 1L;

    private static DesktopMain sharedInstance;

    private final JDesktopPane desktop = new JDesktopPane();

    public DesktopMain(String title, Locale... languages) {
        super(title);
        sharedInstance = this;
        setContentPane(desktop);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenu menu = new JMenu(IntlObj.createMessage("so.kernel", "Language"));
        for (final Locale language : languages) {
            JMenuItem item = new JMenuItem(language.getDisplayLanguage(language));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    setLanguage(language);
                }
            });
            menu.add(item);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
    }

    public static DesktopMain sharedInstance() {
        return sharedInstance;
    }

    public static Locale currentLocale() {
        return Translator.getTranslator().getCurrentLocale();
    }

    public void addDocument(VisualDocument document) {
        desktop.add(document);
        document.setVisible(true);
    }

    /**
     * Sets the client's language and tells every open page.
     */
    public void setLanguage(Locale language) {
        Translator.getTranslator().setCurrentLocale(language);
        for (JInternalFrame frame : desktop.getAllFrames()) {
            if (frame instanceof KVisualDocument) {
                for (Component page : ((KVisualDocument) frame).getSelectedForm().getComponents()) {
                    ((KVisualPage) page).languageChanged(language);
                }
            }
        }
    }
}

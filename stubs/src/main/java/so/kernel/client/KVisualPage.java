/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;
import so.swing.IconResourcer;
import so.swing.KTextAreaScroll;
import so.swing.KTitleStripe;

/**
 * A page of a visual document: components are placed at fixed bounds. The default styles set
 * on the page are applied to the labels, title stripes and text fields it creates; a text field
 * takes the focused and error styles while it has the focus or its field is in error.
 */
public class KVisualPage extends JPanel {
    private static final long serialVersionUID = 1L;

    public static final Border emptyBorder = BorderFactory.createEmptyBorder();
    public static final Border underlineFieldBorderGray = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);
    public static final Border underlineFieldBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.DARK_GRAY);
    public static final Border underlineFieldBorderRed = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.RED);
    public static final Border underlineFieldBorderYellow = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.YELLOW);
    public static final Border underlineFieldBorderBlue = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLUE);
    public static final Border underlineFieldBorderBlack = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK);
    public static final Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();
    public static final Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();
    public static final Border etchedBorder = BorderFactory.createEtchedBorder();

    /**
     * The style of one kind of control; what is not set is left as it is.
     */
    private static class Style {
        Font font;
        Color foreground;
        Color background;
        Boolean opaque;
        Border border;

        void apply(JComponent component) {
            if (font != null) {
                component.setFont(font);
            }
            if (opaque != null) {
                component.setForeground(foreground);
                component.setBackground(background);
                component.setOpaque(opaque);
            }
            if (border != null) {
                component.setBorder(border);
            }
        }
    }

    private final Map<String, Style> styles = new HashMap<String, Style>();

    private final List<Object[]> bindings = new ArrayList<Object[]>();

    private Document document;

    private VisualDocument visualDocument;

    private Color backgroundFilter;

    private boolean backgroundFilterFlag;

    private Icon backgroundImage;

    private int backgroundImageType;

    private GradientPaint gradient;

    private int gradientOp;

    public KVisualPage() {
        setLayout(null);
    }

    private Style style(String kind) {
        Style style = styles.get(kind);
        if (style == null) {
            style = new Style();
            styles.put(kind, style);
        }
        return style;
    }

    private void setColor(String kind, Color foreground, Color background, boolean opaque) {
        style(kind).foreground = foreground;
        style(kind).background = background;
        style(kind).opaque = opaque;
    }

    public void setDefaultJLabelFont(Font font) {
        style("JLabel").font = font;
    }

    public void setDefaultJLabelColor(Color foreground, Color background, boolean opaque) {
        setColor("JLabel", foreground, background, opaque);
    }

    public void setDefaultJLabelBorder(Border border) {
        style("JLabel").border = border;
    }

    public void setDefaultKTitleStripeFont(Font font) {
        style("KTitleStripe").font = font;
    }

    public void setDefaultKTitleStripeColor(Color foreground, Color background, boolean opaque) {
        setColor("KTitleStripe", foreground, background, opaque);
    }

    public void setDefaultKTitleStripeBorder(Border border) {
        style("KTitleStripe").border = border;
    }

    public void setDefaultJTextFieldFont(Font font) {
        style("JTextField").font = font;
    }

    public void setDefaultJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("JTextField", foreground, background, opaque);
    }

    public void setDefaultJTextFieldBorder(Border border) {
        style("JTextField").border = border;
    }

    public void setDefaultFocusedJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("FocusedJTextField", foreground, background, opaque);
    }

    public void setDefaultFocusedJTextFieldBorder(Border border) {
        style("FocusedJTextField").border = border;
    }

    public void setDefaultErrorJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("ErrorJTextField", foreground, background, opaque);
    }

    public void setDefaultErrorJTextFieldBorder(Border border) {
        style("ErrorJTextField").border = border;
    }

    public void setDefaultWarningJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("WarningJTextField", foreground, background, opaque);
    }

    public void setDefaultWarningJTextFieldBorder(Border border) {
        style("WarningJTextField").border = border;
    }

    public void setDefaultFocusedErrorJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("FocusedErrorJTextField", foreground, background, opaque);
    }

    public void setDefaultFocusedErrorJTextFieldBorder(Border border) {
        style("FocusedErrorJTextField").border = border;
    }

    public void setDefaultFocusedWarningJTextFieldColor(Color foreground, Color background, boolean opaque) {
        setColor("FocusedWarningJTextField", foreground, background, opaque);
    }

    public void setDefaultFocusedWarningJTextFieldBorder(Border border) {
        style("FocusedWarningJTextField").border = border;
    }

    /**
     * Listens to a data's changes for a control of the page, until unbind().
     */
    protected void bind(Data data, PropertyChangeListener listener) {
        data.addPropertyChangeListener(listener);
        bindings.add(new Object[] { data, listener });
    }

    protected void unbind() {
        for (Object[] binding : bindings) {
            ((Data) binding[0]).removePropertyChangeListener((PropertyChangeListener) binding[1]);
        }
        bindings.clear();
    }

    /**
     * Styles a text field of the page as its state asks: focused, in error, or plain; an error
     * also shows its message as the tooltip.
     */
    protected void styleTextField(final JTextField field, final DataField data) {
        final Runnable restyle = new Runnable() {
            public void run() {
                boolean error = data.getErrorStatus() == DataField.ERROR;
                style("JTextField").apply(field);
                style((field.hasFocus() ? "Focused" : "") + (error ? "Error" : "") + "JTextField").apply(field);
                field.setToolTipText(error ? data.getErrorMessage() : null);
            }
        };
        restyle.run();
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                restyle.run();
            }

            public void focusLost(FocusEvent event) {
                restyle.run();
            }
        });
        bind(data, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("error".equals(event.getPropertyName())) {
                    restyle.run();
                }
            }
        });
    }

    private JComponent place(JComponent component, int x, int y, int width, int height, String toolTipText) {
        component.setBounds(x, y, width, height);
        if (toolTipText != null) {
            component.setToolTipText(toolTipText);
        }
        add(component);
        return component;
    }

    public void add(int x, int y, int width, int height, String labelText) {
        JLabel label = new JLabel(labelText);
        style("JLabel").apply(label);
        place(label, x, y, width, height, null);
    }

    public void add(int x, int y, int width, int height, JComponent component) {
        place(component, x, y, width, height, null);
    }

    public void add(int x, int y, int width, int height, JComponent component, String toolTipText) {
        place(component, x, y, width, height, toolTipText);
    }

    public void add(int x, int y, int width, int height, AbstractButton button, ButtonGroup group, String toolTipText) {
        group.add(button);
        place(button, x, y, width, height, toolTipText);
    }

    public void add(int x, int y, int width, int height, JTextField textField, String toolTipText, Font font) {
        place(textField, x, y, width, height, toolTipText).setFont(font);
    }

    public void add(int x, int y, int width, int height, KTextAreaScroll textAreaScroll, String toolTipText, Font font,
            boolean wordWrap) {
        Component view = textAreaScroll.getViewport().getView();
        if (view instanceof JTextArea) {
            view.setFont(font);
            ((JTextArea) view).setLineWrap(wordWrap);
            ((JTextArea) view).setWrapStyleWord(wordWrap);
        }
        place(textAreaScroll, x, y, width, height, toolTipText);
    }

    public void addImage(int x, int y, Icon icon) {
        place(new JLabel(icon), x, y, icon.getIconWidth(), icon.getIconHeight(), null);
    }

    private void placeTitleStripe(int x, int y, int width, int height, KTitleStripe titleStripe, Color background) {
        Style style = style("KTitleStripe");
        style.apply(titleStripe);
        for (Component label : titleStripe.getComponents()) {
            style.apply((JComponent) label);
            ((JComponent) label).setOpaque(false);
            ((JComponent) label).setBorder(null);
        }
        if (background != null) {
            titleStripe.setBackground(background);
            titleStripe.setOpaque(true);
        }
        place(titleStripe, x, y, width, height, null);
    }

    public void addTitleStripe(int x, int y, int width, int height, KTitleStripe titleStripe, Color background) {
        placeTitleStripe(x, y, width, height, titleStripe, background);
    }

    public void addTitleStripe(int x, int y, int width, int height, String labelText) {
        placeTitleStripe(x, y, width, height, new KTitleStripe(new JLabel(labelText)), null);
    }

    public void addPageControl(Component component) {
        add(component);
    }

    /**
     * Adds the facet's component and shows it each new content of the facet's data; the flag is
     * not used by the stand-in.
     */
    public void addVisualFacet(final VisualFacet<?> facet, boolean flag) {
        add(facet.getComponent());
        bind(facet.getData(), new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                Object value = event.getNewValue();
                if ("content".equals(event.getPropertyName())
                        && !(value == null ? facet.getValue() == null : value.equals(facet.getValue()))) {
                    facet.setValue(value);
                }
            }
        });
    }

    /**
     * The stand-in lays every control out the same way, in either mode.
     */
    public void setMixedMode(boolean mixedMode) {
    }

    public void setBackgroundFilter(Color filter, boolean flag) {
        backgroundFilter = filter;
        backgroundFilterFlag = flag;
        repaint();
    }

    public Color getBackgroundFilter() {
        return backgroundFilter;
    }

    public boolean getBackgroundFilterFlag() {
        return backgroundFilterFlag;
    }

    public void setBackgroundImage(Icon icon, int type) {
        backgroundImage = icon;
        backgroundImageType = type;
        repaint();
    }

    public void setBackgroundGradientFilter(int x, int y, Color color, int x2, int y2, Color color2, int op) {
        gradient = new GradientPaint(x, y, color, x2, y2, color2);
        gradientOp = op;
        repaint();
    }

    /**
     * The background: the page colour, the image, the filter colour when its flag is set, then
     * the gradient, drawn with the AlphaComposite rule op.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        IconResourcer.paint(g, this, backgroundImage, backgroundImageType);
        if (backgroundFilterFlag && backgroundFilter != null) {
            g.setColor(backgroundFilter);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (gradient != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(gradientOp >= 1 && gradientOp <= 12 ? gradientOp : AlphaComposite.SRC_OVER));
            g2.setPaint(gradient);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }

    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : getSize();
    }

    void attach(Document document, VisualDocument visualDocument) {
        this.document = document;
        this.visualDocument = visualDocument;
    }

    public Document getDocument() {
        return document;
    }

    public DataSet getAttachedDataSet() {
        return document;
    }

    public VisualDocument getVisualDocument() {
        return visualDocument;
    }

    /**
     * Builds the page again: all components are removed, then intermediateReinit() runs.
     */
    public void reinit() {
        removeAll();
        intermediateReinit();
        revalidate();
        repaint();
    }

    public void intermediateReinit() {
    }

    public void initVisualControlsI18n() {
    }

    public void initFacets() {
    }

    public void languageChanged(Locale locale) {
    }

    protected void destroy() {
        removeAll();
        document = null;
        visualDocument = null;
    }
}

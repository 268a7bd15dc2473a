/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.client.facets;

import java.beans.PropertyChangeEvent;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/**
 * Binds a text field to a field: typing sets the data, and a new content the facet is told of
 * (the page listens for it) is shown. An empty text is null.
 */
public class VisualFacetJTextField<T extends JTextField> extends VisualFacet<T> {
    private final DataField data;

    private final T component;

    private final TextDocument document;

    private boolean alwaysDisabled;

    private boolean showing;

    public VisualFacetJTextField(DataField data, T component, TextDocument document) {
        this.data = data;
        this.component = component;
        this.document = document;
        component.setDocument(document);
        component.setText(textOf(data.getContent()));
        document.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                typed();
            }

            public void removeUpdate(DocumentEvent e) {
                typed();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private String textOf(Object value) {
        return value == null ? "" : document.getFormat().format(value);
    }

    private void typed() {
        Object value = getValue();
        if (!showing && !textOf(value).equals(textOf(data.getContent()))) {
            data.tryToSetContent(value);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        if ("content".equals(event.getPropertyName()) && !textOf(event.getNewValue()).equals(component.getText())) {
            setValue(event.getNewValue());
        }
    }

    public void vetoableChange(PropertyChangeEvent event) {
    }

    protected void selectAll() {
        component.selectAll();
    }

    public Object defaultValue() {
        return null;
    }

    public T getComponent() {
        return component;
    }

    public void jump() {
        component.transferFocus();
    }

    public boolean isAlwaysDisabled() {
        return alwaysDisabled;
    }

    public Object getValue() {
        String text = component.getText();
        try {
            return text.length() == 0 ? null : document.getFormat().parseObject(text);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * Shows the value; the text set on the way is not typed into the data.
     */
    public void setValue(Object value) {
        showing = true;
        try {
            component.setText(textOf(value));
        } finally {
            showing = false;
        }
    }

    public Data getData() {
        return data;
    }

    public void setAlwaysDisabled(boolean mode) {
        alwaysDisabled = mode;
        component.setEnabled(!mode);
    }

    public void setEnabled(boolean mode) {
        component.setEnabled(mode && !alwaysDisabled);
    }
}

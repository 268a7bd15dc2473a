/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

/**
 * Binds a component to a data.
 */
public abstract class VisualFacet<T extends JComponent> implements PropertyChangeListener, VetoableChangeListener {
    protected abstract void selectAll();

    public abstract Object defaultValue();

    public abstract T getComponent();

    public abstract void jump();

    public abstract boolean isAlwaysDisabled();

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public abstract Data getData();

    public abstract void setAlwaysDisabled(boolean mode);

    public abstract void setEnabled(boolean mode);
}

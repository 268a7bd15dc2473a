/*
 * Binds a plain JSpinner to a Data object the same way as the nullable variant: the constructor
 * copies the spinner value into the Data, then a change listener copies each new value. Getters
 * and setters go through the spinner model, and the property, veto, selectAll and jump hooks are
 * empty.
 */
package un.adtcommons.client.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

public class VisualFacetSpinner extends VisualFacet <JSpinner> {
  JSpinner spinner;
  Data data;
  boolean alwaysDisabled;

  public VisualFacetSpinner(Data data, JSpinner spinner) {
    this.data=data;
    this.spinner = spinner;
    
    data.tryToSetContent(this.spinner.getValue());
    
    this.spinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Takes the value from the event source, which is the spinner this listener was added to.
        VisualFacetSpinner.this.data.tryToSetContent(((JSpinner)e.getSource()).getValue());
        
      }
    });
  }

  @Override
  protected void selectAll() {
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }

  @Override
  public void vetoableChange(PropertyChangeEvent evt)
      throws PropertyVetoException {

  }

  @Override
  public Object defaultValue() {
    // Returns the model's current value, so it equals getValue rather than a fixed initial value.
    return spinner.getModel().getValue();
  }

  @Override
  public JSpinner getComponent() {
    return spinner;
  }

  @Override
  public void jump() {

  }

  @Override
  public boolean isAlwaysDisabled() {

    return alwaysDisabled;
  }

  @Override
  public Object getValue() {
    return spinner.getModel().getValue();
  }

  @Override
  public void setValue(Object value) {
   spinner.getModel().setValue(value);
  }

  @Override
  public Data getData() {
    return data;
  }

  @Override
  public void setAlwaysDisabled(boolean mode) {
    // The flag is kept apart from the component state: true disables the spinner and false enables
    // it again.
    alwaysDisabled = mode;
    spinner.setEnabled(!mode);
    
  }

  @Override
  public void setEnabled(boolean mode) {
    spinner.setEnabled(mode);
    
  }

}

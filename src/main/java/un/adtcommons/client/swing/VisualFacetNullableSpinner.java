/*
 * Keeps a Data object in step with a NullableSpinner. The constructor copies the spinner's current
 * value into the data and registers a change listener that copies each later value, so the data
 * follows the control. Value reads and writes go through the spinner's model, and the
 * always-disabled flag is stored in a field as well as toggling the component. The property, veto,
 * selectAll and jump hooks do nothing.
 */
package un.adtcommons.client.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

public class VisualFacetNullableSpinner extends VisualFacet <NullableSpinner> {
  NullableSpinner nullableSpinner;
  Data data;
  boolean alwaysDisabled;

  public VisualFacetNullableSpinner(Data data, NullableSpinner nullableSpinner) {
    this.data=data;
    this.nullableSpinner = nullableSpinner;
    
    // Seeds the data before the listener exists, so it matches the control even if the user never
    // edits the spinner.
    data.tryToSetContent(this.nullableSpinner.getValue());
    
    this.nullableSpinner.addChangeListener(new ChangeListener(){
      @Override
      public void stateChanged(ChangeEvent e) {
        VisualFacetNullableSpinner.this.data.tryToSetContent( ((NullableSpinner)e.getSource()).getValue() );
        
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
    return nullableSpinner.getModel().getValue();
  }

  @Override
  public NullableSpinner getComponent() {
    return nullableSpinner;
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
    return nullableSpinner.getModel().getValue();
  }

  @Override
  public void setValue(Object value) {
   nullableSpinner.getModel().setValue(value);
  }

  @Override
  public Data getData() {
    return data;
  }

  @Override
  public void setAlwaysDisabled(boolean mode) {
    alwaysDisabled = mode;
    nullableSpinner.setEnabled(!mode);
    
  }

  @Override
  public void setEnabled(boolean mode) {
    nullableSpinner.setEnabled(mode);
    
  }

}

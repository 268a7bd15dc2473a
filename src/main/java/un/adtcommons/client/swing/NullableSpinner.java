/*
 * Wraps a SpinnerNumberModel so that the spinner can hold null: the model keeps an empty flag
 * beside its last number, and the editor's formatter turns blank text into null.
 */
package un.adtcommons.client.swing;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A number spinner whose value may be null, shown as an empty editor. Spinning from null starts
 * at the model's minimum, or at 0 when it has none.
 */
public class NullableSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	public NullableSpinner(SpinnerNumberModel model) {
		super(new NullableNumberModel(model));
		// An emptied editor gives null instead of being refused.
		JFormattedTextField field = ((JSpinner.DefaultEditor) getEditor()).getTextField();
		// Blank or whitespace-only text parses to null instead of being refused, so an emptied
		// editor gives null.
		NumberFormatter formatter = new NumberFormatter() {
			private static final long serialVersionUID = 1L;

			public Object stringToValue(String text) throws ParseException {
				return text == null || text.trim().length() == 0 ? null : super.stringToValue(text);
			}
		};
		formatter.setValueClass(model.getNumber().getClass());
		field.setFormatterFactory(new DefaultFormatterFactory(formatter));
	}

	private static class NullableNumberModel extends SpinnerNumberModel {

		private static final long serialVersionUID = 1L;

		private boolean empty;

		NullableNumberModel(SpinnerNumberModel model) {
			super(model.getNumber(), model.getMinimum(), model.getMaximum(), model.getStepSize());
		}

		public Object getValue() {
			return empty ? null : super.getValue();
		}

		/**
		 * Null only raises the flag and keeps the old number. The extra event reports a change of
		 * emptiness that the superclass would not, as when the model is empty over 5 and 5 is set
		 * again.
		 */
		public void setValue(Object value) {
			boolean wasEmpty = empty;
			empty = value == null;
			if (!empty) {
				super.setValue(value);
			}
			if (wasEmpty != empty) {
				fireStateChanged();
			}
		}

		private Object start() {
			return getMinimum() != null ? getMinimum() : Integer.valueOf(0);
		}

		/**
		 * From empty both arrows give the start value, e.g. 1 for a model whose minimum is 1.
		 */
		public Object getNextValue() {
			return empty ? start() : super.getNextValue();
		}

		public Object getPreviousValue() {
			return empty ? start() : super.getPreviousValue();
		}
	}
}

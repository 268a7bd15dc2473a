package un.adtcommons.client.swing.models;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.Data;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * Restricted combo model whose Data may hold one key or an array of keys; selected row indexes are
 * rebuilt from all of them. The twin of RestrictArefComboBoxModelMultipleData over a historized
 * model.
 */
public class RestrictHTComboBoxModelMultipleData extends RestrictHTComboBoxModel {
	private static final long serialVersionUID = 1L;

	// 'data' and 'indexes' are private in class 'RestrictHTComboBoxModel' -> accessed by reflection
	private final int columnIndex;
	private final String columnName;

	public RestrictHTComboBoxModelMultipleData(Data newData, DefaultHistorizeModel model, KLookupModel lookupModel, String columnName) {
		super(newData, model, lookupModel);
		this.columnName = columnName;
		// The column is resolved once, so the model's columns must not be reordered afterwards.
		this.columnIndex = model.findColumnName(columnName);
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Rebuilds the private "indexes" field from the current Data content, then notifies listeners:
	 * in row order, each row takes the trimmed key equal to its column value or, failing that, the
	 * first key its value starts with; a key is taken once. Null content gives an empty array.
	 */
	public void reallocateIndexes() {
		// Reads the superclass's private "data" field. Renaming that field makes this throw
		// IllegalAccessError.
		Object content = ((Data) get("data")).getContent();
		List<Integer> rows = new ArrayList<Integer>();
		if (content != null) {
			Collection<String> keys = new HashSet<String>();
			// A single key is wrapped so both forms are handled alike. Duplicate keys collapse in
			// the set.
			Object[] contents = content instanceof Object[] ? (Object[]) content : new Object[] { content };
			for (Object key : contents) {
				keys.add(key.toString().trim());
			}
			// Stops as soon as every key has taken a row.
			for (int i = 0; i < getModel().getRowCount() && !keys.isEmpty(); i++) {
				Object val = getModel().getValueAt(i, columnIndex);
				String exact = val == null ? null : val.toString().trim();
				// An exact match wins over a prefix match for the same row. Example: with keys
				// {"AB","A"}, row "AB" takes "AB", then row "AC" takes "A". The prefix test uses
				// the untrimmed value, and when several keys prefix one row, the set's order
				// decides which key is taken.
				boolean exactKey = keys.contains(exact);
				for (Iterator<String> it = keys.iterator(); it.hasNext();) {
					String key = it.next();
					if (val != null && (exactKey ? key.equals(exact) : val.toString().startsWith(key))) {
						rows.add(i);
						it.remove();
						break;
					}
				}
			}
		}
		// Indexes come out in ascending row order.
		int[] indexes = new int[rows.size()];
		for (int row = 0; row < indexes.length; row++) {
			indexes[row] = rows.get(row);
		}
		set("indexes", indexes);
		// Listeners are notified only after the new indexes are stored.
		fireTableDataChanged();
	}

	/**
	 * Reads any field declared in RestrictHTComboBoxModel by name, private or not.
	 */
	public Object get(String attribute) {
		try {
			return getField(attribute).get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private Field getField(String attribute) {
		try {
			// Looks only in RestrictHTComboBoxModel, never in this class or further up. A missing
			// name throws IllegalAccessError.
			Field field = RestrictHTComboBoxModel.class.getDeclaredField(attribute);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private void set(String attribute, Object value) {
		try {
			getField(attribute).set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}
}

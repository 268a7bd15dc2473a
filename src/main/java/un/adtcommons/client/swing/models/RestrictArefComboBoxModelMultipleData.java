package un.adtcommons.client.swing.models;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.core.Data;
import so.kernel.core.aref.ArefModel;

/**
 * Restricted combo model whose Data may hold one key or an array of keys; selected row indexes are
 * rebuilt from all of them.
 */
public class RestrictArefComboBoxModelMultipleData extends RestrictArefComboBoxModel {
	private static final long serialVersionUID = 1L;
	
	// 'data' member is private in class 'RestrictArefComboBoxModel' -> accessed by reflection
	private final int columnIndex;
	private static final String DATA_FIELD_NAME = "data";
	private static final String INDEXES_FIELD_NAME = "indexes";

	public RestrictArefComboBoxModelMultipleData(Data newData, ArefModel aref, KLookupModel model, String columnName) {
		super(newData,aref, model);
		// Column holding the key; each row's value there is matched against the Data keys.
		this.columnIndex = aref.findColumnName(columnName);
	}
	
	
	/**
	 * Rebuilds the private "indexes" field from the current Data content, then notifies listeners.
	 * Null content gives an empty array.
	 */
	public void reallocateIndexes(){
	    Data data = (Data) this.get(DATA_FIELD_NAME);
		
		int[] indexes;
		Object content = data.getContent();
        // si la donnée n'est pas en null
		if (content != null) {
            // tableau de toutes les clefs du résultat
			Collection<String> values = new HashSet<String>();
            // cas simple
			if (!(content instanceof Object[])) {
				// Keys are trimmed, and the HashSet drops duplicates, so " A1" and "A1" count
				// once.
				values.add(content.toString().trim());
			} // cas où il y a plusieurs données non nulles
            else {
				for (int cpt = 0; cpt < ((Object[]) content).length; cpt++) {
                        // on récupère les valeurs de la clé sans les espaces et
                        // les retours à la ligne
							values.add(((Object[]) content)[cpt].toString().trim());
				}
			}
            // on récupère le nombre de lignes
			int rowCount = this.getModel().getRowCount();
            // vecteur où il y aura tous les indexes des clés trouvées pour
            // ensuite pouvoir tout remplir dans cet ordre quand la boucle aura
            // fini de parcourir le rowset
			List<Integer> v = new ArrayList<Integer>(rowCount);
            // on parcourt le rowset et pas le référentiel
			for (int i = 0; i < rowCount && !values.isEmpty(); i++) {
                    // on récupère la clé dans le rowset
                    Object val = getModel().getValueAt(i, columnIndex);
               
                        // pour chaque clé de values, on compare si le
                        // valeur présentement traitée du rowset correspond
							Iterator<String> it = values.iterator();
							String exact = val == null ? null : val.toString().trim();
							boolean exactKey = values.contains(exact);
							// A key equal to the trimmed row value wins; otherwise matching is by
							// prefix: key "A1" matches row value "A12". A row takes one key, and each
							// key is removed after its match, so at most one row per key is kept,
							// and the scan stops once all keys are found.
							while (it.hasNext()) {
								String current = it.next();
                                // à une clé mentionnée dans values
								if (val != null && (exactKey ? current.equals(exact) : val.toString().startsWith(current))) {
                                    // on ajoute l'indice à la liste
									v.add(new Integer(i));
                                    // on retire la clé de values puisque c'est
                                    // une clé d'ID UNIQUE qui ne peut pas se
                                    // répéter
                                    it.remove();
                                    break;
								}
							}
			}

            // remplissage de indexes à partir du vecteur d'indexes
			indexes = new int[v.size()];
			// Indexes come out in row order, not in the order of the keys in the Data.
			for (int row = 0; row < v.size(); row++) {
				indexes[row] = v.get(row).intValue();
			}
		}
        // si la donnée est en null, l'ensemble vide d'indexes est généré
		else {
			indexes = new int[0];
		}
		// The field is written before firing, so listeners already see the new indexes.
		this.set(INDEXES_FIELD_NAME,indexes);
		fireTableDataChanged();
	}
	
	
		
	private Object get(String attribute) {
		Field field = this.getField(attribute);
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private Field getField(String attribute) {
		try {
			// Looks only in RestrictArefComboBoxModel itself, not in subclasses or superclasses;
			// renaming the field there makes every call throw IllegalAccessError.
			Field field = RestrictArefComboBoxModel.class.getDeclaredField(attribute);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private void set(String attribute, Object value) {
		Field field = this.getField(attribute);
		try {
			field.set(this,value);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}
}

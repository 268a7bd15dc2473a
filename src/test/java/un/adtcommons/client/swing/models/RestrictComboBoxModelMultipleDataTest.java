/*
 * Runs one scenario against each of the three MultipleData models over the COUNTRY table, two on
 * its historized model and one on its aref; each model is built once, then must list the same keys
 * as the field's content changes from array to single string to null.
 */
package un.adtcommons.client.swing.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import so.kernel.client.swing.model.LookupComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.ht.DefaultHistorizeModel;
import un.kernel.core.KDocument;

/** The three MultipleData models share one rule; each is checked against it. */
public class RestrictComboBoxModelMultipleDataTest {

	/**
	 * Comma-joins the model's keys in index order; an empty model gives the empty string.
	 */
	private static String keys(LookupComboBoxModel model) {
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < model.getSize(); i++) {
			keys.append(i > 0 ? "," : "").append(model.getKeyAt(i));
		}
		return keys.toString();
	}

	@Test
	public void eachTrimmedKeyKeepsTheFirstRowStartingWithItInRowOrder() {
		KDocument doc = new KDocument("D", false);
		DefaultHistorizeModel table = doc.htI18n("COUNTRY", 0);
		for (int i = 0; i < 3; i++) {
			DataField data = doc.de("K" + i);
			data.tryToSetContent(new Object[] { "Ge ", " S", "S", "Xx" });
			LookupComboBoxModel model = i == 0 ? new RestrictComboBoxModelMultipleData(data, table, null, "NAME")
					: i == 1 ? new RestrictHTComboBoxModelMultipleData(data, table, null, "NAME")
							: new RestrictArefComboBoxModelMultipleData(data, doc.aref("COUNTRY", 0), null, "NAME");
			// Four prefixes give two rows, CH before DE although "Ge " comes first, so the keys
			// follow row order.
			assertEquals("CH,DE", keys(model));
			data.tryToSetContent(new Object[] { "S", "Switzerland" });
			assertEquals("CH,ES", keys(model));
			data.tryToSetContent(" Ne");
			assertEquals("NL", keys(model));
			data.tryToSetContent(null);
			assertEquals("", keys(model));
		}
	}
}

/*
 * Checks which model class each restrict combo factory builds, and which column the wrapped
 * reference model sorts on. A KDocument built with true gets the Aref kind, one built with false
 * the historized kind, and the delegator supplies the sort column. For the multiple-data Aref
 * model, sort columns 3 and 4 become 1 and 2.
 */
package un.adtcommons.client.swing.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.ArefComboBoxTableViewModel;
import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.DefaultReferenceModel;
import so.util.TableMap;
import un.kernel.client.FormatDictionary;
import un.kernel.core.HistorizedModelDelegator;
import un.kernel.core.KDocument;

public class RestrictComboBoxModelMultipleDataFactoryTest {

	/**
	 * One lookup model, the country lookup format, serves every factory call.
	 */
	private static final KLookupModel LOOKUP = FormatDictionary.getInstance().getLookupFormat("country");

	private static void check(Object model, Class<?> type, int sortedColumn) {
		assertSame(type, model.getClass());
		// The model is a TableMap over a DefaultReferenceModel, whose sorted column is the one
		// compared.
		assertEquals(sortedColumn, ((DefaultReferenceModel) ((TableMap) model).getModel()).getSortedColumn());
	}

	private static TableMap multiple(boolean aref, String table, int sortColumn) {
		KDocument doc = new KDocument("D", aref);
		// Builds a fresh document for each call, with the key field K and CODE as the last
		// argument.
		return RestrictComboBoxModelMultipleDataFactory.getComponent(doc.de("K"), new HistorizedModelDelegator(doc, table, sortColumn), LOOKUP, "CODE");
	}

	@Test
	public void factoriesPickTheDocumentsKindSortedOnTheDelegatorsColumn() {
		for (boolean aref : new boolean[] { false, true }) {
			KDocument doc = new KDocument("D", aref);
			HistorizedModelDelegator delegator = new HistorizedModelDelegator(doc, "COUNTRY", 2);
			DataField keys = doc.de("K");
			check(ComboBoxTableViewModelFactory.getViewModel(delegator, LOOKUP),
					aref ? ArefComboBoxTableViewModel.class : HistorizeComboBoxTableViewModel.class, 2);
			check(RestrictComboBoxModelFactory.getComponent(keys, delegator, LOOKUP),
					aref ? RestrictArefComboBoxModel.class : RestrictHTComboBoxModel.class, 2);
			check(RestrictComboBoxModelMultipleDataFactory.getComponent(keys, delegator, LOOKUP, "CODE"),
					aref ? RestrictArefComboBoxModelMultipleData.class : RestrictHTComboBoxModelMultipleData.class, 2);
		}
	}

	@Test
	public void arefSortColumnShiftsByTwoFromColumnThree() {
		check(multiple(true, "OFFICE", 3), RestrictArefComboBoxModelMultipleData.class, 1);
		check(multiple(true, "COUNTRY", 4), RestrictArefComboBoxModelMultipleData.class, 2);
		// The historized model keeps column 3 unchanged.
		check(multiple(false, "OFFICE", 3), RestrictHTComboBoxModelMultipleData.class, 3);
	}
}

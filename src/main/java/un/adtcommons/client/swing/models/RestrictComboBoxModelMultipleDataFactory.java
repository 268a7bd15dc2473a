/*
 * Builds the restricted combo-box model for a Data value that can hold one key or several, and
 * passes columnName through so the rows of that column are matched against the keys. Aref
 * documents get RestrictArefComboBoxModelMultipleData, and others get
 * RestrictHTComboBoxModelMultipleData.
 */
package un.adtcommons.client.swing.models;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.KDocument;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.util.TableMap;

import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.core.HistorizedModelDelegator;

public class RestrictComboBoxModelMultipleDataFactory {

	public static TableMap getComponent(Data data, HistorizedModelDelegator model, KLookupModel lookupModel, String columnName) {
		KDocument kDoc = model.getDocument();
		if (un.kernel.core.KDocument.isUsingAref(kDoc)) {
			// à partir de la colonne 3, la colonne de tri est décalée de 2 pour le modèle aref
			ArefModel arefModel;
			// Sort columns 3 and above are shifted down by 2 for the aref model, so sort column 5
			// becomes 3, while columns 0 to 2 pass through unchanged. The history branch always
			// uses the unshifted column.
			if (model.getSortColumn() >= 3) {
				arefModel = DHMMapManager.aht(kDoc, model.getModelName(), model.getSortColumn() - 2);
			} else {
				arefModel = DHMMapManager.aht(kDoc, model.getModelName(), model.getSortColumn());
			}

			return new RestrictArefComboBoxModelMultipleData(data, arefModel, lookupModel, columnName);
		} else {
			DefaultHistorizeModel htModel = DHMMapManager.htI18n(kDoc, model.getModelName(), model.getSortColumn());
			return new RestrictHTComboBoxModelMultipleData(data, htModel, lookupModel, columnName);
		}
	}
}

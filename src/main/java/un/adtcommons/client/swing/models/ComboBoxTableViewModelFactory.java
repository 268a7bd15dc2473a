/*
 * Chooses a combo-box view model for a historized delegator. If the delegator's document uses
 * aref, it wraps an ArefModel in an ArefComboBoxTableViewModel. Otherwise it wraps an
 * internationalized DefaultHistorizeModel in a HistorizeComboBoxTableViewModel. Both are built
 * from the same model name and sort column.
 */
package un.adtcommons.client.swing.models;

import javax.swing.ComboBoxModel;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.ArefComboBoxTableViewModel;
import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;
import so.kernel.core.KDocument;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;

import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.core.HistorizedModelDelegator;

public class ComboBoxTableViewModelFactory {

	public static ComboBoxModel getViewModel(HistorizedModelDelegator delegator, KLookupModel lookupModel){
		KDocument kDoc = delegator.getDocument();
		// The fully qualified name refers to a different KDocument class from the imported
		// so.kernel.core one.
		if(un.kernel.core.KDocument.isUsingAref(kDoc)){
			ArefModel arefModel = DHMMapManager.aht(kDoc,delegator.getModelName(),delegator.getSortColumn());
			return new ArefComboBoxTableViewModel(arefModel,lookupModel);
		}else{
			DefaultHistorizeModel htModel = DHMMapManager.htI18n(kDoc,delegator.getModelName(),delegator.getSortColumn());
			return new HistorizeComboBoxTableViewModel(htModel,lookupModel);
		}
	}
}

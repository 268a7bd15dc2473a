/*
 * Builds the restricted combo-box model bound to a Data value, choosing the backing store by
 * document type. Aref documents get a RestrictArefComboBoxModel over DHMMapManager.aht, and others
 * a RestrictHTComboBoxModel over htI18n. Each is keyed by the delegator's model name and sort
 * column, and the result is returned as a TableMap.
 */
package un.adtcommons.client.swing.models;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.Data;
import so.kernel.core.KDocument;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.util.TableMap;

import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.core.HistorizedModelDelegator;

public class RestrictComboBoxModelFactory {

	public static TableMap getComponent(Data data, HistorizedModelDelegator model, KLookupModel lookupModel){
		KDocument kDoc = model.getDocument();
		if(un.kernel.core.KDocument.isUsingAref(kDoc)){
			ArefModel arefModel = DHMMapManager.aht(kDoc,model.getModelName(),model.getSortColumn());
			return new RestrictArefComboBoxModel(data,arefModel,lookupModel);
		}else{
			DefaultHistorizeModel htModel = DHMMapManager.htI18n(kDoc,model.getModelName(),model.getSortColumn());
			return new RestrictHTComboBoxModel(data,htModel,lookupModel);
		}
	}
}

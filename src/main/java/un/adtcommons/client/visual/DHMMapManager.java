/*
 * Caches reference models per document: each document gets its own map, keyed by kind, model name
 * and sort column, and the first request builds the model that every later request returns.
 */
package un.adtcommons.client.visual;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import so.kernel.client.DesktopMain;
import so.kernel.core.KDocument;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * Hands out the reference models of a document and keeps them, per document, so that the same
 * request gives the same model.
 */
public class DHMMapManager {

	/**
	 * Weak keys let a document's entry go once nothing else holds the document; the inner maps are
	 * reached only from the synchronized methods.
	 */
	private static final Map<KDocument, Map<String, Object>> MODELS = new WeakHashMap<KDocument, Map<String, Object>>();

	private static Map<String, Object> modelsOf(KDocument doc) {
		Map<String, Object> models = MODELS.get(doc);
		if (models == null) {
			models = new HashMap<String, Object>();
			MODELS.put(doc, models);
		}
		return models;
	}

	public static synchronized ArefModel aht(KDocument doc, String modelName, int sortColumn) {
		// The key holds no locale, so the model built under the locale current at the first call
		// is the one returned afterwards.
		String key = "aref:" + modelName + ":" + sortColumn;
		Map<String, Object> models = modelsOf(doc);
		if (!models.containsKey(key)) {
			models.put(key, doc.arefI18N(modelName, sortColumn, DesktopMain.currentLocale()));
		}
		return (ArefModel) models.get(key);
	}

	public static synchronized DefaultHistorizeModel htI18n(KDocument doc, String modelName, int sortColumn) {
		String key = "ht:" + modelName + ":" + sortColumn;
		Map<String, Object> models = modelsOf(doc);
		if (!models.containsKey(key)) {
			models.put(key, doc.htI18n(modelName, sortColumn));
		}
		return (DefaultHistorizeModel) models.get(key);
	}
}

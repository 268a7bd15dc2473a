package un.kernel.core;

import so.kernel.core.KDocument;

/**
 * Names a reference model of a document and its sort column, for the model to be fetched later
 * in the form the document uses.
 */
public class HistorizedModelDelegator {

	private final KDocument document;
	private final String modelName;
	private final int sortColumn;

	/**
	 * Only carries these three values; no model is fetched here.
	 */
	public HistorizedModelDelegator(KDocument document, String modelName, int sortColumn) {
		this.document = document;
		this.modelName = modelName;
		this.sortColumn = sortColumn;
	}

	public KDocument getDocument() {
		return document;
	}

	public String getModelName() {
		return modelName;
	}

	public int getSortColumn() {
		return sortColumn;
	}
}

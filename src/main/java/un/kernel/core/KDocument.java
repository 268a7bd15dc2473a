package un.kernel.core;

import so.kernel.core.Document;

/**
 * A document of this library's users, whose reference tables come either from aref models or
 * from historized (HT) models.
 */
public class KDocument extends so.kernel.core.KDocument {

	private final boolean usingAref;

	public KDocument(String name, boolean usingAref) {
		super(name);
		this.usingAref = usingAref;
	}

	/**
	 * True when the document is a KDocument built to use aref models.
	 */
	public static boolean isUsingAref(Document doc) {
		// False for any other Document, including a host KDocument not built through this class.
		return doc instanceof KDocument && ((KDocument) doc).usingAref;
	}
}

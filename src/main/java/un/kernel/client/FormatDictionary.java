package un.kernel.client;

/**
 * The client's format dictionary. The formats themselves come from the host dictionary.
 */
public class FormatDictionary extends so.kernel.client.FormatDictionary {

	/**
	 * Created when the class loads; getInstance always returns this same object.
	 */
	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance() {
		return INSTANCE;
	}
}

package un.kernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings, loaded once from the classpath resource client.properties; without
 * that file the set is empty and each caller uses its own default.
 */
public class PropertyLoader extends Properties {

	private static final long serialVersionUID = 1L;

	private static PropertyLoader instance;

	/**
	 * Synchronized, so the file is loaded at most once even with concurrent first calls.
	 */
	public static synchronized PropertyLoader getInstance() {
		if (instance == null) {
			instance = new PropertyLoader();
			InputStream in = PropertyLoader.class.getResourceAsStream("/client.properties");
			if (in != null) {
				try {
					// A read failure is printed. The instance keeps whatever was loaded and is not
					// reloaded.
					instance.load(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return instance;
	}
}

/*
 * Checks that KR_HTConnector, run on COUNTRY when its data is verified, writes into NAME the value
 * looked up in the COUNTRY table, choosing the columns by the current language. Column names come
 * from system properties named Client.COUNTRY.<column>_<language>, falling back to the plain
 * column name. The tests change the locale and the system properties, so both are saved when the
 * test object is built and put back afterwards.
 */
package un.adtcommons.client.rules;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import so.i18n.Translator;
import so.kernel.core.DataField;
import so.kernel.core.KernelEventConstants;
import un.kernel.core.KDocument;

public class KR_HTConnectorTest {

	private final Locale locale = Translator.getTranslator().getCurrentLocale();
	/**
	 * A clone is kept so restore can swap back the whole set, dropping any property a test added.
	 */
	private final Properties properties = (Properties) System.getProperties().clone();
	private final KDocument doc = new KDocument("D", false);
	private final DataField country = doc.de("COUNTRY"), name = doc.de("NAME");

	public KR_HTConnectorTest() {
		// French reads the name from NAME_FR; the other languages fall back to NAME.
		System.setProperty("Client.COUNTRY.NAME_fr", "NAME_FR");
		country.addRule(new KR_HTConnector(doc, "COUNTRY", 0, "CODE", name, "NAME"), KernelEventConstants.DATA_VERIFY);
	}

	@After
	public void restore() {
		Translator.getTranslator().setCurrentLocale(locale);
		System.setProperties(properties);
	}

	private Object show(String language, String value) {
		Translator.getTranslator().setCurrentLocale(new Locale(language));
		country.tryToSetContent(value);
		return name.getContent();
	}

	/**
	 * Counts the rule objects of the kernel class KR_HTConnector on COUNTRY, to show that a
	 * rebuild replaces the previous one instead of adding to it.
	 */
	private int kernelRules() {
		int n = 0;
		for (Enumeration<?> e = country.getRules(); e.hasMoreElements();)
			n += e.nextElement() instanceof so.kernel.core.rules.KR_HTConnector ? 1 : 0;
		return n;
	}

	@Test
	public void fillsTheNameInTheCurrentLanguage() {
		assertEquals("Belgique", show("fr", "BE"));
		assertEquals("Germany", show("en", "DE"));
	}

	@Test
	public void rebuildsOncePerLanguage() {
		assertEquals("Belgique", show("fr", "BE"));
		// French was already built, so this change is not seen at first: DE still gives Allemagne,
		// and gives DE itself only after a switch to en and back rebuilds fr.
		System.setProperty("Client.COUNTRY.NAME_fr", "CODE");
		assertEquals("Allemagne", show("fr", "DE"));
		assertEquals(1, kernelRules());
		assertEquals("Germany", show("en", "DE"));
		assertEquals("DE", show("fr", "DE"));
		assertEquals(1, kernelRules());
	}

	@Test
	public void takesTheColumnNamesFromThePropertiesElseTheBaseNames() {
		// In Italian the key and result columns are swapped, so the name Spain finds the code ES.
		System.setProperty("Client.COUNTRY.CODE_it", "NAME");
		System.setProperty("Client.COUNTRY.NAME_it", "CODE");
		assertEquals("ES", show("it", "Spain"));
		// An empty property counts as unset, so German falls back to NAME.
		System.setProperty("Client.COUNTRY.NAME_de", "");
		assertEquals("Spain", show("de", "ES"));
	}
}

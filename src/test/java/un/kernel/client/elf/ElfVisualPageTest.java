/*
 * Checks the lookup facets ElfVisualPage builds over a KDocument: the model kind for historized
 * and aref documents, the locale-based choice of lookup pattern, the restricted and multiple-data
 * variants with their fallbacks, the rebuild on a language change, and the email check. A rule
 * runs each test on the Swing event thread. Each test starts in English, and the locale and the
 * NAME_FR system property are saved before it and put back after it.
 */
package un.kernel.client.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import so.i18n.Translator;
import so.kernel.client.KVisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.client.swing.model.ArefComboBoxTableViewModel;
import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;
import so.kernel.client.swing.model.LookupComboBoxModel;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.aref.ArefModel;
import un.adtcommons.client.rules.KR_HTConnector;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.kernel.core.HistorizedModelDelegator;
import un.kernel.core.KDocument;

public class ElfVisualPageTest {

	private static final String NAME_FR = "Client.COUNTRY.NAME_fr";
	private Locale locale;
	private String nameFr;

	/** Runs each test, with its set-up, on the event thread. */
	@Rule
	public TestRule onEdt = new TestRule() {
		public Statement apply(final Statement base, Description description) {
			return new Statement() {
				public void evaluate() throws Throwable {
					// The test's throwable is kept and rethrown on the calling thread, so JUnit
					// sees it as thrown rather than wrapped by invokeAndWait in an
					// InvocationTargetException.
					final Throwable[] thrown = new Throwable[1];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								base.evaluate();
							} catch (Throwable t) {
								thrown[0] = t;
							}
						}
					});
					if (thrown[0] != null) {
						throw thrown[0];
					}
				}
			};
		}
	};

	/** Like the example's page: the country lookup facet, built whenever the page is. */
	static class Page extends ElfVisualPage {
		final ElfField field = new ElfField();
		KDocument doc;
		int i18nInits;

		protected void initVisualPage() {
			doc = (KDocument) getDocument();
			// A page made with new Page() has no document, so nothing is built.
			if (doc != null) {
				add(0, 0, 300, 22, field);
				// An aref document gets the facet through a delegator on COUNTRY with 0; any other
				// document gets it through the table name.
				if (KDocument.isUsingAref(doc)) {
					addFacetHistorize(field, doc.de("COUNTRY"), new HistorizedModelDelegator(doc, "COUNTRY", 0), "country");
				} else {
					addFacetHistorize(field, doc.de("COUNTRY"), "COUNTRY", "country");
				}
			}
		}

		public void initVisualControlsI18n() {
			i18nInits++;
		}
	}

	@Before
	public void english() {
		locale = Translator.getTranslator().getCurrentLocale();
		nameFr = System.getProperty(NAME_FR);
		Translator.getTranslator().setCurrentLocale(Locale.ENGLISH);
	}

	@After
	public void restore() {
		Translator.getTranslator().setCurrentLocale(locale);
		if (nameFr == null) {
			System.clearProperty(NAME_FR);
		} else {
			System.setProperty(NAME_FR, nameFr);
		}
	}

	private static Page page(boolean aref) {
		KDocument doc = new KDocument("D", aref);
		// The transaction is opened first; the restricted-facet test shows that a field of a
		// document without one gets a label instead of a combo.
		doc.openTransaction();
		// The connector fills NAME from the COUNTRY row whose CODE matches; for example, DE gives
		// Germany in English and Allemagne in French.
		doc.de("COUNTRY").addRule(new KR_HTConnector(doc, "COUNTRY", 0, "CODE", doc.de("NAME"), "NAME"), KernelEventConstants.DATA_VERIFY);
		Page page = new Page();
		new KVisualDocument(doc, "T", page);
		return page;
	}

	private static JComboBox<?> combo(Page page) {
		// The facet's control is the ElfField's first child; the cast fails when the facet made a
		// label instead.
		return (JComboBox<?>) page.field.getComponent(0);
	}

	private static LookupComboBoxModel model(Page page) {
		return (LookupComboBoxModel) combo(page).getModel();
	}

	private static void french() {
		Translator.getTranslator().setCurrentLocale(Locale.FRENCH);
	}

	@Test
	public void lookupFacetIsSortedByTheLocalesLookupAndFollowsTheDocumentsKind() {
		french();
		Page ht = page(false);
		// With French set before the build, the first item shows the French name and then the
		// code.
		assertEquals("Allemagne - DE", combo(ht).getItemAt(0));
		assertTrue(model(ht) instanceof HistorizeComboBoxTableViewModel);
		Page aref = page(true);
		assertEquals("DE", model(aref).getKeyAt(0));
		assertTrue(model(aref).getModel() instanceof ArefModel);
	}

	@Test
	public void patternFallsBackToTheMostSpecificConformingLookup() {
		// Each case pairs a locale with its expected lookup. fr_CH_POSIX has no lookup of its own
		// and drops the country to reach country_fr_POSIX. fr_BE with no variant drops to
		// country_fr, and German drops to plain country.
		String[][] cases = { { "fr_BE_POSIX", "country_fr_BE_POSIX" }, { "fr_CH_POSIX", "country_fr_POSIX" },
				{ "fr_CH_", "country_fr_CH" }, { "fr_BE_", "country_fr" }, { "de__", "country" } };
		Page page = new Page();
		for (String[] c : cases) {
			// The -1 limit keeps trailing empty parts, so "de__" still splits into three and l[1]
			// and l[2] exist.
			String[] l = c[0].split("_", -1);
			Translator.getTranslator().setCurrentLocale(new Locale(l[0], l[1], l[2]));
			assertEquals(c[1], page.getPattern("country"));
		}
		// A name with no lookup at all comes back unchanged.
		assertEquals("nosuch", page.getPattern("nosuch"));
	}

	@Test
	public void htNameIsFoundByHtObjectOnly() {
		Page page = page(false);
		// NOPE is registered first, and the name is still found from the COUNTRY table object;
		// null or another document's table gives null.
		page.doc.htI18n("NOPE", 0);
		assertEquals("COUNTRY", page.getHtName(page.doc.htI18n("COUNTRY", 2)));
		assertNull(page.getHtName(null));
		assertNull(page.getHtName(new KDocument("O", false).htI18n("OFFICE", 0)));
		// A page never attached still gets the historized model when it is given the table object.
		Page detached = new Page();
		detached.addFacetHistorize(detached.field, page.doc.de("COUNTRY"), page.doc.htI18n("COUNTRY", 0), "country");
		assertTrue(model(detached) instanceof HistorizeComboBoxTableViewModel);
	}

	@Test
	public void restrictedFacetFallsBackToPlainOnMissingModelAndToLabelWithoutTransaction() {
		for (boolean aref : new boolean[] { false, true }) {
			Page page = page(aref);
			DataField country = page.doc.de("COUNTRY");
			page.addFacetHistorizeRestricted(page.field, country, new HistorizedModelDelegator(page.doc, "COUNTRY", 0), "country", country);
			assertEquals(aref ? RestrictArefComboBoxModel.class : RestrictHTComboBoxModel.class, model(page).getClass());
			// A table that does not exist gives the plain model of the same kind instead of the
			// restricted one.
			page.addFacetHistorizeRestricted(page.field, country, new HistorizedModelDelegator(page.doc, "NOPE", 0), "country", country);
			assertEquals(aref ? ArefComboBoxTableViewModel.class : HistorizeComboBoxTableViewModel.class, model(page).getClass());
		}
		Page page = page(false);
		DataField untransacted = new KDocument("N", false).de("COUNTRY");
		untransacted.tryToSetContent("DE");
		// This document never opened a transaction, so the facet shows the content DE as a label.
		page.addFacetHistorizeRestricted(page.field, untransacted, "COUNTRY", 0, "country", untransacted);
		assertEquals("DE", ((JLabel) page.field.getComponent(0)).getText());
	}

	@Test
	public void restrictedFacetByTableNameSetsItsFieldAndKeepsTheCriterion() {
		for (boolean aref : new boolean[] { false, true }) {
			for (boolean sorted : new boolean[] { false, true }) {
				Page page = page(aref);
				DataField office = page.doc.de("OFFICE");
				DataField crit = page.doc.de("CRIT");
				crit.tryToSetContent("FR");
				if (sorted) {
					page.addFacetHistorizeRestricted(page.field, office, "OFFICE", 0, "country", crit);
				} else {
					page.addFacetHistorizeRestricted(page.field, office, "OFFICE", "country", crit);
				}
				assertEquals(1, combo(page).getItemCount());
				combo(page).setSelectedIndex(0);
				assertEquals("FRLIL", office.getContent());
				// Selecting the one row for criterion FR writes its key to OFFICE and leaves CRIT
				// as it was.
				assertEquals("FR", crit.getContent());
			}
		}
	}

	@Test
	public void multipleDataFacetListsTheRowsOfItsKeys() {
		for (boolean aref : new boolean[] { false, true }) {
			Page page = page(aref);
			DataField keys = page.doc.de("KEYS");
			keys.tryToSetContent(new Object[] { "CH", "DE" });
			page.addFacetHistorizeRestrictedMultipleData(page.field, page.doc.de("COUNTRY"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(keys, new HistorizedModelDelegator(page.doc, "COUNTRY", 1),
							un.kernel.client.FormatDictionary.getInstance().getLookupFormat("country"), "CODE"),
					"country", null);
			assertEquals(2, combo(page).getItemCount());
			// The two kinds order the same keys differently: aref lists DE first, the historized
			// model CH.
			assertEquals(aref ? "DE - Germany" : "CH - Switzerland", combo(page).getItemAt(0));
			keys.tryToSetContent("IT");
			// A single string replaces the array, and the existing combo follows it down to one
			// item.
			assertEquals("IT - Italy", combo(page).getItemAt(0));
			assertEquals(1, combo(page).getItemCount());
		}
	}

	@Test
	public void languageChangeRebuildsFacetsAndRerunsConnectors() {
		System.setProperty(NAME_FR, "NAME_FR");
		Page unattached = new Page();
		unattached.languageChanged(Locale.FRENCH);
		// A page with no document ignores the language change.
		assertEquals(0, unattached.i18nInits);
		for (boolean aref : new boolean[] { false, true }) {
			Translator.getTranslator().setCurrentLocale(Locale.ENGLISH);
			Page page = page(aref);
			page.doc.de("COUNTRY").tryToSetContent("DE");
			assertEquals("Germany", page.doc.de("NAME").getContent());
			french();
			page.languageChanged(Locale.FRENCH);
			// The change reruns the connector, so NAME is read again in French.
			assertEquals("Allemagne", page.doc.de("NAME").getContent());
			assertEquals("DE", model(page).getKeyAt(0));
			assertEquals(2, page.i18nInits);
		}
	}

	@Test
	public void emailFacetFlagsOnlyAnInvalidAddress() {
		KDocument doc = new KDocument("D", false);
		final DataField email = doc.de("EMAIL");
		email.setHumanName("Email");
		final ElfField field = new ElfField();
		new KVisualDocument(doc, "T", new ElfVisualPage() {
			protected void initVisualPage() {
				add(0, 0, 200, 22, field);
				addFacetEmail(field, email, "Text");
			}
		});
		JTextField text = (JTextField) field.getComponent(0);
		text.setText("john@example");
		assertEquals("Email, invalid email address", email.getErrorMessage());
		text.setText("john.doe@example.museum");
		assertNull(email.getErrorMessage());
		text.setText("john@");
		text.setText("");
		// Empty text clears the error left by "john@"; an empty field is not flagged.
		assertNull(email.getErrorMessage());
	}
}

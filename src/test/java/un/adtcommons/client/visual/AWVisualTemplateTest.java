/*
 * Builds pages from AWVisualTemplate and checks what the skin decides: bounds shifted by the
 * indent, colours, fonts, borders, the painted background, the header offset and the lookup of
 * keys by template and locale. The skin is the template's static Properties, reached by reflection
 * in openSkin, so tests change it only through put, which records each key's first value. After
 * each test, restoreSkin puts those values back, along with the Translator locale taken when the
 * instance was made.
 */
package un.adtcommons.client.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.i18n.Translator;
import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.swing.KLabel;
import so.swing.KPasswordField;
import so.swing.KTitleStripe;

/**
 * A page made from AWVisualTemplate with the shipped skin (AWVisual.properties), whose keys a test
 * may override.
 */
public class AWVisualTemplateTest {

	private Properties skin;
	/**
	 * Maps each key to its value before the first put, or to null when the key was absent. Later
	 * puts of the same key keep that first value, so restore returns to the shipped one.
	 */
	private final Map<String, String> saved = new HashMap<String, String>();
	private final Locale locale = Translator.getTranslator().getCurrentLocale();

	public static class Page extends AWVisualTemplate {
		private static final long serialVersionUID = 1L;
		ElfField field = new ElfField();
		ElfField[] fields = { field };

		Page(String template) {
			super(template, 400, 300);
		}
	}

	@Before
	public void openSkin() throws Exception {
		Field field = AWVisualTemplate.class.getDeclaredField("skinProperties");
		field.setAccessible(true);
		skin = (Properties) field.get(null);
		// Header images are listed from the jar only; here the folders are left out.
		put("header.params", "none/,none/");
		put("header.detail.params", "none/");
	}

	/**
	 * An absent key is removed rather than set, because Properties, being a Hashtable, refuses
	 * null values.
	 */
	@After
	public void restoreSkin() {
		for (Map.Entry<String, String> e : saved.entrySet()) {
			if (e.getValue() == null) {
				skin.remove(e.getKey());
			} else {
				skin.setProperty(e.getKey(), e.getValue());
			}
		}
		Translator.getTranslator().setCurrentLocale(locale);
	}

	private void put(String key, String value) {
		// A short key goes under awskin.default., so put("c", ...) sets awskin.default.c, which
		// getColor("awskin.{0}.c", "x") reaches by falling back from template x.
		key = key.startsWith("awskin.") ? key : "awskin.default." + key;
		if (!saved.containsKey(key)) {
			saved.put(key, skin.getProperty(key));
		}
		skin.setProperty(key, value);
	}

	private static <T extends Component> T last(KVisualPage page, Class<T> type) {
		// Scans from the end, so it returns the most recently added component of the type, or null
		// if there is none.
		for (int i = page.getComponentCount() - 1; i >= 0; i--) {
			if (type.isInstance(page.getComponent(i))) {
				return type.cast(page.getComponent(i));
			}
		}
		return null;
	}

	@Test
	public void pageTakesItsLookAndPlacesFromTheSkin() {
		Page page = new Page("blue.dark");
		// The requested 400 by 300 gives bounds of 410 by 305, 10 wider and 5 taller.
		assertEquals(new Rectangle(0, 0, 410, 305), page.getBounds());
		assertEquals(new Color(246, 248, 252), page.getBackgroundFilter());
		assertTrue(page.getBackgroundFilterFlag());

		page.add(10, 20, 100, 22, "Name");
		JLabel label = last(page, JLabel.class);
		// Added controls shift by the skin's indent: asked at (10, 20), the label lands at (20,
		// 25), 10 right and 5 down, with its size unchanged.
		assertEquals(new Rectangle(20, 25, 100, 22), label.getBounds());
		assertEquals(new Font("Arial", Font.PLAIN, 12), label.getFont());
		assertEquals(new Color(30, 45, 70), label.getForeground());

		TitledBorder titled = (TitledBorder) page.getTitledBorder(0, 40, 200, 100, "Items").getBorder();
		assertEquals(new Rectangle(10, 45, 200, 100), last(page, JPanel.class).getBounds());
		assertEquals(new Color(106, 130, 165), ((LineBorder) titled.getBorder()).getLineColor());
		assertEquals(new Font("Arial", Font.BOLD, 12), titled.getTitleFont());

		// The flag (18 pixels wide) takes 2 pixels each side; the stripe follows it.
		page.addTitleStripeAndFlag(0, 0, 200, 24, "Title");
		// The 10 indent plus 2 puts the flag at 12. The stripe starts at 12 + 18 + 2 = 32 and
		// keeps 200 - 22 = 178 of the width.
		assertEquals(new Rectangle(12, 5, 18, 12), last(page, JLabel.class).getBounds());
		KTitleStripe stripe = last(page, KTitleStripe.class);
		assertEquals(new Rectangle(32, 5, 178, 24), stripe.getBounds());
		assertEquals(new Color(61, 95, 150), stripe.getBackground());

		JScrollPane scroll = new JScrollPane();
		page.add(5, 5, 50, 60, scroll);
		assertEquals(new Rectangle(15, 10, 50, 60), scroll.getBounds());
		assertEquals(page.getBackgroundFilter(), scroll.getViewport().getBackground());
		JProgressBar progress = new JProgressBar();
		page.add(5, 70, 50, 10, progress);
		assertEquals(new Rectangle(15, 75, 50, 10), progress.getBounds());

		DataField password = new Document("D").de("PASSWORD");
		KPasswordField passwordField = new KPasswordField();
		page.add(0, 90, 100, 20, passwordField, "Password");
		page.addFacetPassword(passwordField, password, "Text");
		assertSame(page, passwordField.getParent());
		assertEquals(new Rectangle(10, 95, 100, 20), passwordField.getBounds());
		passwordField.setText("secret");
		assertEquals("secret", password.getContent());

		page.destroy();
		assertNull(page.field);
		assertNull(page.fields);
	}

	private static int pixel(Page page, int x, int y) {
		// Paints the page off-screen into an RGB image and masks off the top byte, so the result
		// compares as 0xRRGGBB.
		BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
		page.paint(image.getGraphics());
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void backgroundImageAndGradientComeFromTheSkin() {
		put("background.filter.flag", "false");
		put("background.image.path", "images/flag.png");
		put("background.image.type", "2");
		assertEquals(0x7F93B3, pixel(new Page(null), 200, 150));

		put("background.gradient.filter.1.X", "0");
		put("background.gradient.filter.1.Y", "0");
		put("background.gradient.filter.1.color", "255,0,0");
		put("background.gradient.filter.2.X", "0");
		put("background.gradient.filter.2.Y", "300");
		put("background.gradient.filter.2.color", "0,0,255");
		put("background.gradient.filter.op", "3");
		// At y = 0 the gradient is at its first point, so the top pixel is expected to be its
		// first colour, pure red.
		assertEquals(0xFF0000, pixel(new Page(null), 200, 0));
	}

	@Test
	public void headerPushesLaterControlsDownOnce() {
		put("header.dimension", "0,0,-1,40");
		Page page = new Page(null);
		assertEquals(new Rectangle(10, 0, 410, 45), last(page, KLabel.class).getBounds());
		page.add(0, 0, 10, 10, "x");
		// A control asked at y 0 lands at 45, below the header, instead of at 5.
		assertEquals(45, last(page, JLabel.class).getY());

		// A page built again (language change) has its header once.
		page.reinit();
		page.add(0, 0, 10, 10, "x");
		assertEquals(45, last(page, JLabel.class).getY());
	}

	@Test
	public void templateFallsBackAndValuesHaveTheirFormatsAndDefaults() {
		put("awskin.a.indent.x", "7");
		// Template "a.b" has no key of its own and falls back to "a", giving 7. "b.a" never
		// reaches "a" and gets the default's 10. A key missing everywhere gives null, not a
		// default.
		assertEquals("7", AWVisualTemplate.getPropertyValue("awskin.{0}.indent.x", "a.b"));
		assertEquals("10", AWVisualTemplate.getPropertyValue("awskin.{0}.indent.x", "b.a"));
		assertNull(AWVisualTemplate.getPropertyValue("awskin.{0}.none", "a.b"));

		put("c", "1,2,3");
		// Colours are read as r,g,b, as r,g,b,a or as one decimal RGB integer (16711680 is
		// 0xFF0000, red). Two parts or a missing key give DEFAULT_COLOR.
		assertEquals(new Color(1, 2, 3), AWVisualTemplate.getColor("awskin.{0}.c", "x"));
		put("c", "1,2,3,4");
		assertEquals(new Color(1, 2, 3, 4), AWVisualTemplate.getColor("awskin.{0}.c", "x"));
		put("c", "16711680");
		assertEquals(Color.RED, AWVisualTemplate.getColor("awskin.{0}.c", "x"));
		put("c", "1,2");
		assertEquals(AWVisualTemplate.DEFAULT_COLOR, AWVisualTemplate.getColor("awskin.{0}.c", "x"));
		assertEquals(AWVisualTemplate.DEFAULT_COLOR, AWVisualTemplate.getColor("awskin.{0}.none", "x"));

		put("f", "Serif,2,9");
		// Fonts are read as name,style,size or as name-STYLE-size; only two parts give
		// DEFAULT_FONT.
		assertEquals(new Font("Serif", 2, 9), AWVisualTemplate.getFont("awskin.{0}.f", "x"));
		put("f", "Serif-BOLD-9");
		assertEquals(new Font("Serif", Font.BOLD, 9), AWVisualTemplate.getFont("awskin.{0}.f", "x"));
		put("f", "Serif,1");
		assertEquals(AWVisualTemplate.DEFAULT_FONT, AWVisualTemplate.getFont("awskin.{0}.f", "x"));

		put("b", "etchedBorder");
		// A border value names a KVisualPage border and yields that same instance; a missing key
		// gives emptyBorder.
		assertSame(KVisualPage.etchedBorder, AWVisualTemplate.getBorder("awskin.{0}.b", "x"));
		assertSame(KVisualPage.emptyBorder, AWVisualTemplate.getBorder("awskin.{0}.none", "x"));
		assertEquals(0, AWVisualTemplate.getInt("awskin.{0}.f", "x"));
	}

	@Test
	public void focusedTextFieldReadsItsOwnOpaqueKey() {
		put("socde.defaultFocusedJTextFieldOpaque", "true");
		put("socde.defaultFocusedWarningJTextFieldOpaque", "false");
		final Boolean[] opaque = new Boolean[1];
		AWVisualTemplate.initDefaultSoclassElements(new KVisualPage() {
			private static final long serialVersionUID = 1L;

			public void setDefaultFocusedJTextFieldColor(Color fg, Color bg, boolean o) {
				opaque[0] = o;
			}
		}, "default");
		// TRUE shows that the focused setter read its own key, not the warning key, which was set
		// to false.
		assertEquals(Boolean.TRUE, opaque[0]);
	}

	@Test
	public void localeKeyFallsBackFromTheMostSpecific() {
		Translator.getTranslator().setCurrentLocale(new Locale("fr", "CH"));
		// The page exists before the keys are put, so each call reads the skin as it is at that
		// moment.
		Page page = new Page(null);
		put("k", "any");
		assertEquals("any", page.getPropertyValueWithPattern("awskin.{0}.k"));
		put("k_fr", "fr");
		assertEquals("fr", page.getPropertyValueWithPattern("awskin.{0}.k"));
		put("k_fr_CH", "fr-CH");
		put("k_fr_", "");
		assertEquals("fr-CH", page.getPropertyValueWithPattern("awskin.{0}.k"));
		put("k_fr_CH_", "fr-CH-");
		// The full language_country_variant key, here with an empty variant, wins over every
		// shorter one.
		assertEquals("fr-CH-", page.getPropertyValueWithPattern("awskin.{0}.k"));
	}
}

/*
 * Builds Swing pages whose look and layout come from a skin properties file, loaded once per class
 * into skinProperties when the class initializes. Every setting is read by a key pattern filled
 * with the template name; getPropertyValue falls back from a dotted template to its first segment
 * and then to the default template, and the typed getters turn the text into colors, fonts,
 * borders and ints, with fixed defaults on failure. The constructor reads the skin's indents,
 * sizes the page, then applies default control styling, the background and the header. Building a
 * split header raises indentY, and every add overload shifts positions by indentX and indentY, so
 * controls placed after the header land below it.
 */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.jar.JarEntry;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import so.i18n.IntlObj;
import so.i18n.Translator;
import so.kernel.client.FormatDictionary;
import so.kernel.client.KListSelector;
import so.kernel.client.KSimpleGraph;
import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.skinParsers.FontRewriteSkinParser;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.client.facets.TextDocument;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.format.TextPatternFormatter;
import so.swing.IconResourcer;
import so.swing.KChart;
import so.swing.KImageViewer;
import so.swing.KLabel;
import so.swing.KPasswordField;
import so.swing.KTablePanel;
import so.swing.KTextAreaScroll;
import so.swing.KTitleStripe;

import un.kernel.client.elf.ElfVisualPage;

public class AWVisualTemplate extends ElfVisualPage {

	/**
	 * Each layout value below is a mutable static shared by every page of this class and its
	 * subclasses, so changing one affects all later pages.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Template name used when none is given, and the last fallback of getPropertyValue when a key
	 * is missing for the page's own template.
	 */
	public static final String DEFAULT_TEMPLATE = "default";
	/**
	 * Page size when no dimension or a non-positive width or height is given; the skin's indents
	 * are added on top of it.
	 */
	public static final Dimension DEFAULT_DIMENSION = new Dimension(800, 600); 
	/**
	 * Font returned by getFont when a font property is missing or cannot be parsed.
	 */
	public static final Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 11);
	/**
	 * Color returned by getColor whenever a color property is missing or malformed, so a skin
	 * error shows as magenta rather than as an exception.
	 */
	public static final Color DEFAULT_COLOR = Color.MAGENTA;
	
	/**
	 * Class whose resource lookup finds both the skin properties file and the header images; set
	 * by the static initializer.
	 */
	private static Class<?> locator;
	/**
	 * All skin keys, loaded once by the static initializer; if loading fails it stays empty and
	 * every lookup returns null.
	 */
	private static Properties skinProperties;
	
	/** Use no header */
	public static final int NO_HEADER = 0;
	/** Use a split header on the top randomly chosen */
	public static final int RANDOM_SPLIT_HEADER = 1;
	/** Use a scaled header on the top randomly chosen */
	public static final int RANDOM_SCALED_HEADER = 2;
	/** Use a side bar randomly chosen */
	public static final int RANDOM_SIDE_BAR = 3;
	/** Use a split header on the top randomly chosen and a side bar on the bottom */
	public static final int RANDOM_SPLIT_HEADER_AND_DOWN_SIDE_BAR = 4;
	/** Use a scaled header on the top randomly chosen and a side bar on the bottom */
	public static final int RANDOM_SCALED_HEADER_AND_DOWN_SIDE_BAR = 5;
	/** Use a split header on the top randomly chosen and a side bar on the top */
	public static final int RANDOM_SPLIT_HEADER_AND_UP_SIDE_BAR = 6;
	/** Use a scaled header on the top randomly chosen and a side bar on the top */
	public static final int RANDOM_SCALED_HEADER_AND_UP_SIDE_BAR = 7;

	protected static int VERTICAL_BORDER_SPACE = 10;
	protected static int HORIZONTAL_BORDER_SPACE = 20;
	
	protected static int PADDING = 20;
	protected static int BOTTOM_PADDING = 10;
	
	/**
	 * Computed once at class initialization as 10 + 45 = 55; changing BOTTOM_PADDING later does
	 * not update it.
	 */
	protected static int FIRST_CONTROL_Y = BOTTOM_PADDING + 45;
	/**
	 * Computed once as 20 / 2 = 10.
	 */
	protected static int FIRST_CONTROL_X = PADDING / 2;
	
	protected static int VERTICAL_LABEL_FIELD_SPACE = 20;
	
	protected static int RIGHT_PADDING = 10;
	protected static int LEFT_PADDING = 10;
	
	/**
	 * Maps the border names that may appear as skin values to the border instances inherited from
	 * KVisualPage; getBorder matches a value against the constant names exactly, including case.
	 */
	public enum BORDER {	
		
		emptyBorder(KVisualPage.emptyBorder),
		underlineFieldBorderGray(KVisualPage.underlineFieldBorderGray),
		underlineFieldBorder(KVisualPage.underlineFieldBorder),
		underlineFieldBorderRed(KVisualPage.underlineFieldBorderRed),
		underlineFieldBorderYellow(KVisualPage.underlineFieldBorderYellow),// La description du borde en Jaune.
		underlineFieldBorderBlue(KVisualPage.underlineFieldBorderBlue),
		underlineFieldBorderBlack(KVisualPage.underlineFieldBorderBlack),
		raisedBevelBorder(KVisualPage.raisedBevelBorder),
		loweredBevelBorder(KVisualPage.loweredBevelBorder),
		etchedBorder(KVisualPage.etchedBorder);
		
		private Border border;
		
		private BORDER(Border border) {
			this.border = border;
		}
		
		public Border getBorder() {
			return border;
		}
	}
	
	/**
	 * Lowercase file extensions that isImage accepts when header images are collected from a jar
	 * directory.
	 */
	private enum IMAGE_EXTENTION {
		
		jpg(".jpg"),
		jpeg(".jpeg"),
		png(".png"),
		gif(".gif");
		
		private String ext;
		
		private IMAGE_EXTENTION(String extention) {
			ext = extention;
		}
		
		public String getExtention() {
			return ext;
		}
		
	}
	
	/**
	 * Header images last chosen by reinitHeader or changeHeader; a blank entry in their params
	 * leaves the previous value, which is null until one of them has set it.
	 */
	ImageIcon left = null, right = null;
	/**
	 * Labels that show the left and right header images; created only by setTopRandomSplitHeader,
	 * and reinitHeader and changeHeader change their icons.
	 */
	KLabel kLeft = null, kRight = null;
	
	/**
	 * Offsets added to every control position through calculateNewX and calculateNewY; they start
	 * from the skin's indent keys, and indentY grows by the header height.
	 */
	private int indentX = 0;
	private int indentY = 0;
	
	/**
	 * Skin name filled into every awskin.{0} key; the constructor replaces null or blank with
	 * DEFAULT_TEMPLATE.
	 */
	private String template;
	
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Create a new AWVisualTemplate using the DEFAULT_TEMPLATE and the DEFAULT_DIMENSION
	 */
	public AWVisualTemplate() {
		this(null, (Dimension)null);
	}

	/**
	 * Create a new AWVisualTemplate using the DEFAULT_TEMPLATE and the given width and height
	 * 
	 * @param width
	 * @param height
	 */
	public AWVisualTemplate(int width, int height) {
		this(null, width, height);
	}

	/**
	 * Create a new AWVisualTemplate using the given template and the DEFAULT_DIMENSION
	 * 
	 * @param template
	 */
	public AWVisualTemplate(String template) {
		this(template, (Dimension)null);
	}

	/**
	 * Create a new AWVisualTemplate using the given template and the given width and height
	 * 
	 * @param template
	 * @param width
	 * @param height
	 */
	public AWVisualTemplate(String template, int width, int height) {
		// A width or height of zero or less falls back to DEFAULT_DIMENSION through the null
		// dimension.
		this(template, (width > 0 && height > 0) ? new Dimension(width, height) : null);
	}

	/**
	 * Create a new AWVisualTemplate using the DEFAULT_TEMPLATE and the given dimension
	 * 
	 * @param dimension
	 */
	public AWVisualTemplate(Dimension dimension) {
		this(null, dimension);
	}

	/**
	 * Create a new AWVisualTemplate using the given template and the given dimension
	 * 
	 * @param template
	 * @param dimension
	 */
	public AWVisualTemplate(String template, Dimension dimension) {
		super();

		// Guarantees a non-empty template, which getPropertyValue needs for its dotted fallback.
		this.template = (template != null && !template.trim().equals("")) ? template : DEFAULT_TEMPLATE;
		
		if (dimension == null) {
			dimension = DEFAULT_DIMENSION;
		}
		
		// Indents must be known before sizing: for example, 800x600 with an x indent of 30 and a y
		// indent of 0 makes the page 830x600, leaving room for the shifted controls.
		initDefaultTemplateElements();

		super.setSize(dimension.width + indentX, dimension.height + indentY);

		// Runs after setSize because the split header reads getWidth to size itself when its width
		// is -1.
		initVisualPage();
	}
	
	
	public void initFacets() {
		super.initFacets();
		// Once the document is bound, the header may swap to its detail images; see changeHeader.
		changeHeader();
	}

	@Override
	protected void destroy() {
		super.destroy();
		template = null;
		// Runs after the superclass has torn down its own state, with the template already
		// cleared.
		AWGCUtil.cleanElfFields(this);
	}

	/**
	 * Order matters: default styling and background first, then the header, whose height is added
	 * to indentY; only controls added after this call are pushed below the header.
	 */
	public void initVisualPage() {
		initDefaultSoclassElements();
		initPageBackground();
		initHeader();
	}
	
	/**
	 * Unlike initVisualPage, the header is not rebuilt: only its images are redrawn, so indentX
	 * and indentY keep their current values.
	 */
	public void reinitVisualPage() {
		initDefaultSoclassElements();
		initPageBackground();
		reinitHeader();
		fixSize();
	}
	
	/**
	 * Picks new random images from header.params, the first entry for the left and the second for
	 * the right, and sets them on the existing labels; kLeft and kRight must already exist, which
	 * only a split header built by initHeader provides.
	 */
	protected void reinitHeader() {

		String paramsTable = getPropertyValue("awskin.{0}.header.params", template);
		// split always yields at least one element, so params[0] is present whenever the property
		// exists.
		String[] params = (paramsTable != null) ? paramsTable.split(",") : null;		

		if (params == null) return;
		String temp = params[0].trim();
		if (!"".equals(temp))
			left = getRandomImage(temp);		
		if (params.length > 1 && !"".equals(temp = params[1].trim()))
			right = getRandomImage(temp);
		
		kLeft.setIcon(left);
		kRight.setIcon(right);
	}
	
	/**
	 * Uses header.detail.params instead of header.params, but only when the page's document is a
	 * KDocument with no started operation; in every other case the header is left as is.
	 */
	protected void changeHeader() {

		Object obj = getDocument();
		if ( obj != null && obj instanceof KDocument ) {
			KDocument doc = (KDocument) getDocument();
			if ( doc.getStartedOperation() == null ) {
				String paramsTable = getPropertyValue("awskin.{0}.header.detail.params", template);
				String[] params = (paramsTable != null) ? paramsTable.split(",") : null;		

				if (params == null) return;
				String temp = params[0].trim();
				if (!"".equals(temp))
					left = getRandomImage(temp);		
				if (params.length > 1 && !"".equals(temp = params[1].trim()))
					right = getRandomImage(temp);
				
				kLeft.setIcon(left);
				kRight.setIcon(right);
			}
		}
	}

	/**
	 * A missing indent key makes getInt print a trace and return 0, so skins without indents place
	 * controls at their given positions.
	 */
	private void initDefaultTemplateElements() {
		indentX = getInt("awskin.{0}.indent.x");
		indentY = getInt("awskin.{0}.indent.y");
	}
	
	private void fixSize() {
		if (indentX != 0 || indentY != 0) {
		}
	}

	/**
	 * Reads the header type, placement and image paths from the skin; only RANDOM_SPLIT_HEADER is
	 * handled, so any other type, including a missing key read as 0, adds no header.
	 */
	private void initHeader() {
		// Every page init builds the header again, so the indents start again from the skin's.
		initDefaultTemplateElements();
		int header = getInt("awskin.{0}.header");
		String dimension = getPropertyValue("awskin.{0}.header.dimension", template);
		String params = getPropertyValue("awskin.{0}.header.params", template);
		
		switch (header) {
			case RANDOM_SPLIT_HEADER:
				if (dimension == null) {
					// A missing setting is reported as a printed stack trace rather than thrown,
					// so the page still opens, only without a header.
					new IllegalArgumentException("Random split header is asked but the dimension is not set in the property : awskin." + template + ".header.dimension; no header setted.").printStackTrace();
					return;
				}
				if (params == null) {
					new IllegalArgumentException("Random split header is asked but the params is not set in the property : awskin." + template + ".header.params; no header setted.").printStackTrace();
					return;				
				}
				
				String[] dimensions = dimension.split(",");
				// The four values are x, y, width and height, with -1 for width or height meaning
				// the free size described in setTopRandomSplitHeader.
				if (dimensions.length != 4) {
					new IllegalArgumentException("The dimension has not the right format for property : awskin." + template + ".header.dimension; We need 4 Integer for the RANDOM_SPLIT_HEADER; i.e. 0,0,-1,-1 for (0,0) location and free size.").printStackTrace();
					return;
				}
				
				int[] dimensionValues = new int[]{Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]), Integer.parseInt(dimensions[2]), Integer.parseInt(dimensions[3])};
			
				setTopRandomSplitHeader(dimensionValues[0], dimensionValues[1], dimensionValues[2], dimensionValues[3], (params != null) ? params.split(",") : null);
				break;
		}
	}

	private void initPageBackground() {
		
		initPageBackground(this, template);
	
	}
	
	/**
	 * Static so that other KVisualPage instances can take the same skin background; the filter,
	 * the image and the gradient are each applied only when their keys are present.
	 */
	public static void initPageBackground(KVisualPage page, String template) {
		
		String value = null;
		
		// The filter is applied only when its key exists; its flag defaults to false when absent.
		if (getPropertyValue("awskin.{0}.background.filter", template) != null ) {

			Color bgFilter = getColor("awskin.{0}.background.filter", template);
			boolean bgFlag = getBoolean("awskin.{0}.background.filter.flag", template);

			page.setBackgroundFilter(bgFilter, bgFlag);
		}		
		
		Locale loc = Translator.getTranslator().getCurrentLocale() ;
		String language = loc.getLanguage() ;
		
		// A language-specific image wins, for example awskin.default.background.image.path.fr
		// under a French locale; otherwise the generic path is used.
		value = getPropertyValue("awskin.{0}.background.image.path." + language, template);
		
		if (value == null)
			value = getPropertyValue("awskin.{0}.background.image.path", template);
		
		// An empty path counts as no image, so setBackgroundImage is not called.
		if (value != null && !"".equals(value)) {

			Icon icon = IconResourcer.getIcon(value);
			int type = getInt("awskin.{0}.background.image.type", template);

			page.setBackgroundImage(icon, type);
		}
		
		initGradientFilter(page, template);
	}
	
	private void initDefaultSoclassElements() {
		
		initDefaultSoclassElements(this, template);
	}

	/**
	 * Applies the skin's default font, foreground, background, opacity and border for labels,
	 * title stripes and text fields, then colors and borders for the focused, error and warning
	 * text field states and their focused combinations. Missing keys give magenta colors,
	 * DEFAULT_FONT, false opacity and the empty border.
	 */
	public static void initDefaultSoclassElements(KVisualPage page, String template) {

		page.setDefaultJLabelFont(getFont("awskin.{0}.socde.defaultJLabelFont", template));
		page.setDefaultJLabelColor(getColor("awskin.{0}.socde.defaultJLabelForeground", template), 
				getColor("awskin.{0}.socde.defaultJLabelBackground", template), 
				getBoolean("awskin.{0}.socde.defaultJLabelOpaque", template));
		page.setDefaultJLabelBorder(getBorder("awskin.{0}.socde.defaultJLabelBorder", template));

		page.setDefaultKTitleStripeFont(getFont("awskin.{0}.socde.defaultKTitleStripeFont", template));
		page.setDefaultKTitleStripeColor(getColor("awskin.{0}.socde.defaultKTitleStripeForeground", template), 
				getColor("awskin.{0}.socde.defaultKTitleStripeBackground", template), 
				getBoolean("awskin.{0}.socde.defaultKTitleStripeOpaque", template));
		page.setDefaultKTitleStripeBorder(getBorder("awskin.{0}.socde.defaultKTitleStripeBorder", template));

		page.setDefaultJTextFieldFont(getFont("awskin.{0}.socde.defaultJTextFieldFont", template));
		page.setDefaultJTextFieldColor(getColor("awskin.{0}.socde.defaultJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultJTextFieldOpaque", template));
		page.setDefaultJTextFieldBorder(getBorder("awskin.{0}.socde.defaultJTextFieldBorder", template));
		
		page.setDefaultFocusedJTextFieldColor(getColor("awskin.{0}.socde.defaultFocusedJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultFocusedJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultFocusedJTextFieldOpaque", template));
		page.setDefaultFocusedJTextFieldBorder(getBorder("awskin.{0}.socde.defaultFocusedJTextFieldBorder", template));
		
		page.setDefaultErrorJTextFieldColor(getColor("awskin.{0}.socde.defaultErrorJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultErrorJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultErrorJTextFieldOpaque", template));
		page.setDefaultErrorJTextFieldBorder(getBorder("awskin.{0}.socde.defaultErrorJTextFieldBorder", template));
		
		page.setDefaultWarningJTextFieldColor(getColor("awskin.{0}.socde.defaultWarningJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultWarningJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultWarningJTextFieldOpaque", template));
		page.setDefaultWarningJTextFieldBorder(getBorder("awskin.{0}.socde.defaultWarningJTextFieldBorder", template));

		page.setDefaultFocusedErrorJTextFieldColor(getColor("awskin.{0}.socde.defaultFocusedErrorJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultFocusedErrorJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultFocusedErrorJTextFieldOpaque", template));
		page.setDefaultFocusedErrorJTextFieldBorder(getBorder("awskin.{0}.socde.defaultFocusedErrorJTextFieldBorder", template));
	
		page.setDefaultFocusedWarningJTextFieldColor(getColor("awskin.{0}.socde.defaultFocusedWarningJTextFieldForeground", template), 
				getColor("awskin.{0}.socde.defaultFocusedWarningJTextFieldBackground", template), 
				getBoolean("awskin.{0}.socde.defaultFocusedWarningJTextFieldOpaque", template));
		page.setDefaultFocusedWarningJTextFieldBorder(getBorder("awskin.{0}.socde.defaultFocusedWarningJTextFieldBorder", template));
	}
	
	/**
	 * Fills the template into the key's {0} and looks it up. On a miss, a dotted template is
	 * retried with its part before the first dot, and a plain one with DEFAULT_TEMPLATE: for
	 * template a.b.c the keys tried are awskin.a.b.c.x, awskin.a.x, then awskin.default.x. Found
	 * values are trimmed; null means no level had the key. The template must not be null when the
	 * first lookup misses.
	 */
	public static String getPropertyValue(String prop, String template) {
		String value = skinProperties.getProperty(MessageFormat.format(prop, template));
		if (value == null) {
			int index = template.indexOf(".");
			// The recursive call returns directly, so its own fallback to DEFAULT_TEMPLATE applies
			// to the shortened template.
			if (index != -1)
				return getPropertyValue(prop, template.substring(0, index));
			
			value = skinProperties.getProperty(MessageFormat.format(prop, DEFAULT_TEMPLATE) );
		}
		
		if (value == null) {
			return null;
		} else {
			return value.trim();
		}
	}
	
	/**
	 * A missing key gives parseBoolean(null), which is false; only the text true, in any case,
	 * gives true.
	 */
	public static boolean getBoolean(String key, String template) {
		return Boolean.parseBoolean(getPropertyValue(key, template));
	}
	
	/**
	 * Parses width,height, for example 800,600 gives an 800x600 Dimension; a missing or empty
	 * value gives null, and any other count of parts prints a trace and gives null.
	 */
	public static Dimension getDimension(String key, String template) {
		String propertyValue = getPropertyValue(key, template);
		if (propertyValue == null || "".equals(propertyValue))
			return null;
		
		String[] tmp = propertyValue.split(",");
		if (tmp.length != 2) {
			new IllegalArgumentException("The dimension has not the right format for property : " + key + " - Template:" + template).printStackTrace();
			return null;
		}
		return new Dimension(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]));
	}
	
	/**
	 * The private one-argument getters below use this page's template and delegate to the static
	 * versions.
	 */
	private Color getColor(String key) {
		return getColor(key, template);
	}
	
	private boolean getBoolean(String key) {
		return getBoolean(key, template);
	}
	
	private Font getFont(String key) {
		return getFont(key, template);
	}
	
	private Border getBorder(String key) {
		return getBorder(key, template);
	}
	
	private int getInt(String key) {
		return getInt(key, template);
	}
		
	/**
	 * Accepts r,g,b or r,g,b,a, for example 255,0,0 for red, or a single integer passed to
	 * Color(int), which takes red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7. A
	 * missing key makes value null, the indexOf call throws, and like any parse error it ends in
	 * DEFAULT_COLOR.
	 */
	public static Color getColor(String key, String template) {
		Color toReturn = null;
		
		try {
			String value = getPropertyValue(key, template);
		
			if (value.indexOf(",") != -1) {				
				String[] split = value.split(",");
				switch(split.length) {
					case 3:
						toReturn = new Color(Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()));
						break;
					case 4:
						toReturn = new Color(Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()), Integer.parseInt(split[3].trim()));
						break;
					default:
						throw new IllegalArgumentException("The color property has a wrong format.");
				}
			} else {
				toReturn = new Color(Integer.parseInt(value));
			}
		} catch (Exception e) {
			Exception wrapped = new Exception("We can't load the color for the property : " + key + "; a default magenta color is used." ,e);
			wrapped.printStackTrace();
			toReturn = DEFAULT_COLOR;
		}		
		
		return toReturn;
	}
	
	/**
	 * Accepts name,style,size, for example Arial,1,12 gives a 12 point bold Arial, since Font.BOLD
	 * is 1; a value without commas is resolved through FontRewriteSkinParser.getKernelFont. A
	 * missing key or any parse error prints a trace and gives DEFAULT_FONT.
	 */
	public static Font getFont(String key, String template) {
		Font toReturn = null;
		
		try {
			String value = getPropertyValue(key, template);
					
			if (value.indexOf(",") != -1) {				
				String[] split = value.split(",");
				if (split.length != 3)
					throw new IllegalArgumentException("The font property has a wrong format");
				
				toReturn = new Font(split[0].trim(), Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()));
			} else {
				toReturn = FontRewriteSkinParser.getKernelFont(value);
			}
		} catch (Exception e) {
			Exception wrapped = new Exception("We can't load the font for the property : " + key + "; a default font is used." ,e);
			wrapped.printStackTrace();
			toReturn = DEFAULT_FONT;
		}		
		
		return toReturn;
	}
	
	/**
	 * Returns the border of the BORDER constant whose name equals the value; a null or unknown
	 * value matches none and ends in the empty border without a trace.
	 */
	public static Border getBorder(String key, String template) {
		
		String value = getPropertyValue(key, template);
		
		try {
			for (BORDER b : BORDER.values()) {
				if (b.toString().equals(value)) {
					return b.getBorder();
				}
			}
		} catch (Exception e) {
			Exception wrapped = new Exception("We can't load the border for the property : " + key + "; an empty border is used." ,e);
			wrapped.printStackTrace();
		}
		
		return BORDER.emptyBorder.getBorder();
	}
	
	/**
	 * A missing key makes parseInt fail on null, so absent int settings print a trace and read as
	 * 0.
	 */
	public static int getInt(String key, String template) {
		try {
			return Integer.parseInt(getPropertyValue(key, template));
		} catch (Exception e) {
			Exception wrapped = new Exception("We can't load the int for the property : " + key + " with template " + template + "; an 0 is used." ,e);
			wrapped.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Shifts a position by the current indent; for example, with indentY 60 a control asked at y
	 * 10 is placed at y 70.
	 */
	protected int calculateNewX(int x) {
		return x + indentX;
	}
	
	protected int calculateNewY(int y) {
		return y + indentY;
	}

	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final String labelText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, labelText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final ElfField elfField) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, elfField);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final ElfField elfField, String tip) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, elfField, tip);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final JButton button, String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, button, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final JButton button) {
		// Only the location is set, so the button must already have its size.
		int newX = calculateNewX(x);
		int newY = calculateNewY(y);
		
		button.setLocation(newX, newY);
		
		super.add(button);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(final int x, final int y, final int width, final int height, final JCheckBox checkBox, final ButtonGroup buttonGroup, final String toolTip) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, checkBox, buttonGroup, toolTip);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(final int x, final int y, final int width, final int height, final JComboBox comboBox, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, comboBox, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final JLabel label, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, label, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final JRadioButton radioButton, final ButtonGroup buttonGroup, final String toolTip) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, radioButton, buttonGroup, toolTip);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final JTextArea textArea, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, textArea, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final JTextField textField, final String toolTipText, final Font forcedFont) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, textField, toolTipText, forcedFont);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final KListSelector listSelector, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, listSelector, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final KSimpleGraph graph, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, graph, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final KChart chart, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, chart, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final KImageViewer imageViewer, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, imageViewer, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, final int width, final int height, final KTablePanel table, final String toolTipText) {
		super.add(calculateNewX(x), calculateNewY(y), width, height, table, toolTipText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void add(int x, int y, int width, int height, KTextAreaScroll textAreaScroll, String toolTipText, final Font font, final boolean wordWrap) {
	
		super.add(calculateNewX(x), calculateNewY(y), width, height, textAreaScroll, toolTipText, font, wordWrap);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void addImage(int x, int y, Icon icon) {
		
		super.addImage(calculateNewX(x), calculateNewY(y), icon);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void addTitleStripe(int x, int y, int width, int height, KTitleStripe titleStripe, Color background) {
		// The position is shifted here, so callers such as addTitleStripeAndFlag pass unshifted
		// coordinates.
		super.addTitleStripe(calculateNewX(x), calculateNewY(y), width, height, titleStripe, background);
		
		String specialBg = getPropertyValue("awskin.{0}.KTitleStripeSpecialBackground.image.path" , template);
		if (specialBg != null && !"".equals(specialBg)) {
			int type = getInt("awskin.{0}.KTitleStripeSpecialBackground.image.type" , template);
			// A positive type selects the typed background overload; zero, which a missing type
			// key also reads as, uses the stripe's default drawing.
			if (type > 0) {
				titleStripe.setBackgroundImage(IconResourcer.getLngIcon(specialBg),type);
			} else {
				titleStripe.setBackgroundImage(IconResourcer.getLngIcon(specialBg));
			}
		}
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void addTitleStripe(int x, int y, int width, int height, String labelText) {
		super.addTitleStripe(calculateNewX(x), calculateNewY(y), width, height, labelText);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void addTitleStripeAndFlag(int x, int y, int width, int height, String text) {
		addTitleStripeAndFlag(x,y,width,height, new KTitleStripe(new JLabel(text)));
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */
	public void addTitleStripeAndFlag(int x, int y, int width, int height, KTitleStripe stripe) {
		// Places an optional flag image to the left of a title stripe and narrows the stripe by
		// the flag's width. For a 20x30 icon and height 20, iconWidth is 2 + 20 + 2 = 24 and
		// iconHeight is (30 - 20) / 2 = 5, so the stripe starts 24 pixels right and 5 down and is
		// 24 narrower. addImage and addTitleStripe apply the indents themselves, so x and y stay
		// unshifted here.
		String path = getPropertyValue("awskin.{0}.flag.path" , template);
		int iconWidth = 0;
		int iconHeight = 0;

		if (path != null && !"".equals(path)) {
			
			Icon icon = IconResourcer.getLngIcon(path);
			addImage(x+2,y,icon);
			iconWidth = 2 + icon.getIconWidth() + 2;
			if (icon.getIconHeight() > height) {
				iconHeight = (icon.getIconHeight() - height)/2;
			}
		}

		addTitleStripe(x+iconWidth,y+iconHeight,width-iconWidth,height,stripe,null );
	
	}
	
	/**
	 * Adds a titled border with default values in the properties files.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param text
	 */
	public void addTitledBorder(int x, int y, int width, int height, String text) {
		
		getTitledBorder(x, y, width, height, text);
	}
	
	/**
	 * Adds a titled border with default values in the properties files.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param text
	 */	
	public JPanel getTitledBorder(int x, int y, int width, int height, String text) {
		
		// Null layout, so any component added to the returned panel needs explicit bounds.
		JPanel border = new JPanel();
		border.setLayout(null);
		
		// A missing opacity key reads as false, leaving the panel transparent so the page
		// background shows through.
		boolean bOpaque = getBoolean("awskin.{0}.defaultTitledBorderOpaque");
		if ( bOpaque ) {
			border.setOpaque(true);
			Color colorBg = getColor("awskin.{0}.defaultTitledBorderBackground");
			border.setBackground(colorBg);
		} else {
			border.setOpaque(false);
		}
		border.setBounds(calculateNewX(x), calculateNewY(y), width, height);
	
		Color colorLine = getColor("awskin.{0}.defaultTitledBorderColorLine");
		int thickness = getInt("awskin.{0}.defaultTitledBorderThickness");
		Border base = BorderFactory.createLineBorder(colorLine, thickness);
		
		Font font = getFont("awskin.{0}.defaultTitledBorderFont");
		Color colorLabel = getColor("awskin.{0}.defaultTitledBorderColor");
		Border b = BorderFactory.createTitledBorder(base, text, TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, font, colorLabel);
		border.setBorder(b);
		
		// The panel is returned after being added so callers can put controls inside the frame.
		addPageControl(border);
		return border;
		
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */	
	public void add(int x, int y, int width, int height, JScrollPane scrollPane) {
		// Sets size and location directly, with the indents applied, instead of going through the
		// superclass placement.
		scrollPane.setSize(width, height);
		scrollPane.setLocation(calculateNewX(x), calculateNewY(y));
		
		JViewport view = scrollPane.getViewport();
		if (view != null) {
			// The viewport takes the page's filter color when the filter flag is on, otherwise the
			// page background, so the scroll area blends with the page.
			if (super.getBackgroundFilterFlag())
				view.setBackground(super.getBackgroundFilter());
			else
				view.setBackground(super.getBackground());
		}
		
		add(scrollPane);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */	
	public void add(int x, int y, int width, int height, JProgressBar progressBar) {
		progressBar.setSize(width, height);
		progressBar.setLocation(calculateNewX(x), calculateNewY(y));
		
		add(progressBar);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */	
	public void add(int x, int y, int width, int height, KPasswordField passwordField, String tip) {
		// Only sets mixed mode, the shifted bounds and the tip; the field is not added to the page
		// here, and addFacetPassword adds it.
		setMixedMode(true);
		passwordField.setBounds(calculateNewX(x), calculateNewY(y), width, height);
		passwordField.setToolTipText(tip);
	}
	
	/**
	 * Adds a PageControl (with position corrected function of the indentX and indentY)
	 */	
	public void addFacetPassword(KPasswordField passwordField, DataField data, String pattern) {
		// Builds the text format for the pattern, binds the password field to the data field
		// through a visual facet, then adds the facet's component to the page and registers the
		// facet.
		TextPatternFormatter format = FormatDictionary.getInstance().getTextFormat( pattern );
		VisualFacetJTextField<KPasswordField> passwordVisualFacet = new VisualFacetJTextField<KPasswordField>(data, passwordField, new TextDocument(format));
		addPageControl(passwordVisualFacet.getComponent());
		addVisualFacet(passwordVisualFacet, false);
	}
	
	
	/**
	 * Adds a the KLabels (with position corrected function of the indentX and indentY)
	 */	
	protected void setTopRandomSplitHeader(int x, int y, int width, int height, String... params) {
		// Without params there are no image paths, so no header is built.
		if (params == null)
			return;

		// A free width of -1 needs the page width, so nothing is built while the page has no
		// positive width.
		if (width == -1 && this.getWidth() <= 0)
			return;

		// These locals shadow the fields of the same name, so building the header leaves the left
		// and right fields unchanged.
		ImageIcon left = null, right = null;

		String temp = params[0].trim();
		if (!"".equals(temp))
			left = getRandomImage(temp);
		if (params.length > 1 && !"".equals(temp = params[1].trim()))
			right = getRandomImage(temp);

		int maxY = 0;
		if (left != null)
			maxY = left.getIconHeight();

		// The right image's height counts only if there is no left image or both fit side by side
		// in the page width; for example, 400 and 500 pixel wide images on an 830 pixel page do
		// not, so only the left height counts.
		if (right != null && (left == null || left.getIconWidth()+right.getIconWidth() <= this.getWidth()))
			maxY = Math.max(maxY, right.getIconHeight());

		// indentY grows by the header height, so every control added later through calculateNewY
		// is pushed below the header. For example, y=0 and height=-1 with a 60 pixel tall left
		// image gives indentY += 60. initHeader resets the indents first, so a header built again
		// does not stack a second offset.
		indentY += (y+((height == - 1) ? maxY : height));

		// With width -1 on an 830 pixel page and x 10, the header spans 820 pixels; a given width
		// has x subtracted the same way.
		int newWidth = ((width == - 1) ? (this.getWidth()-x) : (width-x));
		// With indentY at 0 before the call, y 0 and a 60 pixel image, this gives a 60 pixel tall
		// header.
		int newHeight = indentY-y;

		int newX = x + indentX;
		
		kLeft = new KLabel(null, left, KLabel.LEFT);
		kRight = new KLabel(null, right, KLabel.RIGHT);

		// Both labels share the same bounds; one aligns its image left and the other right, so
		// together they fill the header strip. Their y is not shifted, because the header itself
		// sets the offset for later controls.
		kLeft.setBounds(newX, y, newWidth, newHeight);
		kRight.setBounds(newX, y, newWidth, newHeight);
		this.add(kLeft);
		this.add(kRight);	
	}
	
	/**
	 * Collects the candidate paths for the given image path and returns one of them chosen
	 * uniformly at random, or null if there is none.
	 */
	private ImageIcon getRandomImage(String path) {
		if (path == null || "".equals(path.trim()))
			return null;
		
		ArrayList<String> files = getImagesPath(path);
		if (files == null || files.isEmpty())
			return null;
		return IconResourcer.getIcon(files.get(new Random().nextInt(files.size())));
	}
	
	/**
	 * Returns the image paths under rootPath. A path the locator cannot find is returned alone, so
	 * IconResourcer can still try it; a jar file entry gives itself; a jar directory gives every
	 * image entry below it, nested folders included. A resource outside a jar fails the cast, and
	 * the printed exception leaves the empty list, so no image is chosen.
	 */
	private ArrayList<String> getImagesPath(String rootPath) {
		if (rootPath == null || "".equals(rootPath.trim()))
			return null;
		
		ArrayList<String> files = new ArrayList<String>();
		URL url = locator.getResource(rootPath);
		if (url == null) {
			files.add(rootPath);
			return files;
		}
		
		try {
			JarURLConnection connection = (JarURLConnection)url.openConnection();
			
			// An empty list is not returned here: null also makes getRandomImage give no image.
			if (connection.getJarEntry() == null)
				return null;
			
			if (connection.getJarEntry().isDirectory()) {
				String root = connection.getJarEntry().getName();

				JarEntry entry;
				String name;
				for(Enumeration<JarEntry> entries = connection.getJarFile().entries(); entries.hasMoreElements();) {
					entry = entries.nextElement();
					name = entry.getName().toLowerCase();
					// The extension is tested on the lowercased name; the path keeps the entry's
					// own case. Because the directory entry itself has no image extension, it is
					// never added.
					if (entry.getName().startsWith(root) && isImage(name)) {
						// Builds the path from the caller's root plus the entry's remainder; for
						// root images/head/ and entry images/head/a.png the result is
						// images/head/a.png.
						files.add(rootPath + entry.getName().replace(root, ""));
					}
				}	
			} else {
				files.add(rootPath);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return files;
	}
	
	/**
	 * Lowercases the name and accepts it when any listed extension appears at index 1 or later, so
	 * x.png matches while a bare .png does not.
	 */
	private static boolean isImage(String image) {
		for (IMAGE_EXTENTION img : IMAGE_EXTENTION.values()) {
			if (image.toLowerCase().indexOf(img.ext) >= 1)
				return true;
		}
		return false;
	}

	/**
	 * Sets a gradient from point 1 to point 2 only when the X, Y and color keys of both points and
	 * the op key are all present. getColor never returns null, so c is non-null exactly when the
	 * first three keys exist.
	 */
	private static void initGradientFilter(KVisualPage page, String template) {

		int x=0;
		int y=0;
		int x2=0;
		int y2=0;
		Color c=null;
		Color c2=null;
				
		if (getPropertyValue("awskin.{0}.background.gradient.filter.1.X", template) != null && 
				getPropertyValue("awskin.{0}.background.gradient.filter.1.Y", template) != null &&
				getPropertyValue("awskin.{0}.background.gradient.filter.1.color", template) != null) {
	
			x = getInt("awskin.{0}.background.gradient.filter.1.X", template);
			y = getInt("awskin.{0}.background.gradient.filter.1.Y", template);
			c = getColor("awskin.{0}.background.gradient.filter.1.color", template);
		
		}	
		
		if (c != null) {

			if (getPropertyValue("awskin.{0}.background.gradient.filter.2.X", template) != null && 
					getPropertyValue("awskin.{0}.background.gradient.filter.2.Y", template) != null &&
					getPropertyValue("awskin.{0}.background.gradient.filter.2.color", template) != null) {

				x2 = getInt("awskin.{0}.background.gradient.filter.2.X", template);
				y2 = getInt("awskin.{0}.background.gradient.filter.2.Y", template);
				c2 = getColor("awskin.{0}.background.gradient.filter.2.color", template);
			}

			if (c2 != null && getPropertyValue("awskin.{0}.background.gradient.filter.op", template) != null ) {
	
				int op = getInt("awskin.{0}.background.gradient.filter.op", template);
				page.setBackgroundGradientFilter(x,y,c,x2,y2,c2,op);
			}
		}
	}
	
	@Override
	public void intermediateReinit() {
		super.intermediateReinit();
	
		// Iterates backward so removing a panel does not shift the indices still to visit; all
		// JPanel children, such as the frames made by getTitledBorder, are removed.
		for ( int i = getComponentCount() - 1 ; i >= 0 ; i-- ) {
			Component c = getComponent(i); 
			if ( c instanceof JPanel ) {
				remove(c);
			}
		}

		// After this call, the JPanel children present take the page's component orientation, for
		// example right-to-left.
		initVisualControlsI18n();
	
		for ( int i = getComponentCount() - 1 ; i >= 0 ; i-- ) {
			Component c = getComponent(i); 
			if ( c instanceof JPanel ) {
				c.applyComponentOrientation(getComponentOrientation());
			}
		}
	}
	
	/**
	 * Tries the locale suffixes from most to least specific and returns the first non-empty value.
	 * For locale fr_CA without a variant, the keys tried are key_fr_CA_, key_fr_, key_fr_CA,
	 * key_fr and then key; each attempt also goes through the template fallback of
	 * getPropertyValue.
	 */
	public String getPropertyValueWithPattern(String property) {
		String result;
		String newProperty;
		
		Locale loc = Translator.getTranslator().getCurrentLocale() ;
		String country = loc.getCountry() ;
		String language = loc.getLanguage() ;
		String variant = loc.getVariant() ;
	
		newProperty = property + "_" + language + "_" + country + "_" + variant;
	 
		result = getPropertyValue(newProperty, template);
		if (result == null || (result != null && result.equals("")) ) {
			newProperty = property + "_" + language + "_" + variant;
			
			result = getPropertyValue(newProperty, template);
			if (result == null || (result != null && result.equals("")) ) {
				newProperty = property + "_" + language + "_" + country;
				
				result = getPropertyValue(newProperty, template);
				if (result == null || (result != null && result.equals("")) ) {
					newProperty = property + "_" + language;

					result = getPropertyValue(newProperty, template);
					if (result == null || (result != null && result.equals("")) ) {
						newProperty = property;
						
						result = getPropertyValue(newProperty, template);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the message for the given property from the un.asygate resource through
	 * IntlObj.createMessage.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asygate", property);		
	}
	
	static {
		// skinProperties is created first, so even if the class lookup or the file read fails,
		// lookups see an empty set and return null instead of failing on a null map.
		try {
			skinProperties = new Properties();
			
			locator = Class.forName("so.kernel.client.skin.DefaultSkinHook");
			URL propertiesUrl = locator.getResource("config/AWVisual.properties");
			
			// getResource returns null when the file is absent; the failed openStream is then
			// caught with the other errors and only printed.
			InputStream propertiesStream = propertiesUrl.openStream();
			skinProperties.load(propertiesStream);
			propertiesStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An unmodifiable list of nine of the borders inherited from KVisualPage, in a fixed order;
	 * callers can read it but cannot change it.
	 */
	public final static List<Border> borders = Collections.unmodifiableList(Arrays.asList(
			emptyBorder,	
			underlineFieldBorderGray,
			underlineFieldBorderRed,
			underlineFieldBorderYellow,	
			underlineFieldBorderBlue,
			underlineFieldBorderBlack,
			loweredBevelBorder,
			raisedBevelBorder,
			etchedBorder));

}

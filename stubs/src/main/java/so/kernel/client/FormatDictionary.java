/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import so.i18n.Translator;
import so.kernel.core.format.TextPatternFormatter;
import so.swing.i18n.format.DateFormatProxy;

/**
 * The server's formats, read from the classpath resource formats.properties: date.NAME is a
 * SimpleDateFormat pattern, numeric.NAME a DecimalFormat pattern and lookup.NAME the columns of
 * a lookup as COLUMN:WIDTH,COLUMN:WIDTH,...
 */
public class FormatDictionary {
    private static final FormatDictionary INSTANCE = new FormatDictionary();

    private static Properties formats;

    protected FormatDictionary() {
    }

    public static FormatDictionary getInstance() {
        return INSTANCE;
    }

    private static synchronized String getFormat(String key) {
        if (formats == null) {
            formats = new Properties();
            InputStream in = FormatDictionary.class.getResourceAsStream("/formats.properties");
            try {
                formats.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read formats.properties", e);
            }
        }
        return formats.getProperty(key);
    }

    private static Locale locale() {
        return Translator.getTranslator().getCurrentLocale();
    }

    /**
     * The named date format, else the locale's short date format.
     */
    public DateFormatProxy getDateFormat(String name) {
        String pattern = getFormat("date." + name);
        return new DateFormatProxy(pattern == null ? DateFormat.getDateInstance(DateFormat.SHORT, locale())
                : new SimpleDateFormat(pattern, locale()));
    }

    /**
     * The named numeric format, else the locale's number format.
     */
    public DecimalFormat getNumericFormat(String name) {
        String pattern = getFormat("numeric." + name);
        return pattern == null ? (DecimalFormat) NumberFormat.getNumberInstance(locale())
                : new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale()));
    }

    public TextPatternFormatter getTextFormat(String name) {
        return new TextPatternFormatter();
    }

    /**
     * The named lookup; an unknown name is read as a column list itself.
     */
    public KLookupModel getLookupFormat(String name) {
        String columns = getFormat("lookup." + name);
        return new KLookupModel(columns == null ? name : columns);
    }
}

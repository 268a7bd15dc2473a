/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.i18n;

import java.util.Locale;

/**
 * Holds the client's current locale.
 */
public class Translator {
    private static final Translator TRANSLATOR = new Translator();

    private Locale currentLocale = Locale.getDefault();

    public static Translator getTranslator() {
        return TRANSLATOR;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(Locale locale) {
        currentLocale = locale;
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.i18n;

/**
 * Message lookup. No translations exist in the stand-in, so every key is its own text.
 */
public class IntlObj {
    public static String createMessage(String bundle, String key) {
        return key;
    }
}

/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.skinParsers;

import java.awt.Font;

/**
 * Fonts of the skin. The stand-in has no font table of its own.
 */
public class FontRewriteSkinParser {
    /**
     * The font a name such as "Arial-BOLD-12" describes.
     */
    public static Font getKernelFont(String name) {
        return Font.decode(name);
    }

    public static Font getKernelFont(String key, Font defaultFont) {
        return defaultFont;
    }
}

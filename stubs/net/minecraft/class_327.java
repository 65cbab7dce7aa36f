// Stand-in for the game's TextRenderer: not the real game. Measures text in the font that DrawContext draws with.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    public final int field_2000 = 9;
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 8);

    /** Drops the formatting codes: a section sign and the character after it. */
    static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(plain(text), new FontRenderContext(null, true, true)).getWidth());
    }
}

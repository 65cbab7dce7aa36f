// Stand-in for the game's DrawContext: not the real game. Draws into a BufferedImage with Java2D, in GUI units
// scaled to window pixels; an item is a small square with its name's first letter.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class class_332 {
    private final Graphics2D g;
    private final class_327 textRenderer;

    public class_332(BufferedImage image, double scale, class_327 textRenderer) {
        g = image.createGraphics();
        g.scale(scale, scale);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(textRenderer.font);
        this.textRenderer = textRenderer;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51738(int x1, int x2, int y, int color) {
        method_25294(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void method_51742(int x, int y1, int y2, int color) {
        method_25294(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        // A colour without alpha is drawn opaque.
        if ((color & 0xFF000000) == 0) color |= 0xFF000000;
        String plain = class_327.plain(text);
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
            g.drawString(plain, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(plain, x, y + 7);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51433(textRenderer, text, x, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25303(textRenderer, text.string, centerX - textRenderer.method_1727(text.string) / 2, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | stack.name.hashCode() & 0x7F7F7F);
        method_51433(textRenderer, stack.name.substring(0, 1), x + 5, y + 4, 0xFFFFFF, false);
    }

    /**
     * Draws only the count, and nothing for a count of one, unlike the game, which also draws a
     * durability bar and a cooldown overlay.
     */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack.count == 1) return;
        String count = String.valueOf(stack.count);
        method_25303(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFF);
    }

    /**
     * The box sits at a fixed offset up and right of the point and shows only the name, unlike the
     * game's tooltip, which lists the stack's tooltip lines and moves to stay on screen.
     */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        int width = textRenderer.method_1727(stack.name);
        method_25294(x + 8, y - 16, x + 16 + width, y - 3, 0xF0100010);
        method_51433(textRenderer, stack.name, x + 12, y - 14, 0xFFFFFF, false);
    }
}

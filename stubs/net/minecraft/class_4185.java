// Stand-in for the game's ButtonWidget: not the real game. A labelled box that runs its action when pressed.
package net.minecraft;

public class class_4185 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width, height;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Unless this is called the button has zero size and contains no point, unlike the game's
         * builder, which defaults to 150 by 20.
         */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }

    public final String message;
    public final int x, y, width, height;
    private final class_4241 onPress;

    private class_4185(class_7840 builder) {
        message = builder.message.string;
        onPress = builder.onPress;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void press() {
        onPress.onPress(this);
    }

    void render(class_332 context, class_327 textRenderer) {
        context.method_25294(x, y, x + width, y + height, 0xFF6E6E6E);
        context.method_27534(textRenderer, class_2561.method_43470(message), x + width / 2,
                y + (height - textRenderer.field_2000) / 2 + 1, 0xFFFFFF);
    }
}

// Stand-in for Minecraft 1.20.1 class_342 [TextFieldWidget]: a one-line text field (cursor kept at the end).
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private class_2561 placeholder;
    private Consumer<String> changedListener;
    private Predicate<String> textPredicate = s -> true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.font = font;
    }

    public String method_1882() { return text; }

    public void method_1852(String value) {
        if (!textPredicate.test(value)) return;
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        changed();
    }

    // Inserts typed text, cut to what still fits; dropped if the predicate rejects the result.
    public void method_1867(String typed) {
        StringBuilder valid = new StringBuilder();
        for (char c : typed.toCharArray()) if (class_155.method_643(c)) valid.append(c);
        String insert = valid.substring(0, Math.min(valid.length(), Math.max(0, maxLength - text.length())));
        String next = text + insert;
        // The real write still calls the changed listener when nothing is inserted; this stub
        // returns without calling it.
        if (insert.isEmpty() || !textPredicate.test(next)) return;
        text = next;
        changed();
    }

    private void changed() {
        if (changedListener != null) changedListener.accept(text);
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1868(int color) { this.editableColor = color; }
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }
    public void method_1890(Predicate<String> predicate) { this.textPredicate = predicate; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            changed();
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22764 || !method_25370() || !class_155.method_643(chr)) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    // Backspace only; other editing keys are not modelled.
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !method_25370() || keyCode != 259) return false;
        if (!text.isEmpty()) {
            String next = text.substring(0, text.length() - 1);
            if (textPredicate.test(next)) {
                text = next;
                changed();
            }
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // No background box, cursor or suggestion is drawn, and text sits at the top y, where the
        // real field centres it vertically when drawing a background.
        int inset = drawsBackground ? 4 : 0;
        if (text.isEmpty() && !method_25370() && placeholder != null) {
            context.method_51439(font, placeholder, method_46426() + inset, method_46427(), editableColor, true);
        } else {
            context.method_51433(font, font.method_27523(text, width - 2 * inset), method_46426() + inset, method_46427(),
                    editableColor, true);
        }
    }
}

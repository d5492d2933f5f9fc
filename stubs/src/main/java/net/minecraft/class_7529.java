// Stand-in for Minecraft 1.20.1 class_7529 [EditBoxWidget]: a multi-line text area over a class_7530.
package net.minecraft;

import java.util.function.Consumer;

public class class_7529 extends class_339 {
    private final class_327 font;
    private final class_2561 placeholder;
    private final class_7530 field_39509 = new class_7530();

    public class_7529(class_327 font, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void method_44402(int maxLength) { field_39509.setMaxLength(maxLength); }
    public void method_44400(String text) { field_39509.setText(text); }
    public void method_44401(Consumer<String> listener) { field_39509.setChangeListener(listener); }
    public String method_44405() { return field_39509.getText(); }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22764 || !method_25370() || !class_155.method_643(chr)) return false;
        field_39509.method_44420(Character.toString(chr));
        return true;
    }

    // Backspace and Enter; other editing keys are not modelled.
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 259) field_39509.backspace();
        else if (keyCode == 257 || keyCode == 335) field_39509.method_44420("\n");
        else return false;
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String text = field_39509.getText();
        if (text.isEmpty() && !method_25370()) {
            context.method_51439(font, placeholder, method_46426() + 4, method_46427() + 4, 0xFF808080, false);
            return;
        }
        int line = 0;
        // Lines break only at newline characters; the game also wraps text at the widget width and
        // draws a border, cursor and scrollbar.
        for (String part : text.split("\n", -1)) {
            context.method_51433(font, part, method_46426() + 4, method_46427() + 4 + line++ * font.field_2000, 0xFFE0E0E0, false);
        }
    }
}

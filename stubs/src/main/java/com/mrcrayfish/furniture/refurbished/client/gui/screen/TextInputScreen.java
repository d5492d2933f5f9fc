// Stand-in for Refurbished Furniture's TextInputScreen: one text field, Confirm (enabled while the validator accepts) and Cancel.
package com.mrcrayfish.furniture.refurbished.client.gui.screen;

import java.util.function.Function;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TextInputScreen extends class_437 {
    private final class_2561 hint;
    private final Function<String, Boolean> callback;
    private Function<String, Boolean> validator = value -> true;
    private int maxLength = 32;
    protected class_342 editBox;
    private class_4185 confirmButton;

    public TextInputScreen(class_2561 title, class_2561 hint, Function<String, Boolean> callback) {
        super(title);
        this.hint = hint;
        this.callback = callback;
    }

    public void setValidator(Function<String, Boolean> validator) { this.validator = validator; }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    @Override
    protected void method_25426() {
        String text = editBox != null ? editBox.method_1882() : "";
        int left = field_22789 / 2 - 100;
        int top = field_22790 / 2 - 30;
        editBox = method_37063(new class_342(field_22793, left, top, 200, 20, field_22785));
        editBox.method_1880(maxLength);
        editBox.method_47404(hint);
        editBox.method_1852(text);
        editBox.method_1863(value -> updateConfirm());
        confirmButton = method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"), button -> submit())
                .method_46434(left, top + 30, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                .method_46434(left + 102, top + 30, 98, 20).method_46431());
        method_25395(editBox);
        updateConfirm();
    }

    private void updateConfirm() { confirmButton.field_22763 = validator.apply(editBox.method_1882()); }

    // Sends the text when the validator accepts it; closes when the callback accepts it.
    public void submit() {
        String value = editBox.method_1882();
        if (validator.apply(value) && callback.apply(value)) method_25419();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) {
            submit();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 45, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}

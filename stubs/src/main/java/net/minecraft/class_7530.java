// Stand-in for Minecraft 1.20.1 class_7530 [EditBox]: the multi-line text model behind class_7529 (cursor at the end).
package net.minecraft;

import java.util.function.Consumer;

public class class_7530 {
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    private Consumer<String> changeListener = s -> { };

    public String getText() { return text; }

    public void setText(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        changeListener.accept(text);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) setText(text);
    }

    public void setChangeListener(Consumer<String> listener) { this.changeListener = listener; }

    // replaceSelection: inserts at the cursor, cut to the room left under the limit.
    public void method_44420(String insert) {
        int room = maxLength - text.length();
        if (room <= 0 || insert.isEmpty()) return;
        text = text + (insert.length() > room ? insert.substring(0, room) : insert);
        changeListener.accept(text);
    }

    public void backspace() {
        if (text.isEmpty()) return;
        text = text.substring(0, text.length() - 1);
        changeListener.accept(text);
    }
}

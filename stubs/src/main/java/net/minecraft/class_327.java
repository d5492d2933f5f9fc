// Stand-in for Minecraft 1.20.1 class_327 [TextRenderer]: every character is the same width.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;
    private final int charWidth;

    public class_327(int charWidth) { this.charWidth = charWidth; }

    public int method_1727(String text) { return text == null ? 0 : text.length() * charWidth; }

    public int method_27525(class_5348 text) {
        // Only class_2561 texts are measured; any other class_5348 gives 0, while the real
        // renderer measures it.
        return text instanceof class_2561 t ? method_1727(t.getString()) : 0;
    }

    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / charWidth)));
    }

    // Wraps at spaces where possible; a word longer than the width is cut.
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        String rest = text instanceof class_2561 t ? t.getString() : "";
        int perLine = Math.max(1, maxWidth / charWidth);
        List<class_5481> lines = new ArrayList<>();
        while (rest.length() > perLine) {
            int cut = rest.lastIndexOf(' ', perLine);
            if (cut <= 0) cut = perLine;
            String line = rest.substring(0, cut);
            lines.add(() -> line);
            rest = rest.substring(cut).stripLeading();
        }
        String last = rest;
        lines.add(() -> last);
        return lines;
    }
}

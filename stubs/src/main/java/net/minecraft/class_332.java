// Stand-in for Minecraft 1.20.1 class_332 [DrawContext]: draws nothing; records texts, tooltips, textures and items.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    public final List<class_2960> textures = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        textures.add(texture);
    }

    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v, int regionW, int regionH,
            int texW, int texH) {
        textures.add(texture);
    }

    /**
     * Draws and records nothing, so a test cannot see filled rectangles, unlike the real fill.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { }

    /**
     * The scissor calls do nothing here, so text outside a clipped area is still recorded in
     * texts.
     */
    public void method_44379(int x1, int y1, int x2, int y2) { }

    public void method_44380() { }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        texts.add(text.getString());
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_51439(font, text, x, y, color, true);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(text);
        return x + font.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) { tooltips.add(text.getString()); }

    public void method_51447(class_327 font, List<? extends class_5481> lines, int x, int y) {
        tooltips.add(lines.stream().map(class_5481::getString).collect(Collectors.joining("\n")));
    }

    public void method_51445(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) items.add(stack);
    }
}

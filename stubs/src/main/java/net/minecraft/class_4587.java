// Stand-in for Minecraft 1.20.1 class_4587 [MatrixStack]: a stack of scale-then-translate transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    // {scaleX, scaleY, scaleZ, translateX, translateY, translateZ}
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new float[]{1, 1, 1, 0, 0, 0}); }

    public void method_22903() { stack.push(stack.peek().clone()); }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pop on an empty matrix stack");
        stack.pop();
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] *= x; m[1] *= y; m[2] *= z;
    }

    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[3] += m[0] * x; m[4] += m[1] * y; m[5] += m[2] * z;
    }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    // Harness: pushes not yet popped, and the current transform.
    public int depth() { return stack.size() - 1; }

    public float[] current() { return stack.peek().clone(); }
}

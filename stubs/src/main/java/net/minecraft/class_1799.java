// Stand-in for Minecraft 1.20.1 class_1799 [ItemStack]: item, count and optional NBT.
package net.minecraft;

import java.util.Objects;

/**
 * Holds an item, a count and an optional NBT compound; an empty stack reports air and count 0,
 * copying or splitting one yields field_8037, and setting the count of field_8037 itself is
 * ignored.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0); // EMPTY
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) { method_7939(count - amount); }

    /** split: takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 out = method_7972();
        out.method_7939(n);
        method_7934(n);
        return n <= 0 ? field_8037 : out;
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    public boolean method_7985() { return !method_7960() && nbt != null && !nbt.method_10541().isEmpty(); }

    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    /** canCombine: same item and equal NBT. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    /** writeNbt: {id, Count, tag}. */
    public class_2487 method_7953(class_2487 out) {
        out.method_10582("id", method_7909().toString());
        out.method_10567("Count", (byte) method_7947());
        if (nbt != null) {
            out.method_10566("tag", nbt.method_10553());
        }
        return out;
    }

    @Override
    public String toString() { return method_7947() + " " + method_7909() + (nbt == null ? "" : nbt.toString()); }
}

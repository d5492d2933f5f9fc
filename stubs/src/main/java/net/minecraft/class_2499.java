// Stand-in for Minecraft 1.20.1 class_2499 [NbtList]: a list of NBT compounds or lists.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public byte method_10711() { return 9; }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        items.forEach(e -> copy.items.add(e.method_10707()));
        return copy;
    }

    /** getHeldType: 0 when empty. */
    public int method_10601() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    /** getCompound: a new empty compound when that element is not one. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2520 get(int index) { return items.get(index); }

    @Override
    public void add(int index, class_2520 e) { items.add(index, e); }

    @Override
    public int size() { return items.size(); }
}

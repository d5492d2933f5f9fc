// Stand-in for Minecraft 1.20.1 class_1703 [ScreenHandler]: a menu with a sync id and slots.
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211(); // slots
    public final int field_7763; // syncId
    private final class_3917<?> type;
    public int contentUpdates;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { return type; }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** Adds the 36 player slots below a container whose top edge is y. */
    protected void addPlayerSlots(class_1661 inventory, int y) {
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, y + (i < 9 ? 58 : i / 9 * 18 - 18)));
        }
    }

    public abstract boolean method_7597(class_1657 player);

    /** onClosed. */
    public void method_7595(class_1657 player) {
    }

    /** sendContentUpdates: counted in contentUpdates. */
    public void method_7623() { contentUpdates++; }
}

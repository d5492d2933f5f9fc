// Stand-in for Minecraft 1.20.1 class_1707 [GenericContainerScreenHandler]: a container's slots then the player's 36.
package net.minecraft;

/**
 * Its type is null and method_7597 only checks that this is the player's open menu.
 */
public class class_1707 extends class_1703 {
    private final class_1263 inventory;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(null, syncId);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < inventory.method_5439(); i++) {
            method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        addPlayerSlots(playerInventory, 32 + (inventory.method_5439() + 8) / 9 * 18);
    }

    public class_1263 method_7629() { return inventory; }

    @Override
    public boolean method_7597(class_1657 player) { return player.field_7512 == this; }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
    }
}

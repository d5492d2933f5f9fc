// Stand-in for Minecraft 1.20.1 class_3324 [PlayerManager]: the list of online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID id) {
        return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }

    public void add(class_3222 player) { players.add(player); }

    /**
     * Only unlists; the game's removal also saves the player.
     */
    public void remove(class_3222 player) { players.remove(player); }
}

/*
 * Checks the pure helpers behind the diet tabs: hit-testing with the arguments 100 and 200,
 * toggling one diet's mailboxes in a selection set, and placing the tabs so they fit inside
 * windows from narrow to large.
 */
package dev.beldaza.postboxaddon.diet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class DietSelectionTest {
    @Test
    void tabsAreHitOnlyInsideTheirRows() {
        assertEquals(0, DietSelection.hit(48, 268, 100, 200));
        assertEquals(2, DietSelection.hit(95.9, 349.9, 100, 200));
        // Edges probed: x 48 is inside and 96 outside, y 268 inside and 350 outside, and 292 to
        // 296.9 falls between two tabs.
        for (double[] miss : new double[][] {{47.9, 270}, {96, 270}, {60, 267.9}, {60, 292}, {60, 296.9}, {60, 350}}) {
            assertEquals(-1, DietSelection.hit(miss[0], miss[1], 100, 200));
        }
    }

    @Test
    void tabSelectsTheRestOfAPartlySelectedDiet() {
        UUID veg = UUID.randomUUID(), picked = UUID.randomUUID(), meat = UUID.randomUUID(), none = UUID.randomUUID();
        Set<UUID> selected = new HashSet<>(Set.of(picked));
        // Only one diet-2 mailbox was selected, so toggling diet 2 adds the other and leaves the
        // diet-1 and unlisted mailboxes alone.
        DietSelection.toggle(selected, List.of(veg, picked, meat, none), Map.of(veg, 2, picked, 2, meat, 1), 2);
        assertEquals(Set.of(veg, picked), selected);
    }

    @Test
    void layoutLeavesRoomForTheTabsInsideTheWindow() {
        for (int[] size : new int[][] {{232, 480}, {400, 240}, {854, 480}, {1920, 1080}}) {
            float scale = DietSelection.scale(size[0], size[1]);
            int x = DietSelection.x(size[0], scale);
            // Tabs span from OFFSET left of x to 392 right of it in unscaled units, and both ends
            // must land inside the window after scaling.
            assertTrue((x - DietSelection.OFFSET) * scale >= 0 && (x + 392) * scale <= size[0], size[0] + "x" + size[1]);
        }
    }
}

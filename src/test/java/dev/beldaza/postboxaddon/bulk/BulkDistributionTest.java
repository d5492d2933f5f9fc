/*
 * Checks two methods. BulkDistribution.plan pools matching stacks from the first six supply slots
 * into groups and splits each group evenly across the recipients. takeOneAllocation removes one
 * recipient's share from the supply. A plan reports each group's total, share and remainder, the
 * overall leftover, one mailbox's package items, and an error when the items can't be sent.
 */
package dev.beldaza.postboxaddon.bulk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import org.junit.jupiter.api.Test;

class BulkDistributionTest {
    private static class_1799 feathers(int count) { return new class_1799(class_1802.field_8153, count); }

    /**
     * The extra name data keeps these stacks apart from plain feathers, so they form a group of
     * their own.
     */
    private static class_1799 quills(int count) {
        var stack = feathers(count);
        stack.method_7948().method_10582("Name", "Quill");
        return stack;
    }

    private static class_1277 supply(class_1799... stacks) {
        var supply = new class_1277(stacks.length);
        for (int i = 0; i < stacks.length; i++) supply.method_5447(i, stacks[i]);
        return supply;
    }

    private static List<Integer> counts(class_1277 supply) {
        return supply.field_5828.stream().map(class_1799::method_7947).toList();
    }

    /**
     * For 4 mailboxes, 6 and 7 plain feathers pool to 13, giving 3 each with 1 left. The 5 quills
     * stay separate and give 1 each with 1 left, so the leftover is 2. One mailbox's package is
     * listed as 4 single items, with the quill last and keeping its tag.
     */
    @Test
    void planPoolsMatchingStacksAndSplitsEachGroupEvenly() {
        var plan = BulkDistribution.plan(supply(feathers(6), quills(5), feathers(7)), 4);
        assertNull(plan.error());
        assertEquals(2, plan.groups().size());
        var pooled = plan.groups().get(0);
        assertEquals(List.of(13, 3, 1), List.of(pooled.total(), pooled.each(), pooled.remainder()));
        var tagged = plan.groups().get(1);
        assertEquals(List.of(5, 1, 1), List.of(tagged.total(), tagged.each(), tagged.remainder()));
        assertEquals(2, plan.leftover());
        assertEquals(4, plan.packageItems().size());
        assertTrue(plan.packageItems().stream().allMatch(s -> s.method_7947() == 1));
        assertEquals(quills(1).method_7969(), plan.packageItems().get(3).method_7969());
    }

    /**
     * The seventh slot holds 40 feathers but is ignored: the total is 2, and with two recipients
     * each gets one item.
     */
    @Test
    void planReadsOnlyTheSixPackageSlots() {
        var source = supply(feathers(2), class_1799.field_8037, class_1799.field_8037, class_1799.field_8037,
                class_1799.field_8037, class_1799.field_8037, feathers(40));
        assertEquals(2, BulkDistribution.plan(source, 1).groups().get(0).total());
        assertEquals(1, BulkDistribution.plan(source, 2).packageItems().size());
    }

    /**
     * Zero recipients keeps all 5 items as leftover. With 2 mailboxes, 4 feathers and 10 quills
     * give 2 + 5 = 7 items each, which is over 6, while 8 quills give exactly 6 and pass.
     */
    @Test
    void planRefusesNoRecipientsTooFewItemsAndOverSixPerMailbox() {
        assertEquals("Select at least one mailbox", BulkDistribution.plan(supply(feathers(5)), 0).error());
        assertEquals(5, BulkDistribution.plan(supply(feathers(5)), 0).leftover());
        assertEquals("Not enough items for every mailbox", BulkDistribution.plan(supply(feathers(2)), 3).error());
        assertEquals("Over 6 items per mailbox (max 6)", BulkDistribution.plan(supply(feathers(4), quills(10)), 2).error());
        assertTrue(BulkDistribution.plan(supply(feathers(4), quills(8)), 2).valid());
    }

    /**
     * Over 3 recipients, 7 feathers give 2 each and 4 quills give 1 each. The first take empties
     * the single feather in slot 0 before taking one from slot 2, so the counts go from 1, 4, 6 to
     * 0, 3, 5. After three takes only one feather is left, less than a share of 2, so a fourth
     * take throws. Taking never changes the plan's leftover.
     */
    @Test
    void takeOneAllocationTakesEachGroupAcrossSplitStacksAndFailsOnChangedSupply() {
        var source = supply(feathers(1), quills(4), feathers(6));
        var plan = BulkDistribution.plan(source, 3);
        BulkDistribution.takeOneAllocation(source, plan);
        assertEquals(List.of(0, 3, 5), counts(source));
        BulkDistribution.takeOneAllocation(source, plan);
        BulkDistribution.takeOneAllocation(source, plan);
        assertEquals(List.of(0, 1, 1), counts(source));
        assertEquals(2, plan.leftover());
        assertThrows(IllegalStateException.class, () -> BulkDistribution.takeOneAllocation(source, plan));
    }
}

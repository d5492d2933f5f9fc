/*
 * Splits the first six slots of a source inventory evenly among a number of recipients. `plan`
 * reads the slots without changing them: it merges stacks that can combine into groups, works out
 * each group's per-recipient share and remainder, and builds the single-count item copies that
 * make up one package. `takeOneAllocation` is called once for each delivered package and removes
 * one share of every group from the source. It relies on the source still holding what `plan`
 * counted.
 */
package dev.beldaza.postboxaddon.bulk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

public final class BulkDistribution {
    /**
     * One merged kind of item: `sample` is a copied template, `total` the summed count, `each` the
     * share per recipient and `remainder` what cannot be split evenly.
     */
    public record Group(class_1799 sample, int total, int each, int remainder) {}
    /**
     * `packageItems` holds one package's contents as count-1 copies, `leftover` is the sum of all
     * group remainders, and a non-null `error` marks the plan as unusable.
     */
    public record Plan(List<Group> groups, List<class_1799> packageItems, int leftover, String error) {
        public boolean valid() { return error == null; }
    }

    private BulkDistribution() {}

    /** Computes equal group allocations and current remainder without changing the menu inventory. */
    public static Plan plan(class_1263 source, int recipients) {
        var templates = new ArrayList<class_1799>();
        var counts = new ArrayList<Integer>();
        // Only the first six slots are read, matching the six package slots.
        for (int slot = 0; slot < Math.min(6, source.method_5439()); slot++) {
            var stack = source.method_5438(slot);
            if (stack.method_7960()) continue;
            int index = -1;
            // Linear search for an earlier template that this stack can combine with, so split
            // stacks of one item form a single group.
            for (int i = 0; i < templates.size(); i++) if (class_1799.method_31577(templates.get(i), stack)) { index = i; break; }
            // The template is a copy, so later changes to the slot do not alter it.
            if (index < 0) { templates.add(stack.method_7972()); counts.add(stack.method_7947()); }
            else counts.set(index, counts.get(index) + stack.method_7947());
        }
        var groups = new ArrayList<Group>();
        var one = new ArrayList<class_1799>();
        int remainder = 0, used = 0;
        for (int i = 0; i < templates.size(); i++) {
            // Example: slots of 5 and 5 of one item plus 2 of another, with 3 recipients, give
            // each 3 and remainder 1 for the first group, and each 0 and remainder 2 for the
            // second. That makes `used` 3 and `leftover` 3.
            int total = counts.get(i), each = recipients > 0 ? total / recipients : 0;
            int leftover = recipients > 0 ? total % recipients : total;
            remainder += leftover;
            groups.add(new Group(templates.get(i), total, each, leftover));
            // `used` counts the items that go into one package, summed over all groups.
            used += each;
            // Per-package items are only built while the allocation still fits the six slots.
            if (used <= 6) for (int n = 0; n < each; n++) { var copy = templates.get(i).method_7972(); copy.method_7939(1); one.add(copy); }
        }
        // The checks run in order, so zero recipients is reported before the empty and over-six
        // cases.
        String error = null;
        if (recipients < 1) error = "Select at least one mailbox";
        else if (used == 0) error = "Not enough items for every mailbox";
        else if (used > 6) error = "Over 6 items per mailbox (max 6)";
        return new Plan(List.copyOf(groups), List.copyOf(one), remainder, error);
    }

    /** Removes one per-recipient allocation from the source, matched by group template. */
    public static void takeOneAllocation(class_1263 source, Plan plan) {
        // Walks the groups in plan order and takes `each` items per group from matching slots,
        // from the first slot onward.
        for (var group : plan.groups()) {
            int left = group.each();
            for (int slot = 0; slot < Math.min(6, source.method_5439()) && left > 0; slot++) {
                var stack = source.method_5438(slot);
                if (stack.method_7960() || !class_1799.method_31577(stack, group.sample())) continue;
                // A share can span several slots, for example 3 taken as 2 from one slot and 1
                // from the next.
                int taken = Math.min(left, stack.method_7947());
                stack.method_7934(taken);
                left -= taken;
                source.method_5431();
            }
            // Throws if the matching slots no longer hold a full share.
            if (left != 0) throw new IllegalStateException("Supply changed during delivery");
        }
    }
}

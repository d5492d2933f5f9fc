// Stand-in for Refurbished Furniture's Mailbox: a registered mailbox whose queued packages tick into its block entity.
package com.mrcrayfish.furniture.refurbished.mail;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import java.util.*;
import net.minecraft.*;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.mutable.MutableObject;

public record Mailbox(UUID id, DeliveryService service, class_2338 pos, MutableObject<UUID> owner,
        MutableObject<String> customName, Queue<class_1799> queue, MutableBoolean removed) implements IMailbox {
    @Override
    public UUID getId() { return id; }

    @Override
    public Optional<GameProfile> getOwner() {
        return Optional.ofNullable(owner.getValue()).map(uuid -> new GameProfile(uuid, service.playerName(uuid)));
    }

    @Override
    public Optional<String> getCustomName() { return Optional.ofNullable(customName.getValue()); }

    /** In a loaded chunk: drops the mailbox once its block entity is gone, else moves the queue head into the first empty slot. */
    public void tick() {
        class_3218 world = service.getServer() == null ? null : service.getServer().method_30002();
        if (world == null || removed.booleanValue()
                || !world.method_14178().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return;
        }
        if (!(world.method_8321(pos) instanceof MailboxBlockEntity be) || be.method_11015()) {
            removed.setTrue();
            service.remove(id);
            return;
        }
        for (int slot = 0; slot < be.method_5439() && !queue.isEmpty(); slot++) {
            if (be.method_5438(slot).method_7960()) {
                be.method_5447(slot, queue.poll());
                return;
            }
        }
    }
}

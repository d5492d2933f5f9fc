// Stand-in for Refurbished Furniture's DeliveryService: one per server; the mailboxes by id and their delivery queues.
package com.mrcrayfish.furniture.refurbished.mail;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.block.MailboxBlock;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import java.lang.ref.WeakReference;
import java.util.*;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.mutable.MutableObject;

public class DeliveryService {
    public static final int MAX_QUEUE_SIZE = 16;
    private static final Map<MinecraftServer, DeliveryService> SERVICES = new WeakHashMap<>();
    private final WeakReference<MinecraftServer> server;
    private final Map<UUID, Mailbox> mailboxes = new HashMap<>();
    private final Map<UUID, String> playerNames = new HashMap<>();

    protected DeliveryService(MinecraftServer server) { this.server = new WeakReference<>(server); }

    public static synchronized Optional<DeliveryService> get(MinecraftServer server) {
        return Optional.ofNullable(server).map(s -> SERVICES.computeIfAbsent(s, DeliveryService::new));
    }

    public static boolean isBannedItem(class_1799 stack) { return stack.method_7909() instanceof PackageItem; }

    public MinecraftServer getServer() { return server.get(); }

    /** Harness: puts a mailbox block (ENABLED false) and its block entity at pos in the overworld and registers it. */
    public Mailbox placeMailbox(class_2338 pos, GameProfile owner, String customName) {
        getServer().method_30002().method_8652(pos, MailboxBlock.INSTANCE.method_9564(), 3);
        MailboxBlockEntity be = new MailboxBlockEntity(pos);
        getServer().method_30002().addBlockEntity(be);
        if (owner != null) {
            playerNames.put(owner.getId(), owner.getName());
        }
        Mailbox mailbox = new Mailbox(UUID.randomUUID(), this, pos, new MutableObject<>(owner == null ? null : owner.getId()),
                new MutableObject<>(customName), new ArrayDeque<>(), new MutableBoolean(false));
        be.setMailbox(mailbox);
        mailboxes.put(mailbox.id(), mailbox);
        return mailbox;
    }

    public List<IMailbox> getMailboxes() { return new ArrayList<>(mailboxes.values()); }

    /** Queues the stack; fails for an unknown mailbox or a full queue (MAX_QUEUE_SIZE). */
    public DeliveryResult sendMail(UUID mailboxId, class_1799 stack) {
        Mailbox mailbox = mailboxes.get(mailboxId);
        if (mailbox == null || mailbox.removed().booleanValue()) {
            return DeliveryResult.failure("gui.refurbished_furniture.mailbox.unknown");
        }
        if (mailbox.queue().size() >= MAX_QUEUE_SIZE) {
            return DeliveryResult.failure("gui.refurbished_furniture.mailbox.full");
        }
        mailbox.queue().add(stack);
        return DeliveryResult.delivered();
    }

    public void tick() { new ArrayList<>(mailboxes.values()).forEach(Mailbox::tick); }

    /** An online player's name, else the one remembered, else null. */
    String playerName(UUID id) {
        class_3222 online = getServer() == null ? null : getServer().method_3760().method_14602(id);
        return online != null ? online.method_7334().getName() : playerNames.get(id);
    }

    void remove(UUID id) { mailboxes.remove(id); }
}

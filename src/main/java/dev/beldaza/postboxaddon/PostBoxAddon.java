/*
 * Sets up mail alerts on the server: it loads both configs, registers server networking, and then
 * reacts to mail being sent, players joining and server ticks. onMailSent records a delivery in
 * MailAlertState and either notifies an online recipient or leaves a pending count for login; the
 * join handler drains that count, and a tick handler checks unopened-mail reminders for everyone
 * online once per 20 ticks. Every message goes through send, which builds a coloured two-part text
 * and can play a sound.
 */
package dev.beldaza.postboxaddon;

import dev.beldaza.postboxaddon.config.CloseAfterSendConfig;
import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.config.ConfigNetworking;
import dev.beldaza.postboxaddon.config.PostBoxConfig;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class PostBoxAddon implements ModInitializer {
    public static final String MOD_ID = "refurbished_postbox_addon";
    /**
     * Counts server ticks between reminder sweeps; it climbs from 1 to 20 and is then reset to 0.
     */
    private static int reminderTicker;

    @Override
    public void onInitialize() {
        ConfigManager.load();
        CloseAfterSendConfig.load();
        ConfigNetworking.registerServer();
        ServerPlayConnectionEvents.JOIN.register((handler, sender, serverInstance) -> {
            var player = handler.field_14140;
            PostBoxConfig.MailNotifications settings = ConfigManager.local().mailNotifications;
            MailAlertState alerts = MailAlertState.get(serverInstance);
            // takePending clears the count even when login notices are off, so disabled alerts do
            // not pile up for later.
            int pending = alerts.takePending(player.method_5667());
            if (pending > 0 && settings.enabled && settings.notifyOnLogin) {
                notifyDelivery(player, pending, settings);
                // Restarting the reminder clocks after the login notice stops the same mail from
                // also firing a reminder right away.
                alerts.resetReminderClock(player.method_5667(), serverInstance.method_30002().method_8532());
            } else {
                // Without a login notice, the join still checks reminders at once instead of
                // waiting for the next sweep.
                checkRemindersFor(serverInstance, player, settings);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Because of the pre-increment, calls 1 to 19 return early and call 20 resets the
            // counter and runs the sweep.
            if (++reminderTicker < 20) return;
            reminderTicker = 0;
            PostBoxConfig.MailNotifications settings = ConfigManager.local().mailNotifications;
            if (!settings.enabled || !settings.unopenedReminders) return;
            for (var player : server.method_3760().method_14571()) checkRemindersFor(server, player, settings);
        });
    }

    public static void onMailSent(MinecraftServer server, UUID recipientUuid) {
        PostBoxConfig.MailNotifications settings = ConfigManager.local().mailNotifications;
        if (!settings.enabled) return;
        var online = server.method_3760().method_14602(recipientUuid);
        // Only offline recipients get a pending count, and only while login notices are on; the
        // delivery is tracked for reminders either way.
        boolean pending = online == null && settings.notifyOnLogin;
        MailAlertState.get(server).addDelivery(recipientUuid, server.method_30002().method_8532(), pending);
        if (online != null && settings.notifyWhileOnline) notifyDelivery(online, 1, settings);
    }

    private static void checkRemindersFor(MinecraftServer server, class_3222 player,
            PostBoxConfig.MailNotifications settings) {
        if (!settings.enabled || !settings.unopenedReminders) return;
        // Days become ticks in long arithmetic: 2 days give 48000.
        long interval = settings.reminderIntervalMinecraftDays * 24_000L;
        int due = MailAlertState.get(server).markDueReminders(player.method_5667(),
                server.method_30002().method_8532(), interval);
        if (due > 0) notifyReminder(player, due, settings);
    }

    private static void notifyDelivery(class_3222 player, int count,
            PostBoxConfig.MailNotifications settings) {
        // One item uses the singular text; otherwise each {count} in the plural pattern is
        // replaced, for example with 3.
        String body = count == 1 ? settings.singleDeliveryText
                : settings.multipleDeliveriesText.replace("{count}", Integer.toString(count));
        send(player, settings.title, body, settings);
    }

    private static void notifyReminder(class_3222 player, int count,
            PostBoxConfig.MailNotifications settings) {
        String body = count == 1 ? settings.singleReminderText
                : settings.multipleReminderText.replace("{count}", Integer.toString(count));
        send(player, settings.reminderTitle, body, settings);
    }

    private static void send(class_3222 player, String title, String body,
            PostBoxConfig.MailNotifications settings) {
        // Colours fall back to the given ARGB defaults; masking with 0xFFFFFF drops the alpha
        // byte, so 0xFFAAAAAA becomes 0xAAAAAA for the style.
        int titleColor = ConfigManager.color(settings.titleColor, 0xFFFFFFFF);
        int detailColor = ConfigManager.color(settings.detailColor, 0xFFAAAAAA);
        class_5250 message = class_2561.method_43470(title).method_27694(style ->
                style.method_36139(titleColor & 0xFFFFFF).method_10982(settings.boldTitle));
        // The body is set to not bold on purpose, so a bold title does not carry over to it.
        message.method_10852(class_2561.method_43470("  " + body)
                .method_27694(style -> style.method_36139(detailColor & 0xFFFFFF).method_10982(false)));
        player.method_7353(message, false);
        if (settings.playSound) {
            // An id that does not parse, or is not in the registry, plays nothing instead of
            // failing.
            class_2960 id = class_2960.method_12829(settings.sound);
            class_3414 soundEvent = id == null ? null : class_7923.field_41172.method_10223(id);
            if (soundEvent != null) {
                player.method_17356(soundEvent, class_3419.field_15248, settings.soundVolume, settings.soundPitch);
            }
        }
    }
}

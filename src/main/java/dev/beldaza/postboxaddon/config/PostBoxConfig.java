/*
 * Plain data holder for the addon's settings, with defaults set in field initializers so values
 * absent from the JSON keep them.
 */
package dev.beldaza.postboxaddon.config;

public final class PostBoxConfig {
    public int configVersion = 3;
    public MailNotifications mailNotifications = new MailNotifications();
    public PostBoxScreen postBoxScreen = new PostBoxScreen();

    /**
     * Deep copy by serialising to JSON and back with ConfigManager.GSON, so nested sections are
     * new objects rather than shared with this one.
     */
    public PostBoxConfig copy() {
        return ConfigManager.GSON.fromJson(ConfigManager.GSON.toJson(this), PostBoxConfig.class);
    }

    public static final class PostBoxScreen {
        public boolean showStatusTooltip = true;
        public int mailboxNameMaxPixelWidth = 67;

        public boolean closeAfterSend = true;

        public boolean keepRecipientsSelectedAfterSend = true;
    }

    public static final class MailNotifications {
        public boolean enabled = true;
        public boolean notifyWhileOnline = true;
        public boolean notifyOnLogin = true;
        public String title = "You've got mail!";
        public String singleDeliveryText = "A package is waiting for you.";
        /**
         * Contains a {count} token; the single-delivery text has none.
         */
        public String multipleDeliveriesText = "{count} packages are waiting for you.";
        /**
         * Colours are kept as #RRGGBB strings and the sound as a namespaced id string.
         */
        public String titleColor = "#FFFFFF";
        public String detailColor = "#AAAAAA";
        public boolean boldTitle = false;
        public boolean playSound = true;
        public String sound = "minecraft:entity.experience_orb.pickup";
        public float soundVolume = 0.8F;
        public float soundPitch = 1.2F;
        public boolean unopenedReminders = true;
        /**
         * Counted in Minecraft days, not real time.
         */
        public int reminderIntervalMinecraftDays = 3;
        public String reminderTitle = "You've still got mail!";
        public String singleReminderText = "A package is still waiting for you.";
        public String multipleReminderText = "{count} packages are still waiting for you.";
    }
}

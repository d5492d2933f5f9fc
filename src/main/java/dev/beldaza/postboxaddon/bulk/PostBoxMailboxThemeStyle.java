package dev.beldaza.postboxaddon.bulk;

/**
 * Color substitution for theme text styles. It returns the original
 * integer unchanged unless a post-box theme is active.
 */
public final class PostBoxMailboxThemeStyle {
    private PostBoxMailboxThemeStyle() {}

    /**
     * The "mailbox_name" theme color replaces the original only while a theme is active.
     */
    public static int mailboxNameColor(int original) {
        if (!PostBoxThemeResolver.isActive()) return original;
        return PostBoxThemeText.color("mailbox_name", original);
    }
}

/*
 * Registers with Mod Menu a factory that builds the add-on's config screen from the parent screen.
 */
package dev.beldaza.postboxaddon.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class PostBoxModMenu implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return PostBoxConfigScreen::new; }
}

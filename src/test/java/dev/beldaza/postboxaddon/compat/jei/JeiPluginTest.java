/*
 * Collects the GUI handlers every JEI plugin entrypoint registers, using a registration that
 * records each handler by screen class. It then opens the bulk post box screen and checks that the
 * handler's extra area is one rectangle covering the whole screen. Resizing the screen and asking
 * again shows that the area follows the current size rather than the size at registration.
 */
package dev.beldaza.postboxaddon.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Game;
import net.minecraft.class_465;
import net.minecraft.class_768;
import org.junit.jupiter.api.Test;

class JeiPluginTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void jeiHandlerCoversWholeBulkPostBoxScreenAtCurrentSize() {
        Game game = new Game();
        Map<Class<?>, IGuiContainerHandler> handlers = new HashMap<>();
        // Only addGuiContainerHandler is implemented; a later registration for the same class
        // replaces the earlier one in the map.
        IGuiHandlerRegistration registration = new IGuiHandlerRegistration() {
            @Override
            public <T extends class_465<?>> void addGuiContainerHandler(Class<? extends T> type, IGuiContainerHandler<T> handler) {
                handlers.put(type, handler);
            }
        };
        FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class).forEach(p -> p.registerGuiHandlers(registration));
        game.join("Steve");
        game.openPostBox(game.player);
        // The post box is expected to open as BulkPostBoxScreen; the cast fails otherwise.
        BulkPostBoxScreen screen = (BulkPostBoxScreen) game.client.field_1755;
        IGuiContainerHandler handler = handlers.get(BulkPostBoxScreen.class);

        // 854x480 is the size the Game opens the screen at; after method_25423 resizes it to
        // 1200x700, the same handler reports the new size.
        assertEquals(List.of("0,0,854x480"), areas(handler.getGuiExtraAreas(screen)));
        screen.method_25423(game.client, 1200, 700);
        assertEquals(List.of("0,0,1200x700"), areas(handler.getGuiExtraAreas(screen)));
    }

    /**
     * Formats each rectangle as x,y,widthxheight so a list compares in one assertion.
     */
    static List<String> areas(List<class_768> rects) {
        return rects.stream().map(r -> r.x + "," + r.y + "," + r.width + "x" + r.height).toList();
    }
}

/*
 * Registers a JEI plugin that reports the whole BulkPostBoxScreen as an extra GUI area, so JEI
 * treats the full screen as taken and draws no overlay over it. JEI finds the plugin through the
 * @JeiPlugin annotation and tells it apart by UID.
 */
package dev.beldaza.postboxaddon.compat.jei;

import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.class_2960;
import net.minecraft.class_768;

@JeiPlugin
public final class PostBoxJeiPlugin implements IModPlugin
{
    /**
     * This is a fixed identifier that JEI keys the plugin by. Both the namespace and the path must
     * stay valid resource-location text.
     */
    private static final class_2960 UID = new class_2960("refurbished_postbox_addon", "hide_jei_in_bulk_postbox");

    @Override
    public class_2960 getPluginUid()
    {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration)
    {
        // Cover the whole screen so JEI's overlay stays hidden
        registration.addGuiContainerHandler(BulkPostBoxScreen.class, new IGuiContainerHandler<BulkPostBoxScreen>()
        {
            @Override
            public List<class_768> getGuiExtraAreas(BulkPostBoxScreen screen)
            {
                // The rectangle is rebuilt on each call from the screen's current size fields, so
                // a resized screen stays fully covered without registering again.
                return List.of(new class_768(0, 0, screen.field_22789, screen.field_22790));
            }
        });
    }
}

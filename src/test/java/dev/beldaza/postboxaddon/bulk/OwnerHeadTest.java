/*
 * Checks how the bulk post box screen draws mailbox owner heads. A skin already loaded for a
 * player is used directly. A missing skin is requested once from the client's skin provider, and
 * its answer replaces what was drawn before it arrived. SlowSkins records each request and holds
 * each callback until the test runs it, so frames can be drawn both before and after the answer.
 */
package dev.beldaza.postboxaddon.bulk;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class OwnerHeadTest {
    // A skin provider whose downloads finish only when the test says so.
    static class SlowSkins extends class_1071 {
        final List<Runnable> pending = new ArrayList<>();

        @Override
        public void method_4652(GameProfile profile, class_1072 callback, boolean requireSecure) {
            requests.add(profile);
            pending.add(() -> callback.onSkinTextureAvailable(MinecraftProfileTexture.Type.SKIN, skin(profile), null));
        }
    }

    static class_2960 skin(GameProfile profile) { return new class_2960("minecraft", "skins/" + profile.getId()); }

    @Test
    void ownerHeadAsksSkinProviderOnceAndDrawsAnsweredSkinOnceItArrives() throws Exception {
        Game game = new Game();
        SlowSkins skins = new SlowSkins();
        // Setting the client's skins field through reflection sends the screen's skin requests to
        // SlowSkins.
        Field provider = class_310.class.getDeclaredField("skins");
        provider.setAccessible(true);
        provider.set(game.client, skins);
        GameProfile alex = Game.profile("Alex"), cara = Game.profile("Cara");
        DeliveryService.get(game.server).orElseThrow().placeMailbox(new class_2338(0, 64, 0), alex, null);
        DeliveryService.get(game.server).orElseThrow().placeMailbox(new class_2338(1, 64, 0), cara, null);
        game.join("Steve");
        game.addPlayer("Alex");
        game.addPlayer("Cara");
        // Cara's entry is given a loaded skin, so her head needs no request. Alex's entry keeps
        // the texture read into alexOwn.
        class_2960 caraSkin = new class_2960("minecraft", "skins/cara_loaded");
        game.handler.method_2871(cara.getId()).setSkin(caraSkin);
        class_2960 alexOwn = game.handler.method_2871(alex.getId()).method_2968();
        game.openPostBox(game.player);

        // Three frames drawn before any answer still leave one request, for Alex only, so the
        // screen does not ask again on every frame.
        for (int frame = 0; frame < 3; frame++) {
            List<class_2960> drawn = game.client.render(0, 0).textures;
            assertTrue(drawn.contains(alexOwn));
            assertTrue(drawn.contains(caraSkin));
        }
        assertEquals(List.of(alex), skins.requests);
        // Running the held callbacks delivers Alex's skin. The next frame draws it in place of
        // alexOwn, with no second request.
        skins.pending.forEach(Runnable::run);
        List<class_2960> drawn = game.client.render(0, 0).textures;
        assertTrue(drawn.contains(skin(alex)));
        assertFalse(drawn.contains(alexOwn));
        assertEquals(1, skins.requests.size());
    }
}

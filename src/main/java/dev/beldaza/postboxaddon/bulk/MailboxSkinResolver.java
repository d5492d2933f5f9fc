/*
 * Returns a player list entry's own texture at once while asking the client's skin provider for
 * the profile's skin, and returns the stored skin on later calls after the provider's callback has
 * put it in RESOLVED. REQUESTED limits requests to one per profile id every 30 seconds, and both
 * maps are cleared whenever the provider instance changes. Any runtime or linkage error falls back
 * to the entry's own texture.
 */
package dev.beldaza.postboxaddon.bulk;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1071;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Resolves skin textures for player list entries, requesting them from the
 * skin provider and caching the result per profile id.
 */
public final class MailboxSkinResolver {
    /**
     * 30 seconds in nanoseconds, the shortest gap between two skin requests for the same profile.
     */
    private static final long RETRY_NANOS = 30_000_000_000L;
    private static final Map<UUID, class_2960> RESOLVED = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> REQUESTED = new ConcurrentHashMap<>();
    private static volatile Object activeProvider;

    private MailboxSkinResolver() {}

    public static class_2960 resolve(class_640 entry) {
        if (entry == null) return null;
        class_2960 vanilla = entry.method_2968();
        try {
            if (entry.method_2967()) return vanilla;
            GameProfile profile = entry.method_2966();
            if (profile == null || profile.getId() == null || profile.getName() == null
                    || profile.getName().isBlank()) return vanilla;
            UUID id = profile.getId();
            class_310 client = class_310.method_1551();
            if (client == null || client.method_1582() == null) return vanilla;
            class_1071 provider = client.method_1582();
            // Checked again under the class lock so only one thread clears the caches for a new
            // provider.
            if (provider != activeProvider) {
                synchronized (MailboxSkinResolver.class) {
                    if (provider != activeProvider) {
                        RESOLVED.clear();
                        REQUESTED.clear();
                        activeProvider = provider;
                    }
                }
            }
            class_2960 cached = RESOLVED.get(id);
            if (cached != null) return cached;
            long now = System.nanoTime();
            Long previous = REQUESTED.get(id);
            // Example: a request 10 seconds ago blocks a retry, while one 31 seconds ago allows
            // it; putIfAbsent, or replace against the old time, lets only one of several racing
            // threads claim the request.
            boolean retry = previous == null || now - previous >= RETRY_NANOS;
            boolean claimed = retry && (previous == null
                    ? REQUESTED.putIfAbsent(id, now) == null
                    : REQUESTED.replace(id, previous, now));
            if (claimed) {
                try {
                    client.method_1582().method_4652(profile, (type, textureId, texture) -> {
                        // The activeProvider check drops results that arrive after the provider
                        // changed, so old textures do not refill the cleared cache.
                        if (type == MinecraftProfileTexture.Type.SKIN && textureId != null && activeProvider == provider) {
                            RESOLVED.put(id, textureId);
                        }
                    }, false);
                } catch (RuntimeException ignored) {
                    // Requested again once RETRY_NANOS has passed.
                } catch (LinkageError ignored) {
                    // Requested again once RETRY_NANOS has passed.
                }
            }
        } catch (RuntimeException ignored) {
            // Falls back to the entry's own texture.
        } catch (LinkageError ignored) {
            // Falls back to the entry's own texture.
        }
        return vanilla;
    }
}

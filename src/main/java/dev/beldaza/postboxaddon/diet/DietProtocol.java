/*
 * Shared wire format for the diet request and response channels, plus the host check that gates
 * the client side and the set of allowed category values.
 */
package dev.beldaza.postboxaddon.diet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class DietProtocol {
    public record Reply(long nonce, int menu, Map<UUID, Integer> values) {
    }

    public static final class_2960 REQUEST = new class_2960("refurbished_postbox_addon", "diet_request_v1");
    public static final class_2960 RESPONSE = new class_2960("refurbished_postbox_addon", "diet_response_v1");
    public static final int MAX = 4096;

    public static boolean host(String address) {
        // Whole-address, case-insensitive match of one fixed host name, with or without the :25565
        // port suffix.
        return address != null && address.matches("(?i)play\\.mailhub\\.example(?::25565)?");
    }

    public static boolean category(int value) {
        // Only these four values are valid on the wire; encode and decode both reject the rest.
        return value == 0 || value == 1 || value == 2 || value == 5;
    }

    public static void encode(class_2540 buf, long token, int menu, Map<UUID, Integer> map) {
        if (map.size() > MAX) {
            throw new IllegalArgumentException();
        }
        buf.writeLong(token);
        buf.writeInt(menu);
        buf.writeInt(map.size());
        map.forEach((mailbox, value) -> {
            if (!category(value)) {
                throw new IllegalArgumentException();
            }
            buf.method_10797(mailbox);
            buf.writeByte(value);
        });
    }

    public static Reply decode(class_2540 buf) {
        // 16 bytes is the fixed header: an 8-byte token and two 4-byte ints.
        if (buf.readableBytes() < 16) {
            throw new IllegalArgumentException();
        }
        long token = buf.readLong();
        int menu = buf.readInt();
        int size = buf.readInt();
        // Each entry is a 16-byte UUID followed by one category byte
        if (size < 0 || size > MAX || buf.readableBytes() != size * 17) {
            throw new IllegalArgumentException();
        }
        Map<UUID, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            UUID mailbox = buf.method_10790();
            int value = buf.readUnsignedByte();
            // A repeated mailbox id makes put return the earlier value, and the whole reply is
            // rejected.
            if (!category(value) || map.put(mailbox, value) != null) {
                throw new IllegalArgumentException();
            }
        }
        return new Reply(token, menu, Map.copyOf(map));
    }
}

/*
 * Pins down the diet wire format and the host check. A payload is a long nonce, an int menu id, an
 * int count, then count pairs of a UUID and one category byte. Decoding must reject anything
 * short, long, inconsistent or with a bad category, and encoding must reject maps the decoder
 * would refuse.
 */
package dev.beldaza.postboxaddon.diet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;

class DietProtocolTest {
    private static final UUID A = UUID.randomUUID(), B = UUID.randomUUID(), C = UUID.randomUUID(), D = UUID.randomUUID();

    @Test
    void hostMatchesOnlyTheHubAddress() {
        // Matching ignores case and accepts the default port but no other port, extra label,
        // suffix or look-alike.
        assertTrue(DietProtocol.host("play.mailhub.example"));
        assertTrue(DietProtocol.host("PLAY.MailHub.example:25565"));
        for (String other : new String[] {null, "", "play.mailhub.example:25566", "eu.play.mailhub.example",
                "play.mailhub.example.org", "playxmailhub.example"}) {
            assertFalse(DietProtocol.host(other), other);
        }
    }

    @Test
    void replyDecodesOnlyWellFormedPayloads() {
        // Categories 0, 1, 2 and 5 are accepted, decoding into a Reply equal to one built
        // directly.
        assertEquals(new DietProtocol.Reply(1, 2, Map.of(A, 0, B, 1, C, 2, D, 5)),
                DietProtocol.decode(wire(4, A, 0, B, 1, C, 2, D, 5)));
        class_2540 trailing = wire(1, A, 5);
        trailing.writeByte(0);
        Object[] over = new Object[2 * (DietProtocol.MAX + 1)];
        for (int i = 0; i < over.length; i += 2) {
            over[i] = UUID.randomUUID();
            over[i + 1] = 0;
        }
        // Rejected in turn: header cut to 15 of 16 bytes, a trailing byte, count above the
        // entries, a negative count, categories 3 and 255, a repeated UUID, and MAX + 1 entries.
        for (class_2540 bad : new class_2540[] {new class_2540(wire(0).slice(0, 15)), trailing, wire(2, A, 5),
                wire(-1), wire(1, A, 3), wire(1, A, 255), wire(2, A, 5, A, 1), wire(DietProtocol.MAX + 1, over)}) {
            assertThrows(IllegalArgumentException.class, () -> DietProtocol.decode(bad));
        }
    }

    @Test
    void encodeRejectsBadCategoriesAndOversizedMaps() {
        // A map of exactly MAX entries is the largest that encodes, and it round-trips unchanged.
        Map<UUID, Integer> full = new HashMap<>();
        while (full.size() < DietProtocol.MAX) full.put(UUID.randomUUID(), 5);
        class_2540 buf = PacketByteBufs.create();
        DietProtocol.encode(buf, 7, 8, full);
        assertEquals(new DietProtocol.Reply(7, 8, full), DietProtocol.decode(buf));
        full.put(A, 1);
        assertThrows(IllegalArgumentException.class, () -> DietProtocol.encode(PacketByteBufs.create(), 7, 8, full));
        assertThrows(IllegalArgumentException.class, () -> DietProtocol.encode(PacketByteBufs.create(), 7, 8, Map.of(A, 3)));
    }

    /**
     * Writes nonce 1 and menu 2; count is written as given, independent of the entries, so
     * malformed payloads can be built. writeByte keeps the low eight bits, so 255 becomes the byte
     * 0xFF.
     */
    private static class_2540 wire(int count, Object... entries) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeLong(1).writeInt(2).writeInt(count);
        for (int i = 0; i < entries.length; i += 2) {
            buf.method_10797((UUID) entries[i]);
            buf.writeByte((int) entries[i + 1]);
        }
        return buf;
    }
}

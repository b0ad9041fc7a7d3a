/*
 * Checks the wire format of PingPayload. The first field, x, is written as a double at offset 0
 * and the target id last as a 4-byte int. Encoding then decoding gives back an equal payload. A
 * buffer cut short by those four bytes still decodes every other field, with the target id as -1.
 */
package fun.velrivio.ciricnavigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fun.velrivio.ciricnavigation.network.PingPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PingPayloadTest {
    @Test
    void everyFieldComesBackInOrderAndAMissingTargetIdReadsAsMinusOne() {
        // The non-ASCII name checks that text fields survive the round trip.
        PingPayload ping = new PingPayload(1.5, 64.0, -20.25, UUID.randomUUID(), "Стив", true, "Zombie", 7, 42);
        ByteBuf bytes = Unpooled.buffer();
        PingPayload.STREAM_CODEC.encode(new FriendlyByteBuf(bytes), ping);
        assertEquals(1.5, bytes.getDouble(0));
        assertEquals(42, bytes.getInt(bytes.writerIndex() - 4));
        // Decoding a copy leaves the original buffer's reader index at 0 for the truncated decode
        // below.
        assertEquals(ping, PingPayload.STREAM_CODEC.decode(new FriendlyByteBuf(bytes.copy())));

        // A sender that leaves the trailing target id out.
        bytes.writerIndex(bytes.writerIndex() - 4);
        PingPayload decoded = PingPayload.STREAM_CODEC.decode(new FriendlyByteBuf(bytes));
        assertEquals(-1, decoded.targetEntityId());
        assertEquals(7, decoded.durationSeconds());
    }
}

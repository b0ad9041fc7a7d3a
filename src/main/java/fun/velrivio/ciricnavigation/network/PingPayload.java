package fun.velrivio.ciricnavigation.network;

import fun.velrivio.ciricnavigation.ciricnavigation;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Carries one ping as a network packet: world coordinates, author identity, enemy flag, label,
 * lifetime in seconds and a target entity id, where -1 means no entity. STREAM_CODEC writes the
 * fields in a fixed order and reads them back in that same order.
 */
public record PingPayload(
        double x, double y, double z,
        UUID authorUuid,
        String authorName,
        boolean isEnemy,
        String label,
        int durationSeconds,
        int targetEntityId) implements CustomPacketPayload {

    public static final Type<PingPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ciricnavigation.MODID, "tactical_ping")
    );

    public static final StreamCodec<FriendlyByteBuf, PingPayload> STREAM_CODEC = StreamCodec.of(
            (buf, val) -> {
                buf.writeDouble(val.x);
                buf.writeDouble(val.y);
                buf.writeDouble(val.z);
                buf.writeUUID(val.authorUuid);
                buf.writeUtf(val.authorName);
                buf.writeBoolean(val.isEnemy);
                buf.writeUtf(val.label);
                buf.writeInt(val.durationSeconds);
                // The target id is written last so the decoder can treat it as optional: a packet
                // that ends after durationSeconds decodes with targetEntityId -1.
                buf.writeInt(val.targetEntityId);
            },
            buf -> {
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                UUID authorUuid = buf.readUUID();
                String authorName = buf.readUtf();
                boolean isEnemy = buf.readBoolean();
                String label = buf.readUtf();
                int durationSeconds = buf.readInt();
                // Target entity id is optional on the wire
                int targetEntityId = buf.isReadable(4) ? buf.readInt() : -1;
                return new PingPayload(x, y, z, authorUuid, authorName, isEnemy, label, durationSeconds, targetEntityId);
            }
    );

    /**
     * Eight-field form for pings not tied to an entity. It sets targetEntityId to -1, so a Ping
     * built from it with a null UUID keeps its stored position and follows no entity.
     */
    public PingPayload(double x, double y, double z,
                       UUID authorUuid,
                       String authorName,
                       boolean isEnemy,
                       String label,
                       int durationSeconds) {
        this(x, y, z, authorUuid, authorName, isEnemy, label, durationSeconds, -1);
    }

    /**
     * Builds a new Vec3 from the three coordinates on each call.
     */
    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
}
}

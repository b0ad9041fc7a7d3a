// Stand-in for the loader's NetworkRegistry: the registered channels, and which clients have them.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private record Channel(StreamCodec<FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
    }

    private static final Map<ResourceLocation, Channel> CHANNELS = new HashMap<>();

    static void register(ResourceLocation id, StreamCodec<FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
        // A second channel under the same id silently replaces the first here, while the loader's
        // registry throws for a repeated id.
        CHANNELS.put(id, new Channel(codec, handler));
    }

    public static Set<ResourceLocation> channels() {
        return CHANNELS.keySet();
    }

    public static boolean hasChannel(ServerGamePacketListenerImpl connection, ResourceLocation id) {
        return connection.channels.contains(id);
    }

    /** The payload as the other end reads it: encoded with its channel's codec, then decoded. */
    @SuppressWarnings("unchecked")
    public static CustomPacketPayload transmit(CustomPacketPayload payload) {
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) CHANNELS.get(payload.type().id()).codec();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    /** Hands a received payload to its channel's handler, with the player at the receiving end. */
    @SuppressWarnings("unchecked")
    public static void handle(CustomPacketPayload payload, Player player) {
        IPayloadHandler<CustomPacketPayload> handler =
                (IPayloadHandler<CustomPacketPayload>) CHANNELS.get(payload.type().id()).handler();
        handler.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public void enqueueWork(Runnable work) {
                work.run();
            }
        });
    }
}

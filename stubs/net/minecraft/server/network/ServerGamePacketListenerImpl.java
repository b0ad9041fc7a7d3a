// Stand-in for the game's ServerGamePacketListenerImpl: the server end of one player's connection.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** The channels that the client at the other end declared when it connected. */
    public final Set<ResourceLocation> channels = new HashSet<>();
    /** What was sent to that client, as it arrived there. */
    public final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** A payload from this player's client: over the wire, then to its channel's handler. */
    public void handleCustomPayload(CustomPacketPayload payload) {
        NetworkRegistry.handle(NetworkRegistry.transmit(payload), player);
    }
}

// Stand-in for the loader's PacketDistributor: sends payloads between the client and the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().serverEnd.handleCustomPayload(payload);
    }

    /** Recorded on the player's connection; the local client, if it is that player's, handles it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = NetworkRegistry.transmit(payload);
        player.connection.sent.add(received);
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener local = mc == null ? null : mc.getConnection();
        if (local != null && local.serverEnd == player.connection) {
            NetworkRegistry.handle(received, mc.player);
        }
    }
}

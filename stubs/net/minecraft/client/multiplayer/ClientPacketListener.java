// Stand-in for the game's ClientPacketListener: the client end of the connection and its tab list.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ClientPacketListener {
    /** Client and server share one process, so the far end is at hand. */
    public final ServerGamePacketListenerImpl serverEnd;
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public ClientPacketListener(ServerGamePacketListenerImpl serverEnd) {
        this.serverEnd = serverEnd;
    }

    public void addPlayer(Player player) {
        playerInfos.put(player.getUUID(), new PlayerInfo(player));
    }

    public PlayerInfo getPlayerInfo(UUID uuid) {
        return playerInfos.get(uuid);
    }
}

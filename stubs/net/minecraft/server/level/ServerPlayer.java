// Stand-in for the game's ServerPlayer: a player on the server, with its server and connection.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    /** Logs the player in: it gets its connection and joins the server's player list. */
    public ServerPlayer(MinecraftServer server, Level level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        server.getPlayerList().getPlayers().add(this);
    }
}

/*
 * Registers the tactical ping packet with NeoForge and relays pings between players on the server.
 * The one channel works in both directions: on the client, incoming pings are queued onto the main
 * thread and passed to ClientPayloadHandler, while the server handler rebuilds each ping with the
 * sender's own identity and forwards it by team. getPlayerTeam finds a player's team through three
 * lookups, and isTeammate widens membership with alliances, case-insensitive name matches and the
 * team's member list. Players without a team only exchange pings with other team-less players.
 */
package fun.velrivio.ciricnavigation.network;

import fun.velrivio.ciricnavigation.client.ClientPayloadHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetworking {

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar is marked optional, so a peer may connect without this channel; that is
        // why every send in handleServer first checks NetworkRegistry.hasChannel.
        PayloadRegistrar registrar = event.registrar("ciricnavigation")
                .versioned("1.0.0")
                .optional();

        // The client branch is chosen once at registration from the running distribution, so on a
        // dedicated server only the no-op lambda is used and ClientHandler is never touched.
        registrar.playBidirectional(
                PingPayload.TYPE,
                PingPayload.STREAM_CODEC,
                new DirectionalPayloadHandler<>(
                    FMLEnvironment.dist.isClient() ? ClientHandler::handleClient : (payload, context) -> { /* No-op outside the client */ },
                    (payload, context) -> handleServer(payload, context)
                )
        );
    }

    /**
     * Returns the first non-null of: the entity's own team, the scoreboard team holding the
     * player's scoreboard name, or the one holding the player's UUID string; null means the player
     * counts as team-less.
     */
    private static PlayerTeam getPlayerTeam(ServerPlayer player) {
        PlayerTeam team = player.getTeam();
        if (team != null) return team;

        Scoreboard scoreboard = player.getScoreboard();
        team = scoreboard.getPlayersTeam(player.getScoreboardName());
        if (team != null) return team;

        return scoreboard.getPlayersTeam(player.getStringUUID());
    }

    /**
     * Returns true on the first rule that matches. Example: a sender in team "Red" and a target in
     * a separate team "red" pass the case-insensitive name check even though the team objects
     * differ.
     */
    private static boolean isTeammate(ServerPlayer sender, PlayerTeam senderTeam, ServerPlayer target) {
        if (sender == target) return true;
        
        // Check vanilla alliance
        if (sender.isAlliedTo(target)) return true;

        // Check for the same team or a team with the same name
        PlayerTeam targetTeam = getPlayerTeam(target);
        if (targetTeam != null && senderTeam != null) {
            if (senderTeam == targetTeam) return true;
            if (senderTeam.getName().equalsIgnoreCase(targetTeam.getName())) return true;
        }

        // Double check team member lists directly
        if (senderTeam != null) {
            if (senderTeam.getPlayers().contains(target.getScoreboardName())) return true;
            if (senderTeam.getPlayers().contains(target.getStringUUID())) return true;
        }

        return false;
    }

    private static void handleServer(PingPayload payload, IPayloadContext context) {
        // Work is queued onto the main server thread because it reads the player list and
        // scoreboard.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only position, label, enemy flag, duration and target id are copied from the
            // client's packet, and a context without a ServerPlayer relays nothing.
            if (player instanceof ServerPlayer sender) {
                // Author identity always comes from the sending connection
                PingPayload relayed = new PingPayload(
                        payload.x(), payload.y(), payload.z(),
                        sender.getUUID(), sender.getName().getString(),
                        payload.isEnemy(), payload.label(), payload.durationSeconds(), payload.targetEntityId());

                // Get sender's team
                PlayerTeam senderTeam = getPlayerTeam(sender);
                int count = 0;

                if (senderTeam != null) {
                    // Team ping: Broadcast to teammates (with channel guard)
                    for (ServerPlayer target : sender.server.getPlayerList().getPlayers()) {
                        // The sender is skipped, so the author gets no echo; its client already
                        // stored the ping in triggerPing.
                        if (target != sender && isTeammate(sender, senderTeam, target)) {
                            // Only send to players who have this channel registered
                            if (NetworkRegistry.hasChannel(target.connection, PingPayload.TYPE.id())) {
                                try {
                                    PacketDistributor.sendToPlayer(target, relayed);
                                    count++;
                                } catch (Exception e) {
                                    // Silently drop
                                }
                            }
                        }
                    }
                } else {
                    // No team -> Broadcast to all team-less players with the channel
                    for (ServerPlayer target : sender.server.getPlayerList().getPlayers()) {
                        // Each recipient's team is resolved with the same three lookups as the
                        // sender's, so a player found only by UUID on the scoreboard still counts
                        // as having a team and is left out.
                        if (target != sender) {
                            PlayerTeam targetTeam = getPlayerTeam(target);
                            // Send only if both have no team (server-wide pings)
                            if (targetTeam == null) {
                                if (NetworkRegistry.hasChannel(target.connection, PingPayload.TYPE.id())) {
                                    try {
                                        PacketDistributor.sendToPlayer(target, relayed);
                                        count++;
                                    } catch (Exception e) {
                                        // Silently drop
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    // Separate holder so client-only classes are referenced only on the client
    private static final class ClientHandler {
        private static void handleClient(PingPayload payload, IPayloadContext context) {
            context.enqueueWork(() -> {
                ClientPayloadHandler.handlePing(payload);
            });
        }
    }
}

/*
 * Checks the ping path from a key click to what clients hold. A click plus the next client tick
 * aims from the north-facing local player, places the ping and plays a sound. The server relays a
 * ping only to other players on the sender's side who have the channel, under the sender's own
 * identity. Clients replace an author's earlier ping, expire pings, and follow a pinged entity
 * while it exists. Pings are held statically, so each test clears them after loading.
 */
package fun.velrivio.ciricnavigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.CompassHost;
import fun.velrivio.ciricnavigation.client.TacticalPingManager;
import fun.velrivio.ciricnavigation.client.TacticalPingManager.Ping;
import fun.velrivio.ciricnavigation.network.PingPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TacticalPingTest extends HostTest {
    private KeyMapping pingKey;
    private CompassHost.World world;
    private PlayerTeam blue;

    /** The local player faces north, on team blue. */
    @BeforeEach
    void setUp() throws Exception {
        // The first registered mapping is the ping key.
        pingKey = load("").keys().getMappings().get(0);
        world = new CompassHost.World(180, 0);
        blue = world.scoreboard.addPlayerTeam("blue");
        world.scoreboard.addPlayerToTeam("Steve", blue);
        TacticalPingManager.clearPings();
    }

    /** A click of the registered key and the next client tick, once the last ping's cooldown is over. */
    private void clickAndTick() throws InterruptedException {
        // The 260 ms wait clears the cooldown from any earlier click. The second click in
        // aClickPingsTheMobAheadOnceWithinTheCooldown skips it and so falls inside the cooldown.
        Thread.sleep(260);
        pingKey.click();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private Ping pingOn(Entity target) throws InterruptedException {
        // Twenty blocks north is where the local player's aim meets a standing entity.
        target.moveTo(0, 64, -20, 0, 0);
        clickAndTick();
        // The target is discarded so it cannot take the next ping in the same test.
        target.discard();
        return TacticalPingManager.getActivePings().get(0);
    }

    private int soundsPlayed() {
        return world.mc.getSoundManager().played.size();
    }

    @Test
    void aClickPingsTheMobAheadOnceWithinTheCooldown() throws Exception {
        ServerPlayer mate = world.addPlayer("Mate", blue, 5, 5, true);
        new CompassHost.Zombie(world.clientLevel).moveTo(0, 64, -20, 0, 0);
        clickAndTick();

        List<Ping> pings = TacticalPingManager.getActivePings();
        assertEquals(1, pings.size());
        assertTrue(pings.get(0).isEnemy());
        Vec3 position = pings.get(0).getPosition();
        assertEquals(0, position.x, 1e-9);
        // 64 + 1.95 / 2 = 64.975, the middle of the zombie's height.
        assertEquals(64.975, position.y, 1e-6);
        assertEquals(-20, position.z, 1e-9);
        assertEquals(1.8f, world.mc.getSoundManager().played.get(0).pitch());
        // The ping reaches the teammate through the server exactly once.
        assertEquals(1, mate.connection.sent.size());

        // Without the wait this click falls in the cooldown: no sound is played and nothing more
        // is sent.
        pingKey.click();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(1, soundsPlayed());
        assertEquals(1, mate.connection.sent.size());
    }

    @Test
    void aBlockInFrontOfTheMobTakesThePing() throws Exception {
        // The block spans z -11 to -10 and y 64 to 66, standing between the player and the zombie.
        // The ping lands on its near face at z -10.
        world.clientLevel.blocks.add(new AABB(-1, 64, -11, 1, 66, -10));
        new CompassHost.Zombie(world.clientLevel).moveTo(0, 64, -20, 0, 0);
        clickAndTick();

        Ping ping = TacticalPingManager.getActivePings().get(0);
        assertFalse(ping.isEnemy());
        assertEquals(-10, ping.getPosition().z, 1e-9);
        assertEquals(1.4f, world.mc.getSoundManager().played.get(0).pitch());
    }

    @Test
    void teammatesAndPassiveMobsAreNoEnemiesOtherTeamsAre() throws Exception {
        Player mate = new Player(world.clientLevel, "Mate");
        world.scoreboard.addPlayerToTeam("Mate", blue);
        Player cousin = new Player(world.clientLevel, "Cousin");
        // This team's name differs from "blue" only in case, and the test expects its member to be
        // no enemy.
        world.scoreboard.addPlayerToTeam("Cousin", world.scoreboard.addPlayerTeam("BLUE"));
        Player rival = new Player(world.clientLevel, "Rival");
        world.scoreboard.addPlayerToTeam("Rival", world.scoreboard.addPlayerTeam("red"));

        assertFalse(pingOn(mate).isEnemy());
        assertFalse(pingOn(cousin).isEnemy());
        assertTrue(pingOn(rival).isEnemy());
        // A cow is not an Enemy and has no team, so its ping is not an enemy ping.
        assertFalse(pingOn(new Entity(world.clientLevel, "Cow", 0.9f, 1.4f)).isEnemy());
    }

    @Test
    void theServerRelaysToTheSendersSideOnlyUnderTheSendersOwnName() {
        ServerPlayer mate = world.addPlayer("Mate", blue, 5, 5, true);
        // Deaf is on blue but never announced the channel.
        ServerPlayer deaf = world.addPlayer("Deaf", blue, 6, 6, false);
        ServerPlayer rival = world.addPlayer("Rival", world.scoreboard.addPlayerTeam("red"), 7, 7, true);
        ServerPlayer loner = world.addPlayer("Loner", null, 8, 8, true);
        ServerPlayer drifter = world.addPlayer("Drifter", null, 9, 9, true);

        // The payload claims another author's UUID and name. The relay carries the connection
        // owner's identity instead.
        mate.connection.handleCustomPayload(new PingPayload(1, 64, 1, UUID.randomUUID(), "Impostor", false, "", 5));
        // Only Steve receives the ping. The sender gets no echo, Deaf has no channel, Rival is on
        // another team, and the teamless players are not on blue.
        PingPayload relayed = (PingPayload) world.playerOnServer.connection.sent.get(0);
        assertEquals(mate.getUUID(), relayed.authorUuid());
        assertEquals("Mate", relayed.authorName());
        for (ServerPlayer other : List.of(mate, deaf, rival, loner, drifter)) {
            assertTrue(other.connection.sent.isEmpty(), other.getScoreboardName());
        }

        // A teamless sender's ping goes only to the other teamless player, Drifter.
        loner.connection.handleCustomPayload(new PingPayload(2, 64, 2, loner.getUUID(), "Loner", false, "", 5));
        assertEquals(1, drifter.connection.sent.size());
        assertEquals(1, world.playerOnServer.connection.sent.size());
        assertTrue(rival.connection.sent.isEmpty());
        assertTrue(loner.connection.sent.isEmpty());
    }

    @Test
    void aRelayedPingReplacesItsAuthorsLastAndOnlyOthersPingsSound() {
        ServerPlayer mate = world.addPlayer("Mate", blue, 5, 5, true);
        mate.connection.handleCustomPayload(new PingPayload(1, 64, 1, mate.getUUID(), "Mate", false, "", 5));
        // The second ping from Mate replaces the first on the client, but each one plays a sound.
        mate.connection.handleCustomPayload(new PingPayload(2, 64, 2, mate.getUUID(), "Mate", false, "", 5));

        List<Ping> pings = TacticalPingManager.getActivePings();
        assertEquals(1, pings.size());
        assertEquals(2, pings.get(0).getPosition().x);
        assertEquals(2, soundsPlayed());
        assertEquals(1.4f, world.mc.getSoundManager().played.get(1).pitch());

        // A ping whose author is the local player is added beside Mate's without playing a sound.
        PacketDistributor.sendToPlayer(world.playerOnServer,
                new PingPayload(3, 64, 3, world.player.getUUID(), "Steve", false, "", 5));
        assertEquals(2, pings.size());
        assertEquals(2, soundsPlayed());
    }

    @Test
    void pingsExpireAndFollowTheirTargetUntilItIsGone() throws Exception {
        PacketDistributor.sendToPlayer(world.playerOnServer,
                new PingPayload(1, 64, 1, UUID.randomUUID(), "Gone", false, "", 0));
        Thread.sleep(5);
        assertTrue(TacticalPingManager.getActivePings().isEmpty());

        Entity zombie = new CompassHost.Zombie(world.clientLevel);
        zombie.moveTo(0, 64, -20, 0, 0);
        clickAndTick();
        Ping ping = TacticalPingManager.getActivePings().get(0);
        zombie.setPos(3, 64, -18);
        // While the target exists, the ping reads its position from the target.
        assertEquals(3, ping.getPosition().x);
        zombie.discard();
        zombie.setPos(9, 64, 9);
        // Once the target is discarded, the ping keeps the last position it read, z -18, and
        // ignores the later move.
        assertEquals(-18, ping.getPosition().z);

        // A player found again under a new entity id, as after respawning, is followed by UUID.
        ping = pingOn(new Player(world.clientLevel, "Mate"));
        new Player(world.clientLevel, "Mate").moveTo(7, 64, 7, 0, 0);
        assertEquals(7, ping.getPosition().x);
    }
}

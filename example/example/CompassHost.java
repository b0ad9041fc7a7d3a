// The host's part, which the game and its loader play for the real mod: loads the mod, builds a
// small world, clicks the ping key, relays pings through the server and renders one frame.
package example;

import fun.velrivio.ciricnavigation.Config;
import fun.velrivio.ciricnavigation.ciricnavigation;
import fun.velrivio.ciricnavigation.ciricnavigationClient;
import fun.velrivio.ciricnavigation.client.TacticalPingManager;
import fun.velrivio.ciricnavigation.network.PingPayload;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class CompassHost {
    /**
     * The screen is WIDTH by HEIGHT in GUI units. World builds its projection from it, renderGui
     * sizes its canvas from it, and CompassHudTest takes WIDTH / 2 and HEIGHT / 2 as the screen
     * centre.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final int GUI_SCALE = 3;

    /** What the mod registered on loading. */
    public record Loaded(ModContainer container, RegisterGuiLayersEvent layers, RegisterKeyMappingsEvent keys) {
    }

    /** A hostile mob. */
    public static final class Zombie extends Entity implements Enemy {
        /**
         * The box is 0.6 wide and 1.95 tall. TacticalPingTest expects a ping on a zombie standing
         * at y 64 to sit at 64.975, the middle of that height. Implementing Enemy is what makes
         * such a ping count as an enemy.
         */
        public Zombie(Level level) {
            super(level, "Zombie", 0.6f, 1.95f);
        }
    }

    /** The local client's world, and the server that each player in it is connected to. */
    public static final class World {
        /**
         * Both levels share this scoreboard, so team membership reads the same on the client and
         * on the server.
         */
        public final Scoreboard scoreboard = new Scoreboard();
        public final Level clientLevel = new Level(scoreboard);
        public final Level serverLevel = new Level(scoreboard);
        public final MinecraftServer server = new MinecraftServer();
        public final Minecraft mc = new Minecraft();
        /**
         * The local player and playerOnServer carry the same name, "Steve", and so are one player
         * on the two sides.
         */
        public final LocalPlayer player = new LocalPlayer(clientLevel, "Steve");
        /**
         * Field initializers run before the constructor body, so this connection already exists
         * when mc.connection wraps it below.
         */
        public final ServerPlayer playerOnServer = connect("Steve", true);

        /** The local player stands at the origin on flat ground. */
        public World(float yaw, float pitch) {
            // A 200 by 200 slab whose top is at y 64, so players placed at y 64 stand on it and a
            // ray aimed downward meets it.
            clientLevel.blocks.add(new AABB(-100, 63, -100, 100, 64, 100));
            player.moveTo(0, 64, 0, yaw, pitch);
            mc.player = player;
            mc.level = clientLevel;
            mc.gameRenderer = new GameRenderer(WIDTH, HEIGHT);
            // Wrapping the server player's connection is what delivers to this client any payload
            // the server sends to playerOnServer.
            mc.connection = new ClientPacketListener(playerOnServer.connection);
            // The local player is listed in its own connection as well.
            mc.connection.addPlayer(player);
        }

        /** Another player, seen by the local client at x, z and connected to the server. */
        public ServerPlayer addPlayer(String name, PlayerTeam team, double x, double z, boolean withChannel) {
            // The client's view of the player is a separate object from the ServerPlayer. Both are
            // placed at the same x, z at height 64.
            Player seen = new Player(clientLevel, name);
            seen.moveTo(x, 64, z, 0, 0);
            mc.connection.addPlayer(seen);
            // A null team leaves the player teamless. TacticalPingTest shows that teamless players
            // still get pings relayed from one another.
            if (team != null) scoreboard.addPlayerToTeam(name, team);
            ServerPlayer onServer = connect(name, withChannel);
            onServer.moveTo(x, 64, z, 0, 0);
            return onServer;
        }

        private ServerPlayer connect(String name, boolean withChannel) {
            ServerPlayer onServer = new ServerPlayer(server, serverLevel, name);
            // Without the ping channel id, the server never relays a ping to this player;
            // TacticalPingTest's "Deaf" shows this.
            if (withChannel) onServer.connection.channels.add(PingPayload.TYPE.id());
            return onServer;
        }
    }

    /** Constructs each @Mod class meant for this side, then posts the registration events on the mod bus. */
    public static Loaded load(Dist dist, Path gameDirectory) throws ReflectiveOperationException {
        // The side is set before any mod constructor runs. The @Mod dist check below compares
        // against the same value.
        FMLEnvironment.dist = dist;
        // Every call builds a new bus and container. The tests call load again to reread a changed
        // settings file.
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(ciricnavigation.MODID, gameDirectory);
        for (Class<?> modClass : List.of(ciricnavigation.class, ciricnavigationClient.class)) {
            // Each listed class must carry @Mod. A class is constructed only if its dist list
            // holds this side, so on DEDICATED_SERVER LoadTest sees no key, layer, config file or
            // settings screen.
            if (Arrays.asList(modClass.getAnnotation(Mod.class).dist()).contains(dist)) {
                // Each mod class needs a public constructor taking (IEventBus, ModContainer).
                // Reflection failures propagate to the caller.
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        // These two events are kept so the caller can read what was registered on them.
        RegisterGuiLayersEvent layers = new RegisterGuiLayersEvent();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        // The events are posted only after all constructors have run, so listeners those
        // constructors added to the bus receive them.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(layers);
        modBus.post(keys);
        return new Loaded(container, layers, keys);
    }

    /** The level's AFTER_LEVEL stage, rendered from the local player's eyes. */
    public static void renderLevel(Minecraft mc) {
        // The camera is placed at the local player's eyes before the matrices are read from it.
        Camera camera = mc.gameRenderer.getMainCamera();
        camera.setup(mc.player);
        // The conjugate of the camera's unit quaternion is its inverse, so this rotates world
        // directions into view space. There is no translation, so positions must already be
        // relative to the camera.
        Matrix4f modelView = new Matrix4f().rotation(new Quaternionf(camera.rotation()).conjugate());
        Matrix4f projection = mc.gameRenderer.getProjectionMatrix(mc.options.fov().get());
        // The event goes on the game bus, not the mod bus. CompassHudTest shows the overlay
        // keeping this projection for its next GUI pass, so this must be called before renderGui.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, modelView, projection, camera));
    }

    /** The GUI layers, bottom to top, over a plain sky where the level would be. */
    public static GuiGraphics renderGui(Loaded mod) {
        // A new canvas is made on each call, so texts drawn in earlier frames are not kept.
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT, GUI_SCALE);
        // The 0xFF alpha makes the sky fully opaque.
        graphics.fill(0, 0, WIDTH, HEIGHT, 0xFF7A9CC6);
        // Layers render in the map's order. Each one gets a partial tick that is always 1.0.
        mod.layers().getLayers().values().forEach(layer -> layer.render(graphics, runsNormally -> 1.0f));
        return graphics;
    }

    /** Optional arguments: the local player's yaw (180 faces north) and pitch. */
    public static void main(String[] args) throws Exception {
        // Facing north means looking toward negative z, so positive x lies to the right.
        float yaw = args.length > 0 ? Float.parseFloat(args[0]) : 180.0f;
        float pitch = args.length > 1 ? Float.parseFloat(args[1]) : 0.0f;
        // The path is relative to the working directory. The settings file ends up under
        // run/config.
        Path run = Path.of("run");

        Loaded mod = load(Dist.CLIENT, run);
        System.out.println("Channels: " + NetworkRegistry.channels());
        for (KeyMapping key : mod.keys().getMappings()) {
            System.out.println("Key mapping: " + key.getName() + " in " + key.getCategory() + ", "
                    + key.getKey().type() + " button " + key.getKey().value());
        }
        System.out.println("GUI layers, bottom to top: " + mod.layers().getLayers().keySet());
        System.out.println("Config file: " + run.resolve("config/ciricnavigation-client.toml").toAbsolutePath()
                + " (languageMode " + Config.LANGUAGE_MODE.get() + ", pingDurationSeconds "
                + Config.PING_DURATION_SECONDS.get() + ")");
        // orElseThrow fails if loading registered no config screen factory.
        System.out.println("Settings screen: " + mod.container().getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(mod.container(), null).getClass().getSimpleName());

        World world = new World(yaw, pitch);
        PlayerTeam blue = world.scoreboard.addPlayerTeam("blue");
        blue.setColor(ChatFormatting.BLUE);
        PlayerTeam red = world.scoreboard.addPlayerTeam("red");
        red.setColor(ChatFormatting.RED);
        // The local player joins blue, so Mate counts as a teammate and Rival as another team.
        world.scoreboard.addPlayerToTeam(world.player.getScoreboardName(), blue);
        // For a player facing north at the origin: Mate, at x 20 and z -30, is ahead to the right.
        // Rival, at -25 and -35, is ahead to the left. Loner, at 30 and 10, is behind to the
        // right.
        ServerPlayer mate = world.addPlayer("Mate", blue, 20, -30, true);
        ServerPlayer rival = world.addPlayer("Rival", red, -25, -35, true);
        world.addPlayer("Loner", null, 30, 10, true);
        // The zombie stands 20 blocks straight north, in the path of the default yaw and pitch.
        // The cow stands behind the player.
        new Zombie(world.clientLevel).moveTo(0, 64, -20, 0, 0);
        new Entity(world.clientLevel, "Cow", 0.9f, 1.4f).moveTo(6, 64, 12, 0, 0);

        // The ping key is clicked; the next client tick places the ping and sends it.
        mod.keys().getMappings().get(0).click();
        // get(0) throws if the tick placed no ping, for instance when a yaw or pitch from the
        // arguments points at nothing.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        TacticalPingManager.Ping local = TacticalPingManager.getActivePings().get(0);
        System.out.printf("Local ping: %s, %s, %.1f blocks away%n", local.getLabel().isEmpty() ? "a block" : local.getLabel(),
                local.isEnemy() ? "enemy" : "not an enemy", Math.sqrt(local.getPosition().distanceToSqr(world.player.getEyePosition())));

        // The teammate's client pings the rival: the payload reaches the server over its connection.
        Player rivalSeen = world.clientLevel.getPlayerByUUID(rival.getUUID());
        // The payload fields are x, y, z, author UUID, author name, enemy flag, label, duration in
        // seconds and target entity id. The point is 0.9 above the rival's feet, and the target is
        // the rival's client-side entity id.
        mate.connection.handleCustomPayload(new PingPayload(rivalSeen.getX(), rivalSeen.getY() + 0.9, rivalSeen.getZ(),
                mate.getUUID(), "Mate", true, "Rival", Config.PING_DURATION_SECONDS.get(), rivalSeen.getId()));
        for (ServerPlayer target : world.server.getPlayerList().getPlayers()) {
            // The cast assumes every payload the server sent was a PingPayload. These lists also
            // hold the relay of the local click above.
            for (CustomPacketPayload sent : target.connection.sent) {
                PingPayload ping = (PingPayload) sent;
                System.out.println(target.getScoreboardName() + " received " + ping.authorName() + "'s ping on "
                        + (ping.label().isEmpty() ? "a block" : ping.label()) + " at " + ping.getPosition());
            }
        }
        // The list holds the local player's own ping and the pings relayed back from the server.
        for (TacticalPingManager.Ping ping : TacticalPingManager.getActivePings()) {
            System.out.println("Local client holds " + ping.getAuthorName() + "'s ping at " + ping.getPosition());
        }
        // TacticalPingTest expects a pitch of 1.8 for a ping on an enemy and 1.4 for other pings.
        for (SimpleSoundInstance sound : world.mc.getSoundManager().played) {
            System.out.println("Sound played: " + sound.sound().location() + " at pitch " + sound.pitch());
        }

        Path png = run.resolve("compass.png");
        // renderLevel runs first so the overlay has the level's matrices when the GUI layers draw.
        renderLevel(world.mc);
        ImageIO.write(renderGui(mod).getImage(), "png", png.toFile());
        System.out.println("Frame saved: " + png.toAbsolutePath());
    }
}

/*
 * Checks what the compass HUD draws by rendering one frame and searching the recorded text draws
 * for a string, then comparing its centre x, y and colour. Each test starts from default settings,
 * a local player facing north at the origin, and no pings. A test changes settings by loading
 * again with new file contents. Pings arrive by sending payloads straight to the local player's
 * server connection, so the server's relay rules play no part here.
 */
package fun.velrivio.ciricnavigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.CompassHost;
import fun.velrivio.ciricnavigation.client.CompassHudOverlay;
import fun.velrivio.ciricnavigation.client.TacticalPingManager;
import fun.velrivio.ciricnavigation.network.PingPayload;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompassHudTest extends HostTest {
    /**
     * Integer division gives 427 / 2 = 213. This is half a pixel off the true centre, which the
     * 1-pixel tolerances absorb.
     */
    private static final float CENTER_X = CompassHost.WIDTH / 2;
    private static final float CENTER_Y = CompassHost.HEIGHT / 2f;
    /**
     * This colour marks distance labels drawn in the world view rather than on the ribbon.
     */
    private static final int DISTANCE_IN_WORLD = 0xFFE0E0E0;

    private CompassHost.Loaded mod;
    private CompassHost.World world;

    @BeforeEach
    void setUp() throws Exception {
        mod = load("");
        world = new CompassHost.World(180, 0);
        // Pings are held statically in TacticalPingManager and would otherwise carry over from
        // earlier tests.
        TacticalPingManager.clearPings();
    }

    private List<DrawnText> frame() {
        CompassHost.renderLevel(world.mc);
        return CompassHost.renderGui(mod).getDrawnTexts();
    }

    private static DrawnText find(List<DrawnText> texts, String text) {
        return texts.stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " in " + texts));
    }

    private void relay(String author, PlayerTeam team, double x, double y, double z, boolean enemy) {
        // Each author becomes a new player at 50, 50 on the given team. The ping carries that
        // player's UUID, 5 seconds of duration and no label.
        UUID authorUuid = world.addPlayer(author, team, 50, 50, true).getUUID();
        PacketDistributor.sendToPlayer(world.playerOnServer, new PingPayload(x, y, z, authorUuid, author, enemy, "", 5));
    }

    @Test
    void facingNorthTheRibbonShowsZeroAndNorthInEachLanguageMode() throws Exception {
        // Each pass rewrites the settings file and reloads it, pairing a mode with the north
        // letter it should draw.
        for (String[] mode : new String[][] {{"RUSSIAN", "С"}, {"ENGLISH", "N"}, {"BOTH", "С|N"}}) {
            load("[general]\nlanguageMode = \"" + mode[0] + "\"\n");
            List<DrawnText> texts = frame();
            DrawnText heading = find(texts, "0°");
            DrawnText north = find(texts, mode[1]);
            assertEquals(CENTER_X, heading.centerX(), 1);
            assertEquals(CENTER_X, north.centerX(), 1);
            // A smaller y is higher on screen, so the degree readout sits above the ribbon letter.
            assertTrue(heading.y() < north.y());
        }
    }

    @Test
    void facingEastPutsNinetyAtTheCentreAndTheIntercardinalAtItsBearing() throws Exception {
        load("[general]\nlanguageMode = \"ENGLISH\"\n");
        world.player.moveTo(0, 64, 0, -90, 0);
        List<DrawnText> texts = frame();
        assertEquals(CENTER_X, find(texts, "90°").centerX(), 1);
        assertEquals(CENTER_X, find(texts, "E").centerX(), 1);
        // The default bar is 260 wide and spans 120 degrees, so one degree is about 2.17 pixels.
        // NE lies 45 degrees left of east: 213 - 97.5 = 115.5.
        assertEquals(CENTER_X - 45 * 260 / 120f, find(texts, "NE").centerX(), 1);
    }

    @Test
    void nothingIsDrawnWhenDisabledHiddenOrWithoutARequiredCompass() throws Exception {
        load("[general]\nenabled = false\n");
        assertTrue(frame().isEmpty());

        load("");
        world.mc.options.hideGui = true;
        assertTrue(frame().isEmpty());
        world.mc.options.hideGui = false;

        load("[general]\nrequireCompassInInventory = true\n");
        // With a compass required and none in the inventory, nothing is drawn. A compass in slot
        // 30 brings the HUD back.
        assertTrue(frame().isEmpty());
        world.player.getInventory().setItem(30, new ItemStack(Items.COMPASS));
        assertFalse(frame().isEmpty());
    }

    @Test
    void pingsSitAtTheirBearingOrStickToTheNearerEdge() {
        PlayerTeam blue = world.scoreboard.addPlayerTeam("blue");
        blue.setColor(net.minecraft.ChatFormatting.BLUE);
        // Mate's ping at 20, -20 is at bearing 45 and sqrt(800) ≈ 28.3 blocks away, so the label
        // is "28m" at 213 + 97.5 = 310.5.
        relay("Mate", blue, 20, 64, -20, false);
        // Rival's ping lies straight behind and Loner's lies behind and slightly to the right.
        // Both are 20 m in whole metres and fall outside the 120-degree arc.
        relay("Rival", null, 0, 64, 20, true);
        relay("Loner", null, 5, 64, 20, false);
        List<DrawnText> texts = frame();

        DrawnText inArc = find(texts, "28m");
        assertEquals(CENTER_X + 45 * 260 / 120f, inArc.centerX(), 1);
        // The label takes the blue team colour, 0x5555FF, with full alpha.
        assertEquals(0xFF5555FF, inArc.color());
        assertEquals(inArc.centerX(), find(texts, "Mate").centerX(), 1);
        DrawnText behindLeft = find(texts, "< 20m");
        // The bar's half width is 130, and an edge marker sits 8 pixels inside that edge. A ping
        // straight behind goes to the left edge.
        assertEquals(CENTER_X - 130 + 8, behindLeft.centerX(), 1);
        assertEquals(0xFFFF3B30, behindLeft.color());
        DrawnText behindRight = find(texts, "20m >");
        assertEquals(CENTER_X + 130 - 8, behindRight.centerX(), 1);
        // A teamless ping that is not an enemy is drawn white.
        assertEquals(0xFFFFFFFF, behindRight.color());
    }

    @Test
    void aPingAheadIsMarkedAtTheScreenCentreAndOneBehindIsNot() throws Exception {
        // One ping lies 20 blocks straight ahead and one straight behind, both at y 65.62. The
        // assertions expect the one ahead to land at the screen centre.
        relay("Mate", null, 0, 65.62, -20, false);
        relay("Rival", null, 0, 65.62, 20, false);
        // Clearing this private static field after a frame makes the second GUI pass, which runs
        // without renderLevel, use the overlay's fallback projection.
        Field captured = CompassHudOverlay.class.getDeclaredField("levelProjectionMatrix");
        captured.setAccessible(true);
        List<DrawnText> withLevelMatrices = frame();
        captured.set(null, null);
        List<DrawnText> withFallback = CompassHost.renderGui(mod).getDrawnTexts();

        for (List<DrawnText> texts : List.of(withLevelMatrices, withFallback)) {
            List<DrawnText> inWorld = texts.stream().filter(t -> t.color() == DISTANCE_IN_WORLD).toList();
            // Only the ping ahead gets an in-world distance label; the one behind is not
            // projected.
            assertEquals(1, inWorld.size(), texts::toString);
            DrawnText name = texts.stream().filter(t -> t.text().equals("Mate") && t.y() > CENTER_Y - 20)
                    .findFirst().orElseThrow();
            // The name and the distance run from a little right of the box's left edge to its right one.
            float textMiddle = (name.x() + inWorld.get(0).x() + inWorld.get(0).width()) / 2;
            assertEquals(CENTER_X, textMiddle, 5);
            assertEquals(CENTER_Y - 9, name.y(), 1);
        }
    }
}

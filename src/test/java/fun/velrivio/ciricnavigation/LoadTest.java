/*
 * Checks what loading registers on each side. The client registers the ping channel, one key
 * mapping bound to mouse button 4, one GUI layer, the settings file and a ConfigurationScreen
 * factory. A dedicated server registers the same channel and nothing else.
 */
package fun.velrivio.ciricnavigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import example.CompassHost;
import fun.velrivio.ciricnavigation.network.PingPayload;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    @BeforeEach
    void forgetChannels() {
        // The channel set is static, so it is emptied so that only this test's load is counted.
        NetworkRegistry.channels().clear();
    }

    @Test
    void clientRegistersChannelKeyLayerConfigAndSettingsScreen() throws Exception {
        CompassHost.Loaded mod = CompassHost.load(Dist.CLIENT, dir);

        assertEquals(java.util.Set.of(PingPayload.TYPE.id()), NetworkRegistry.channels());
        KeyMapping key = mod.keys().getMappings().get(0);
        assertEquals("key.ciricnavigation.tactical_ping", key.getName());
        assertEquals("key.categories.ciricnavigation", key.getCategory());
        assertEquals(new InputConstants.Key(InputConstants.Type.MOUSE, 4), key.getKey());
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("ciricnavigation", "compass_hud")),
                List.copyOf(mod.layers().getLayers().keySet()));
        // Loading on the client writes the settings file even though none existed in the temporary
        // directory.
        assertTrue(Files.exists(settingsFile()));
        assertInstanceOf(ConfigurationScreen.class, mod.container().getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(mod.container(), null));
    }

    @Test
    void dedicatedServerRegistersOnlyTheChannel() throws Exception {
        CompassHost.Loaded mod = CompassHost.load(Dist.DEDICATED_SERVER, dir);

        assertEquals(java.util.Set.of(PingPayload.TYPE.id()), NetworkRegistry.channels());
        // No client settings file is written on a dedicated server.
        assertFalse(Files.exists(settingsFile()));
        assertTrue(mod.keys().getMappings().isEmpty());
        assertTrue(mod.layers().getLayers().isEmpty());
        assertTrue(mod.container().getCustomExtension(IConfigScreenFactory.class).isEmpty());
    }
}

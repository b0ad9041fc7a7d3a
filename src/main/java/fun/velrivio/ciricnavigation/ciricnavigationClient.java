/*
 * Client-only entry point that wires the compass HUD into the game. It registers a config screen,
 * the HUD layer and the ping key on the mod bus, then polls that key on the game bus each tick to
 * fire pings.
 */
package fun.velrivio.ciricnavigation;

import fun.velrivio.ciricnavigation.client.CompassHudOverlay;
import fun.velrivio.ciricnavigation.client.KeyBindings;
import fun.velrivio.ciricnavigation.client.TacticalPingManager;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = ciricnavigation.MODID, dist = Dist.CLIENT)
public class ciricnavigationClient {

    public ciricnavigationClient(IEventBus modEventBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        modEventBus.addListener(this::registerGuiLayers);
        modEventBus.addListener(this::registerKeyMappings);

        // Runtime events go to the game bus, unlike the one-time registration events above.
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(CompassHudOverlay::onRenderLevelStage);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll draws the compass after every other GUI layer so that nothing covers
        // it.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(ciricnavigation.MODID, "compass_hud"), CompassHudOverlay::render);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.TACTICAL_PING);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        // consumeClick returns true once per buffered press, so the loop fires one ping for each
        // press since the last tick; for example, three presses give three pings.
        while (KeyBindings.TACTICAL_PING.consumeClick()) {
            TacticalPingManager.triggerPing();
        }
    }
}

/*
 * Common entry point that the mod loader constructs on both sides. It registers the client config
 * only on a physical client and hooks network payload registration onto the mod event bus.
 */
package fun.velrivio.ciricnavigation;

import com.mojang.logging.LogUtils;

import fun.velrivio.ciricnavigation.network.ModNetworking;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(ciricnavigation.MODID)
public class ciricnavigation {

    public static final String MODID = "ciricnavigation";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ciricnavigation(IEventBus modEventBus, ModContainer modContainer) {
        if (FMLEnvironment.dist.isClient()) {
            modContainer.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        }

        // Registered on both sides so that client and server know the same payload types.
        modEventBus.addListener(ModNetworking::registerPayloads);

        LOGGER.info("CiricNavigation (PUBG Compass) initialized!");
    }
}

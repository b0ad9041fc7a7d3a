// Stand-in for the loader's FMLEnvironment: the side, set by the host before it loads mods.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}

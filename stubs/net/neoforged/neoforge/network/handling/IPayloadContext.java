// Stand-in for the loader's IPayloadContext: the receiving side of one payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** The game thread is the only thread here, so the work runs at once. */
    void enqueueWork(Runnable work);
}

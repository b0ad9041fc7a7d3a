// Stand-in for the loader's DirectionalPayloadHandler: one handler for each side.
package net.neoforged.neoforge.network.handling;

import net.minecraft.server.level.ServerPlayer;

public class DirectionalPayloadHandler<T> implements IPayloadHandler<T> {
    private final IPayloadHandler<T> clientSide;
    private final IPayloadHandler<T> serverSide;

    public DirectionalPayloadHandler(IPayloadHandler<T> clientSide, IPayloadHandler<T> serverSide) {
        this.clientSide = clientSide;
        this.serverSide = serverSide;
    }

    /** Only the server's end of a connection holds a ServerPlayer, so that tells the side. */
    @Override
    public void handle(T payload, IPayloadContext context) {
        (context.player() instanceof ServerPlayer ? serverSide : clientSide).handle(payload, context);
    }
}

// Plain stand-in for the game's ClientPacketListener, not the class itself: the client's
// connection to its integrated server, as the server-side player it plays.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    public final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }
}

// Plain stand-in for the game's Minecraft client, not the class itself.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    private static Minecraft instance;
    public final File f_91069_;
    public final Font font = new Font();
    public LocalPlayer f_91074_;
    public Screen screen;
    private ClientPacketListener connection;

    /** Host hook: the client, with the folder it keeps its files in (config/ and so on). */
    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public ClientPacketListener m_91403_() { return connection; }

    /** Opens the screen at the GUI size 427x240 (null closes the open one). */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /**
     * Host hook: connects to the integrated server as its player; the channel versions are checked
     * first and a mismatch refuses the connection. Then the player is set and LoggingIn fired.
     */
    public boolean connect(ServerPlayer serverPlayer, LocalPlayer player) {
        if (!NetworkRegistry.acceptsConnection()) {
            return false;
        }
        connection = new ClientPacketListener(serverPlayer);
        f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return true;
    }
}

// Plain stand-in for the game's PlayerList, not the class itself.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Every broadcast line as printed after "[chat] ", styled text marked like "[YELLOW] text". */
    public final List<String> messages = new ArrayList<>();

    /** The player joins: listed here and placed in its level. */
    public void add(ServerPlayer player) {
        players.add(player);
        player.m_284548_().addFreshEntity(player);
    }

    public void m_240416_(Component message, boolean overlay) {
        String line = message instanceof MutableComponent m ? m.toString() : message.getString();
        messages.add(line);
        System.out.println("[chat] " + line);
    }
}

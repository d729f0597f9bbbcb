// Plain stand-in for the game's Player, not the class itself.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Abilities m_150110_() { return abilities; }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    @Override public float m_20192_() { return 1.62F; }

    /** Its client (here the host) places it; the server does not move it. */
    @Override protected void travel() {}

    /** A dead player stays in the level with 0 health. */
    @Override public void m_6667_(DamageSource source) {}
}

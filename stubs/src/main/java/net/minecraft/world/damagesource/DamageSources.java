// Plain stand-in for the game's DamageSources, not the class itself.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }

    /**
     * A new source on each call; the game returns one cached instance.
     */
    public DamageSource m_287172_() { return new DamageSource("genericKill", null); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }

    public DamageSource generic() { return new DamageSource("generic", null); }
}

// Plain stand-in for the game's DamageSource, not the class itself.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** attacker is null for damage nobody caused. */
public record DamageSource(String type, Entity attacker) {}

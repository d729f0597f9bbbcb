// Plain stand-in for the game's EquipmentSlot, not the class itself.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }

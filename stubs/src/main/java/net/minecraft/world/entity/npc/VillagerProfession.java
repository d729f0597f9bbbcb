// Plain stand-in for the game's VillagerProfession, not the class itself. Named by field, as the mod only tells them apart.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession f_35586_ = new VillagerProfession("profession_35586");
    public static final VillagerProfession f_35598_ = new VillagerProfession("profession_35598");
    public static final VillagerProfession f_35599_ = new VillagerProfession("profession_35599");

    @Override public String toString() { return name; }
}

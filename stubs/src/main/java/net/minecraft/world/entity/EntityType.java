// Plain stand-in for the game's EntityType, not the class itself.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();

    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20712_("minecraft:player");
    public static final EntityType<Zombie> ZOMBIE = Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("minecraft:zombie");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_((t, l) -> new ItemEntity(l, 0, 0, 0, ItemStack.f_41583_), MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");

    static {
        // Attributes are kept on the type here; the game keeps default attributes in a separate
        // map.
        PLAYER.attributes = new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1).m_22265_();
        ZOMBIE.attributes = Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3).m_22265_();
    }

    final String id, name;
    final float width, height;
    public final MobCategory category;
    public final int trackingRange;
    private final EntityFactory<T> factory;
    /** The attributes its living entities start with; set by the host from EntityAttributeCreationEvent. */
    public AttributeSupplier attributes;

    private EntityType(String id, Builder<T> b) {
        this.id = id;
        // The default name is the id's path; the game names entities from a translation key.
        name = id.substring(id.indexOf(':') + 1);
        width = b.width;
        height = b.height;
        category = b.category;
        trackingRange = b.trackingRange;
        factory = b.factory;
    }

    /** The type built with this id ("minecraft:zombie", "murisyan_d3287725:murisyan"), or null. */
    public static EntityType<?> byId(String id) { return BY_ID.get(id); }

    public T create(Level level) { return factory.create(this, level); }

    @Override public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            trackingRange = range;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            // Building also registers the id here, a repeated id replacing the earlier type; the
            // game's build registers nothing.
            EntityType<T> type = new EntityType<>(id, this);
            BY_ID.put(id, type);
            return type;
        }
    }
}

// Stand-in of Minecraft's net.minecraft.world.entity.Display: display entities and their transformation.
package net.minecraft.world.entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected final Vector3f translation = new Vector3f();
    protected final Quaternionf leftRotation = new Quaternionf();
    protected final Vector3f scale = new Vector3f(1);
    protected final Quaternionf rightRotation = new Quaternionf();

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Vector3f translation() {
        return new Vector3f(translation);
    }

    public Quaternionf leftRotation() {
        return new Quaternionf(leftRotation);
    }

    public Vector3f scale() {
        return new Vector3f(scale);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The game's Display also saves billboard, brightness, view range, shadow, glow and
        // interpolation fields; this stub writes and reads only the transformation.
        CompoundTag transformation = new CompoundTag();
        transformation.m_128365_("translation", list(new FloatTag(translation.x), new FloatTag(translation.y), new FloatTag(translation.z)));
        transformation.m_128365_("left_rotation", quaternion(leftRotation));
        transformation.m_128365_("scale", list(new FloatTag(scale.x), new FloatTag(scale.y), new FloatTag(scale.z)));
        transformation.m_128365_("right_rotation", quaternion(rightRotation));
        tag.m_128365_("transformation", transformation);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (!tag.m_128425_("transformation", 10)) {
            return;
        }
        CompoundTag transformation = tag.m_128469_("transformation");
        // Only the four-part form is read; a transformation given as a 16-number matrix, which the
        // game also accepts, leaves the defaults in this stub.
        ListTag t = transformation.m_128437_("translation", 5);
        ListTag l = transformation.m_128437_("left_rotation", 5);
        ListTag s = transformation.m_128437_("scale", 5);
        ListTag r = transformation.m_128437_("right_rotation", 5);
        if (t.size() == 3) translation.set(number(t, 0), number(t, 1), number(t, 2));
        if (l.size() == 4) leftRotation.set((float) number(l, 0), (float) number(l, 1), (float) number(l, 2), (float) number(l, 3));
        if (s.size() == 3) scale.set(number(s, 0), number(s, 1), number(s, 2));
        if (r.size() == 4) rightRotation.set((float) number(r, 0), (float) number(r, 1), (float) number(r, 2), (float) number(r, 3));
    }

    private static ListTag quaternion(Quaternionf q) {
        return list(new FloatTag(q.x), new FloatTag(q.y), new FloatTag(q.z), new FloatTag(q.w));
    }

    public static class ItemDisplay extends Display {
        private ItemStack item = ItemStack.f_41583_;
        private String itemTransform = "none";

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public ItemStack getItemStack() {
            return item;
        }

        @Override
        protected void addAdditionalSaveData(CompoundTag tag) {
            super.addAdditionalSaveData(tag);
            tag.m_128365_("item", item.m_41739_(new CompoundTag()));
            tag.m_128359_("item_display", itemTransform);
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
            super.readAdditionalSaveData(tag);
            if (tag.m_128425_("item", 10)) {
                item = ItemStack.m_41712_(tag.m_128469_("item"));
            }
            if (tag.m_128425_("item_display", 8)) {
                itemTransform = tag.getString("item_display");
            }
        }
    }
}

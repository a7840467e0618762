// Stand-in of Minecraft's net.minecraft.world.entity.Entity: tags, UUID, position, box and the NBT round trip.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private Vec3 position = new Vec3(0, 0, 0);
    private AABB box = new AABB(0, 0, 0, 0, 0, 0);
    public float yRot;
    public float xRot;
    private boolean shiftKeyDown;
    private boolean removed;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** getTags: the live set */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** position */
    public final Vec3 m_20182_() {
        return position;
    }

    /** getX */
    public final double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public final double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public final double m_20189_() {
        return position.f_82481_;
    }

    /** getBoundingBox */
    public final AABB m_20191_() {
        return box;
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return position.m_82520_(0, getEyeHeight(), 0);
    }

    public float getEyeHeight() {
        return type.height() * 0.85f;
    }

    protected float getBbWidth() {
        return type.width();
    }

    protected float getBbHeight() {
        return type.height();
    }

    /** setPos: moves the entity and rebuilds its box (centred on x/z, bottom at y) */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = getBbWidth() / 2.0;
        box = new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // The game also saves motion, fall distance, fire, air, ground and invulnerability state
        // and more; only the fields written here are kept in this stub.
        tag.m_128365_("Pos", list(new DoubleTag(position.f_82479_), new DoubleTag(position.f_82480_), new DoubleTag(position.f_82481_)));
        tag.m_128365_("Rotation", list(new FloatTag(yRot), new FloatTag(xRot)));
        // The game stores the UUID as an int-array tag and reads it back only in that form; this
        // stub writes and reads a string, and a malformed string throws.
        tag.m_128359_("UUID", uuid.toString());
        // The game writes Tags only when the set is not empty; here an empty list is always
        // written.
        ListTag tagList = new ListTag();
        tags.forEach(value -> tagList.add(new StringTag(value)));
        tag.m_128365_("Tags", tagList);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            position = new Vec3(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            yRot = (float) number(rotation, 0);
            xRot = (float) number(rotation, 1);
        }
        if (tag.m_128425_("UUID", 8)) {
            uuid = UUID.fromString(tag.getString("UUID"));
        }
        if (tag.m_128425_("Tags", 9)) {
            // The game loads at most 1024 tags here, matching the cap in addTag; this stub adds
            // every listed tag.
            tags.clear();
            for (Tag value : tag.m_128437_("Tags", 8)) {
                tags.add(((StringTag) value).value());
            }
        }
        if (tag.m_128425_("ForgeData", 10)) {
            persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        readAdditionalSaveData(tag);
        // The box is built once the subclass's size has been read.
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected static ListTag list(Tag... values) {
        ListTag list = new ListTag();
        for (Tag value : values) {
            list.add(value);
        }
        return list;
    }

    protected static double number(ListTag list, int index) {
        return ((NumericTag) list.get(index)).value().doubleValue();
    }

    /** discard: removes the entity from its level */
    public void m_146870_() {
        removed = true;
        if (level != null) {
            level.getEntities().remove(this);
        }
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Forge's IForgeEntity.getPersistentData: created on first use, saved as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** A player's right click on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}

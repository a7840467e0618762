// Stand-in of Minecraft's net.minecraft.world.level.Level: entities, solid blocks (full cubes), game time and a random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;
    protected final List<Entity> entities;
    public final Set<BlockPos> solidBlocks;

    protected Level(boolean clientSide, List<Entity> entities, Set<BlockPos> solidBlocks, RandomSource random) {
        f_46443_ = clientSide;
        this.entities = entities;
        this.solidBlocks = solidBlocks;
        f_46441_ = random;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** getGameTime */
    public abstract long m_46467_();

    /** mayInteract: inside the world border */
    public boolean m_7966_(Player player, BlockPos pos) {
        return Math.abs(pos.getX()) < 29_999_984 && Math.abs(pos.getZ()) < 29_999_984;
    }

    /** playSound: nothing is heard here */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** hasChunkAt: every chunk is loaded */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** clip: walks the ray in small steps and stops in the first solid block */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 delta = context.to.m_82546_(context.from);
        // Checks only sampled points, 32 per block of ray length, whereas Minecraft visits every
        // block the ray crosses.
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() * 32));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from.m_82549_(delta.m_82490_(i / (double) steps));
            BlockPos pos = BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_);
            if (solidBlocks.contains(pos)) {
                return new BlockHitResult(point, pos);
            }
        }
        // A miss gives a null block position here, whereas Minecraft's miss holds the block at the
        // ray's end.
        return new BlockHitResult(context.to, null);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** players */
    public abstract List<? extends Player> m_6907_();

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // Adds nothing and returns false, whereas Minecraft's level adds the entity.
        return false;
    }
}

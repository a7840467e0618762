// Stand-in of Minecraft's net.minecraft.server.level.ServerLevel: the server's level and its clock.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, new ArrayList<>(), new HashSet<>(), RandomSource.create(seed));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public void tickTime() {
        // Only the game time advances; Minecraft's tick also moves the day time when the daylight
        // cycle rule is on.
        gameTime++;
    }

    /** getEntity: a loaded entity of this level */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    /** addFreshEntity: fires EntityJoinLevelEvent; false for a duplicate UUID or a cancelled join */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || m_8791_(entity.m_20148_()) != null) {
            return false;
        }
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        return true;
    }
}

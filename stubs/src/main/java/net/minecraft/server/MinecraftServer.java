// Stand-in of Minecraft's net.minecraft.server.MinecraftServer: holds the levels.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();

    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }
}

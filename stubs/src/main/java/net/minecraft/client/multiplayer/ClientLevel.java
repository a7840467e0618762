// Stand-in of Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of the server level (one process, as in single player).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<LocalPlayer> players = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(true, server.getEntities(), server.solidBlocks, RandomSource.create(0));
        this.server = server;
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public List<LocalPlayer> m_6907_() {
        return players;
    }
}

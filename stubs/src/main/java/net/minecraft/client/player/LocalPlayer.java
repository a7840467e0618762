// Stand-in of Minecraft's net.minecraft.client.player.LocalPlayer: the client's player, sharing its server player's inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The same player on the integrated server. */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_150109_());
        this.serverPlayer = serverPlayer;
        setUUID(serverPlayer.m_20148_());
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }
}

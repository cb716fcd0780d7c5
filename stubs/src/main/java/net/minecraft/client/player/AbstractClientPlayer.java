// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.AbstractClientPlayer): written from the mod's callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player in the client level; its game mode is the one the server reports (set by the host). */
public abstract class AbstractClientPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0F, profile); }
    public void setGameMode(GameType mode) { gameMode = mode; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; } // isSpectator
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; } // isCreative
}

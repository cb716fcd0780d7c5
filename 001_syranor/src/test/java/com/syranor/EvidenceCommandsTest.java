/*
 * Checks that /phe giveallphotos refuses with a message and gives no picture. Each call of giveAll
 * writes its own target list, starts a server, registers the commands and joins one player, then
 * runs the command and asserts a result of 0 and no picture anywhere in the inventory. It returns
 * the last message the player received, which holds the reason.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An operator's /phe giveallphotos gives nothing when no target is required, or when one has no bundled photograph. */
class EvidenceCommandsTest {
    @TempDir Path dir;

    private String giveAll(String targets) throws IOException {
        Path config = Files.createDirectories(dir.resolve("config"));
        Files.writeString(config.resolve("syranor-server.toml"), "targets = [" + targets + "]\n");
        TestMod.serverConfigs(config);
        MinecraftServer server = TestMod.server(dir.resolve("world"), false);
        // The mod's commands are registered directly on the server's dispatcher, since no mod
        // loader is running.
        EvidenceCommands.register(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Op"));
        server.m_6846_().m_11262_(new Connection(PacketFlow.SERVERBOUND), player);
        // Handing the player's profile to the player list here is what makes the player the
        // operator the class comment refers to.
        server.m_6846_().m_5749_(player.m_36316_());
        assertEquals(0, server.m_129892_().m_230957_(player.m_20203_(), "/phe giveallphotos"));
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) assertFalse(player.m_150109_().m_8020_(i).m_150930_(PHE.PICTURE.get()));
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test void noRequiredTargetOrAMissingPhotographGivesNothing() throws IOException {
        // With the only target marked not required, the command finds nothing to give.
        assertEquals("No required photographs are configured.", giveAll("\"minecraft:cow|Cow|false\""));
        // Cow is required, but no bundled photograph exists for it, so the command stops without
        // giving any picture.
        assertEquals("No command photograph is available for Cow (minecraft:cow).", giveAll("\"minecraft:cow|Cow|true\""));
    }
}

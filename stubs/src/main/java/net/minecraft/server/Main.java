// Stand-in for Minecraft 1.20.1's dedicated server main (net.minecraft.server.Main): Forge's loading, then the world "world" of --gameDir with console commands on standard input.
package net.minecraft.server;

import cpw.mods.modlauncher.Launch;
import cpw.mods.modlauncher.TransformingClassLoader;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        if (!(Main.class.getClassLoader() instanceof TransformingClassLoader)) { Launch.main(Main.class.getName(), args); return; }
        ModLoader.discover(Dist.DEDICATED_SERVER, args); ModLoader.load();
        Path gameDir = Launch.gameDir(args); CompletableFuture<MinecraftServer> started = new CompletableFuture<>();
        Thread thread = new Thread(() -> { MinecraftServer server = new MinecraftServer(gameDir.resolve("world"), gameDir.toFile(), ModLoader.resources(PackType.SERVER_DATA), true); started.complete(server); server.m_130011_(); }, "Server thread");
        thread.start(); MinecraftServer server = started.get();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.m_130010_() && (line = console.readLine()) != null; ) {
            String command = line.trim(); if (command.isEmpty()) continue;
            // "stop" and "/stop" are caught here and never dispatched, so no command registered
            // under that name runs. Vanilla sends them through its stop command.
            if (command.equals("stop") || command.equals("/stop")) break;
            server.execute(() -> server.m_129892_().m_230957_(server.m_129893_(), command));
        }
        server.execute(() -> server.m_7570_(false)); thread.join();
    }
}

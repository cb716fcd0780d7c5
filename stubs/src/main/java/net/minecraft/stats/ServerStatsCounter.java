// Stand-in for Minecraft 1.20.1 (net.minecraft.stats.ServerStatsCounter): kept in memory per player UUID by PlayerList.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}

// Stand-in for Forge EventBus 6.0 (net.minecraftforge.eventbus.api.EventPriority): listeners run in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL, LOWEST }

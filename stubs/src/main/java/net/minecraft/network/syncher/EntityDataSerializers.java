// Stand-in for Minecraft 1.20.1 (net.minecraft.network.syncher.EntityDataSerializers).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = of();
    public static final EntityDataSerializer<Float> f_135029_ = of();
    public static final EntityDataSerializer<Boolean> f_135035_ = of();
    /**
     * No buffer read or write, unlike Minecraft's.
     */
    private static <T> EntityDataSerializer<T> of() {
        return new EntityDataSerializer<>() {
        };
    }
}

// Stand-in for Forge 47 (net.minecraftforge.client.event.ViewportEvent): camera set-up events of each frame.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final double partialTick;
    /**
     * The camera is dropped; Forge's event keeps it for getCamera().
     */
    public ViewportEvent(Camera camera, double partialTick) { this.partialTick = partialTick; }
    public double getPartialTick() { return partialTick; }

    public static class ComputeFov extends ViewportEvent {
        private final boolean usedConfiguredFov;
        private double fov;
        public ComputeFov(Camera camera, double partialTick, double fov, boolean usedConfiguredFov) { super(camera, partialTick); this.fov = fov; this.usedConfiguredFov = usedConfiguredFov; }
        /**
         * There is no setter, so listeners cannot change the field of view as Forge's setFOV
         * allows.
         */
        public double getFOV() { return fov; }
        public boolean usedConfiguredFov() { return usedConfiguredFov; }
    }
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;
        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) { super(camera, partialTick); this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }
}

// Stand-in for Forge EventBus 6.0 (net.minecraftforge.eventbus.api.Event): written from the mod's callers.
package net.minecraftforge.eventbus.api;

/**
 * Only the cancel flag; Forge's Event also holds a result and phase.
 */
public class Event {
    private boolean canceled;
    public Event() {}
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(Cancelable.class)) return true;
        return false;
    }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new IllegalStateException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }
}

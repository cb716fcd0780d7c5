// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.events.GuiEventListener): written from the mod's callers.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double x, double y, int button) { return false; } // mouseClicked
    default boolean m_6348_(double x, double y, int button) { return false; } // mouseReleased
    default boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; } // mouseDragged
    default boolean m_6050_(double x, double y, double delta) { return false; } // mouseScrolled
    default boolean m_7933_(int key, int scanCode, int modifiers) { return false; } // keyPressed
    default boolean m_5953_(double x, double y) { return false; } // isMouseOver
    void m_93692_(boolean focused); // setFocused
}

// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyMapping): written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;

/** A key binding: held state and a count of presses not yet consumed, both driven through {@link #click}/{@link #set}. */
public class KeyMapping implements Comparable<KeyMapping> {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final String name, category; private final InputConstants.Type type; private final int key;
    private int clickCount;
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name; this.type = type; this.key = key; this.category = category; ALL.add(this);
    }
    public static void click(int key) { for (KeyMapping m : ALL) if (m.key == key && m.type != InputConstants.Type.MOUSE) m.clickCount++; }
    public static void set(int key, boolean down) { for (KeyMapping m : ALL) if (m.key == key && m.type != InputConstants.Type.MOUSE) m.m_7249_(down); }
    public static void releaseAll() { for (KeyMapping m : ALL) m.m_7249_(false); }
    public boolean m_90832_(int key, int scanCode) { return type == InputConstants.Type.KEYSYM ? this.key == key : this.key == scanCode; } // matches
    public void m_7249_(boolean down) { } // setDown
    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; } // consumeClick
    /** The bound key's name: printable keys by their character, others by GLFW code. */
    public Component m_90863_() { return Component.m_237113_(key >= 33 && key <= 96 ? String.valueOf((char) key) : key == 32 ? "Space" : "Key " + key); }
    @Override public int compareTo(KeyMapping o) { return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category); }
}

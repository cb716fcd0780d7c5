/*
 * Lays out and drives widgets whose class name starts with gg.essential.gui.proxies., reaching
 * their methods only through reflection. id caches each proxy class's getEssentialId lookup. place
 * uses those ids to put proxies in a column beside the screen's own buttons, a side panel and a
 * bottom strip. keyboard runs the focused proxy's action. Reflection failures log one warning and
 * leave widgets where they were.
 */
package com.syranor.client;

import com.syranor.PHE;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

final class EssentialMenuLayout {
    private static final Map<Class<?>, Method> ids = new HashMap<>();
    private static boolean warned;

    static boolean isProxy(Object widget) { return widget.getClass().getName().startsWith("gg.essential.gui.proxies."); }
    static String id(Object widget) {
        if (!isProxy(widget)) return "";
        try {
            var m = ids.get(widget.getClass());
            // The lookup is resolved once per widget class and reused on later calls.
            if (m == null) ids.put(widget.getClass(), m = widget.getClass().getMethod("getEssentialId"));
            // Non-proxies and failed lookups give an empty string, which matches no id in place,
            // so those widgets stay where they are.
            return (String)m.invoke(widget);
        } catch (ReflectiveOperationException | LinkageError e) { warn(e); return ""; }
    }

    static void place(Screen screen, int afterButtons) {
        // The column width is 65% of the screen width minus the start x and 6, clamped to 72–110.
        // The start x is then pulled left so the column ends 8 pixels before the right edge. For
        // example, width 480 and x 200 give w 106, and x stays 200.
        int x = afterButtons, w = Math.max(72, Math.min(110, (int)(screen.f_96543_ * .65) - x - 6)); x = Math.min(x, screen.f_96543_ - w - 8);
        // The column starts 168 pixels above the bottom but never higher than y 76. Six rows of 24
        // take 144 pixels.
        int y = Math.max(76, screen.f_96544_ - 168), row = 24;
        var order = List.of("invite_host", "social", "wardrobe", "pictures", "settings", "account");
        for (var child : screen.m_6702_()) {
            if (!(child instanceof AbstractWidget button) || !isProxy(child)) continue;
            String id = id(button);
            // The index in order picks the row, so pictures at index 3 lands at y + 72.
            int i = order.indexOf(id);
            // Player and wardrobe_2 go to a right-hand panel, placed right of the column or 82
            // pixels from the right edge, whichever is further right.
            if (i >= 0) { button.m_252865_(x); button.m_253211_(y + i * row); button.m_93674_(w); button.setHeight(20); }
            else if (id.equals("player")) { button.m_252865_(Math.max(x + w + 8, screen.f_96543_ - 82)); button.m_253211_(screen.f_96544_ - 111); button.m_93674_(70); button.setHeight(78); }
            else if (id.equals("wardrobe_2")) { button.m_252865_(Math.max(x + w + 8, screen.f_96543_ - 82)); button.m_253211_(screen.f_96544_ - 26); button.m_93674_(70); button.setHeight(20); }
            else {
                // Beta, update and message go in a strip 17 pixels above the bottom, spaced 34
                // pixels apart. Any other id keeps its own position.
                int flag = java.util.List.of("beta", "update", "message").indexOf(id);
                if (flag >= 0) { button.m_252865_(x + flag * 34); button.m_253211_(screen.f_96544_ - 17); button.m_93674_(30); button.setHeight(11); }
            }
        }
    }

    static boolean keyboard(Screen screen, int key) {
        // Other keys return false so the caller can handle them. The focused widget must also be a
        // proxy with f_93623_ and f_93624_ both true.
        if (key != 257 && key != 335 && key != 32) return false;
        if (!(screen.m_7222_() instanceof AbstractWidget button) || !button.f_93623_ || !button.f_93624_ || !isProxy(button)) return false;
        try {
            var component = button.getClass().getMethod("getEssentialComponent").invoke(button);
            // Proxies without a component, or without these methods, fall through as unhandled
            // without a warning.
            if (component == null) return false;
            component.getClass().getMethod("runAction").invoke(component); return true;
        } catch (NoSuchMethodException ignored) {
            return false;
        } catch (ReflectiveOperationException | LinkageError e) { warn(e); return false; }
    }

    private static void warn(Throwable e) {
        // Logs only the first failure, since this can be reached every frame or keypress.
        if (!warned) { warned = true; PHE.LOG.warn("Essential menu proxy API unavailable; leaving its native controls in place", e); }
    }
}

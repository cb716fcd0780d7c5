// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Component).
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.util.FormattedCharSequence;

/**
 * Component.Serializer here writes no siblings, and of the style it writes only colour, bold and
 * italic. Vanilla's serializer also writes appended siblings and the other style fields, such as
 * underlined, click and hover events, insertion and font.
 */
public interface Component extends Message, FormattedText {
    // key -> pattern, filled by the host from assets/<ns>/lang/en_us.json
    Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    Style m_7383_();
    String getString();
    MutableComponent m_6881_();
    default FormattedCharSequence m_7532_() { return FormattedCharSequence.m_13714_(getString(), m_7383_()); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, null, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent m_264642_(String key, String fallback, Object... args) { return new MutableComponent(null, key, fallback, args); }

    class Serializer {
        public static String m_130703_(Component c) { return json(c).toString(); }
        private static JsonObject json(Component c) {
            JsonObject o = new JsonObject(); MutableComponent m = (MutableComponent) c;
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key); if (m.fallback != null) o.addProperty("fallback", m.fallback);
                if (m.args.length > 0) { JsonArray a = new JsonArray(); for (Object x : m.args) { if (x instanceof Component xc) a.add(json(xc)); else a.add(String.valueOf(x)); } o.add("with", a); }
            }
            Style s = c.m_7383_();
            if (s.m_131135_() != null) o.addProperty("color", s.m_131135_().m_131274_());
            if (s.m_131154_()) o.addProperty("bold", true);
            if (s.m_131161_()) o.addProperty("italic", true);
            return o;
        }
    }
}

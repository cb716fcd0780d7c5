// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.language.I18n): written from the mod's callers.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

public class I18n {
    /** The translation in the current language map, with %s arguments filled in. */
    public static String m_118938_(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
}

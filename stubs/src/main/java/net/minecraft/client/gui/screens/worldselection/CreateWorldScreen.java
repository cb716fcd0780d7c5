// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.worldselection.CreateWorldScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.util.Optional;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.RegistryLayer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import org.slf4j.Logger;

/** New world: tabs Game/World/More, "Create New World" makes the world folder and hands it to the host's WorldOpenFlows. */
public class CreateWorldScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Screen lastScreen;
    public String worldName = "New World"; public boolean allowCommands;
    public CreateWorldScreen(Screen lastScreen) { super(Component.m_237113_("Create New World")); this.lastScreen = lastScreen; }
    @Override protected void m_7856_() {
        // Selecting a tab changes nothing on the screen, whereas vanilla's Game, World and More
        // tabs each hold their own settings widgets; of those, only the cheats toggle is kept
        // here, and it is shown with every tab.
        m_142416_(new TabNavigationBar(f_96543_, Component.m_237113_("Game"), Component.m_237113_("World"), Component.m_237113_("More")));
        m_142416_(Button.m_253074_(cheats(), b -> { allowCommands = !allowCommands; b.m_93666_(cheats()); }).m_252987_(f_96543_ / 2 - 75, 100, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Create New World"), b -> m_232937_()).m_252987_(f_96543_ / 2 - 155, f_96544_ - 28, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 5, f_96544_ - 28, 150, 20).m_253136_());
    }
    private Component cheats() { return Component.m_237113_("Allow Cheats: " + (allowCommands ? "ON" : "OFF")); }
    private void m_232937_() { m_245184_(null, null, Lifecycle.stable()); } // onCreate: the stand-in has no world presets or registries
    private void m_245184_(PrimaryLevelData.SpecialWorldProperty special, LayeredRegistryAccess<RegistryLayer> registries, Lifecycle lifecycle) { // createNewWorld
        f_96541_.m_91152_(new GenericDirtMessageScreen(Component.m_237113_("Preparing for world creation...")));
        Optional<LevelStorageSource.LevelStorageAccess> access = m_232868_();
        if (access.isPresent()) f_96541_.m_231466_().createLevel(access.get(), worldName, allowCommands);
    }
    private Optional<LevelStorageSource.LevelStorageAccess> m_232868_() { // createNewWorldDirectory
        WorldOpenFlows flows = f_96541_.m_231466_();
        try {
            if (flows == null) throw new IOException("no world storage");
            String base = worldName.replaceAll("[\\\\/:*?\"<>|.]", "_"), folder = base;
            for (int i = 1; flows.levels().contains(folder); i++) folder = base + " (" + i + ")";
            return Optional.of(flows.createAccess(folder));
        } catch (IOException e) { LOGGER.warn("Failed to create save folder", e); f_96541_.m_91152_(lastScreen); return Optional.empty(); }
    }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { m_280039_(g); super.m_88315_(g, mouseX, mouseY, partialTick); }
    @Override public void m_280039_(GuiGraphics g) { super.m_280039_(g); } // renderDirtBackground (declared for the mixin)
    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}

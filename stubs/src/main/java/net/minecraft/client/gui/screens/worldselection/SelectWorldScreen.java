// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.worldselection.SelectWorldScreen): written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A world list with only select, create and cancel buttons in this stub, unlike Minecraft, whose
 * screen also has a search box and edit, delete and re-create buttons.
 */
public class SelectWorldScreen extends Screen {
    protected final Screen f_101333_; // lastScreen
    private WorldSelectionList list; private Button selectButton;
    public SelectWorldScreen(Screen lastScreen) { super(Component.m_237113_("Select World")); f_101333_ = lastScreen; }
    @Override protected void m_7856_() {
        list = m_7787_(new WorldSelectionList(this, f_96541_, f_96543_, f_96544_, 48, f_96544_ - 64, 36));
        selectButton = m_142416_(Button.m_253074_(Component.m_237113_("Play Selected World"), b -> { if (list.m_93511_() instanceof WorldSelectionList.WorldListEntry e) e.m_101704_(); })
            .m_252987_(f_96543_ / 2 - 154, f_96544_ - 52, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Create New World"), b -> f_96541_.m_91152_(new CreateWorldScreen(this))).m_252987_(f_96543_ / 2 + 4, f_96544_ - 52, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 82, f_96544_ - 28, 72, 20).m_253136_());
        m_276122_(false);
    }
    public void m_276122_(boolean hasSelected) { if (selectButton != null) selectButton.f_93623_ = hasSelected; } // updateButtonStatus
    @Override public void m_7379_() { f_96541_.m_91152_(f_101333_); }
}

/*
 * Completion screen. m_7856_ measures how many wrapped lines the message and the feedback need at
 * the current width, centres the whole block vertically and stacks two buttons under it. m_88315_
 * then draws the scaled title, the message and the smaller feedback text at those stored
 * positions. Both exits go through the leaving flag and ClientEvents.leaveEnding(true) before
 * switching screens, so a repeated click does nothing.
 */
package com.syranor.client;

import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

public final class EndingScreen extends Screen {
    public static final String MESSAGE = "You did it. You managed to find all the evidence and successfully bring it back home. You have completed Project Horror: Escape!";
    public static final String FEEDBACK = "How did you like this modpack? Feel free to leave a comment on CurseForge or share your feedback in our Discord server.";
    private boolean leaving;
    private int buttonY, contentWidth, messageY, feedbackY;
    private float titleScale, feedbackScale;

    public EndingScreen() { super(Texts.c("YOU MADE IT.")); }

    @Override protected void m_7856_() {
        int margin = 17;
        // Keeps a 17-pixel margin on each side. For example, width 400 gives min(420, 366) = 366.
        contentWidth = Math.min(420, f_96543_ - margin * 2);
        titleScale = f_96543_ < 360 ? 1.7F : 2.25F; feedbackScale = 0.75F;
        int messageLines = f_96547_.m_92923_(Texts.c(MESSAGE), contentWidth).size();
        // This holds a pixel height, not a line count. The text is wrapped at contentWidth / .75
        // so that, once scaled by .75, it spans contentWidth. Each line is 10 units high, so 3
        // lines give ceil(22.5) = 23.
        int feedbackLines = (int)Math.ceil(f_96547_.m_92923_(Texts.c(FEEDBACK), (int)(contentWidth / feedbackScale)).size() * 10 * feedbackScale);
        // This total sums the title band, 12 pixels per message line, the feedback height, and
        // fixed gaps around the buttons.
        int contentHeight = 32 + messageLines * 12 + 20 + feedbackLines + 22 + 49;
        // The floor of 44 keeps the title, drawn 33 pixels above messageY, on screen. For example,
        // height 300 with contentHeight 200 gives 50 + 32 = 82.
        messageY = Math.max(44, (f_96544_ - contentHeight) / 2 + 32);
        feedbackY = messageY + messageLines * 12 + 18;
        // Capped at height − 57 so the second button, placed 27 lower, still fits when the text
        // runs long.
        buttonY = Math.min(f_96544_ - 57, feedbackY + feedbackLines + 20);
        int buttonWidth = Math.min(220, f_96543_ - 40);
        m_142416_(Ui.button("Continue Playing", (f_96543_ - buttonWidth) / 2, buttonY, buttonWidth, this::m_7379_));
        m_142416_(Ui.button("Save and Quit", (f_96543_ - buttonWidth) / 2, buttonY + 27, buttonWidth, this::quit));
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }
    @Override public void m_7379_() {
        if (leaving) return; leaving = true;
        ClientEvents.leaveEnding(true);
        f_96541_.m_91152_(null);
    }

    private void quit() {
        if (leaving) return; leaving = true;
        // This value is read before the level teardown below. It picks whether the player lands on
        // the title screen or the server list.
        boolean singleplayer = f_96541_.m_91091_();
        ClientEvents.leaveEnding(true);
        if (f_96541_.f_91073_ != null) f_96541_.f_91073_.m_7462_();
        f_96541_.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("menu.savingLevel")));
        f_96541_.m_91152_(singleplayer ? new TitleScreen() : new JoinMultiplayerScreen(new TitleScreen()));
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
        int centerX = f_96543_ / 2;
        // Translating to the centre before scaling makes the title grow around its centred origin.
        // The pop on the next lines restores the pose for the later text.
        graphics.m_280168_().m_85836_(); graphics.m_280168_().m_252880_(centerX, messageY - 33, 0); graphics.m_280168_().m_85841_(titleScale, titleScale, 1);
        graphics.m_280653_(f_96547_, Texts.c("YOU MADE IT."), 0, 0, 0xFFE9E7DF);
        graphics.m_280168_().m_85849_();
        int y = messageY;
        // The message is wrapped with the same width as in m_7856_, so the line count matches the
        // stored positions.
        for (var line : f_96547_.m_92923_(Texts.c(MESSAGE), contentWidth)) { graphics.m_280364_(f_96547_, line, centerX, y, 0xFFC2C5C3); y += 12; }
        graphics.m_280168_().m_85836_(); graphics.m_280168_().m_252880_(centerX, feedbackY, 0); graphics.m_280168_().m_85841_(feedbackScale, feedbackScale, 1);
        y = 0;
        // In the scaled pose, steps of 10 become 7.5 pixels, which matches the height that m_7856_
        // reserved.
        for (var line : f_96547_.m_92923_(Texts.c(FEEDBACK), (int)(contentWidth / feedbackScale))) { graphics.m_280364_(f_96547_, line, 0, y, 0xFF828987); y += 10; }
        graphics.m_280168_().m_85849_();
        // Called last, so the buttons are drawn over the text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}

package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Right-clicking the guide opens the book; its pages turn with the arrow key and an illustration opens full size. */
class GuideIT {
    @TempDir Path dir;

    @Test void theGuideBookTurnsItsPagesAndEnlargesAnIllustration() throws Exception {
        // The first dump shows the opening page, with only a forward arrow; the second shows a
        // middle page, with both arrows.
        List<String> lines = new ArrayList<>(List.of(GameRun.NEW_WORLD)); lines.addAll(List.of("slot 1", "use", "screen", "key RIGHT", "screen"));
        for (int i = 0; i < 12; i++) lines.addAll(List.of("key RIGHT", "mouse 200 100")); // the book is 192 wide, centred in the 427x240 GUI: pictures fill its page
        lines.addAll(List.of("screen", "key ESCAPE", "screen", "quit"));
        // Image and text lines are removed from the dumps, so the assertions see each title
        // followed directly by its buttons.
        String out = new GameRun(dir).client(lines.toArray(String[]::new)).replaceAll("(?m)^>   (image|text) .*\n", "");
        assertTrue(out.contains("> screen: GuideBookScreen \"Project Horror Escape Guide\"\n>   button \">\"\n>   button \"Done\""), out);
        assertTrue(out.contains("> screen: GuideBookScreen \"Project Horror Escape Guide\"\n>   button \">\"\n>   button \"<\"\n>   button \"Done\""), out);
        // ESCAPE on the full-size image goes back to the book, not to the game.
        assertTrue(out.contains("> screen: GuideImageScreen \"Notice Board crafting recipe\"\n>   button \"Back\"\n> key: ESCAPE\n> screen: GuideBookScreen"), out);
    }
}

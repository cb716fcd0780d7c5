package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bootstrap brands Forge's early window and draws its artwork and progress there; without a display the game starts all the same. */
class EarlyDisplayIT {
    @TempDir Path dir;

    @Test void theEarlyWindowIsBrandedAndDrawsTheArtworkAndProgressBeforeHandingItToTheGame() throws Exception {
        // Skipped, not failed, when no X display is available.
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        StringBuilder seen = new StringBuilder();
        // The action runs on the first line saying the artwork is installed, so the window tree is
        // listed while the early window is still open.
        String out = new GameRun(dir).run(GameRun.CLIENT, List.of("-Dphe.early116.capture=true"), "PHE early Forge loading artwork installed",
            () -> seen.append(WindowIT.x11("xwininfo", "-root", "-tree")), "screen", "quit");
        assertTrue(seen.toString().contains("\"Project Horror Escape\": (\"Minecraft: Forge Loading...\""), seen + out);
        assertTrue(out.contains("Project Horror Escape window title and cover icon installed") && out.contains("PHE early artwork rendered on Forge's OpenGL context"), out);
        Matcher frame = Pattern.compile("\\[QA early116] frame \\d+ 854x480 written to (\\S+); progress amount=[0-9.]+ indeterminate=\\w+ label=\"Starting Minecraft\"").matcher(out);
        assertTrue(frame.find(), out);
        BufferedImage image = ImageIO.read(Path.of(frame.group(1)).toFile());
        // Counts non-black pixels, ignoring alpha. Above 1000 of the 854x480 frame means something
        // besides the background was drawn.
        int drawn = 0; for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) if ((image.getRGB(x, y) & 0xFFFFFF) != 0) drawn++;
        assertTrue(drawn > 1000, "the progress bar and its label are drawn: " + drawn);
        assertTrue(out.contains("Early display handed its window to the game") && out.contains("PHE early artwork released after Forge loading completed"), out);
        assertTrue(out.contains("> screen: HorrorTitleScreen"), out);
    }

    @Test void withoutADisplayTheArtworkFallsBackAndTheGameStarts() throws Exception {
        GameRun game = new GameRun(dir);
        // Null values remove these variables from the game's environment.
        game.env.put("DISPLAY", null); game.env.put("WAYLAND_DISPLAY", null);
        String out = game.client("screen", "quit");
        assertTrue(out.contains("Keeping Forge's original early loading display") && out.contains("> screen: HorrorTitleScreen"), out);
        // Without a display the window is never branded at all.
        assertFalse(out.contains("window title and cover icon installed"), out);
    }
}

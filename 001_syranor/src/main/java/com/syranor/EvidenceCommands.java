/*
 * Registers the "phe giveallphotos" command, which puts one stored photograph of each required
 * target into the photo store and hands the resulting item to the calling player. The command runs
 * in two phases. First it loads and decodes a bundled image for every target, and any missing or
 * unreadable image ends the command before anything is stored. Then it writes each record to the
 * shared PhotoStore and delivers the item. A storage failure stops this second loop partway, and
 * pictures already delivered are kept.
 */
package com.syranor;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Operator command that gives the player every required monster photograph. */
public final class EvidenceCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("phe")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("giveallphotos").executes(context -> giveAll(context.getSource()))));
    }

    /**
     * Pairs a target with its raw image bytes and the size decoded once in the first phase, so the
     * second phase can build records without reading the image again.
     */
    private record Reference(Targets.Target target, byte[] pixels, int width, int height) {}

    private static int giveAll(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        List<Targets.Target> targets = Targets.required();
        // Returning 0 reports the command as having done nothing.
        if (targets.isEmpty()) {
            source.m_81352_(Texts.c("No required photographs are configured."));
            return 0;
        }
        List<Reference> references = new ArrayList<>();
        try {
            for (Targets.Target target : targets) {
                // The resource path is built from two parts of the target id, so each target needs
                // its own image file under command_photos.
                ResourceLocation path = PHE.id("command_photos/" + target.id().m_135827_() + "/" + target.id().m_135815_() + ".jpg");
                Optional<Resource> resource = source.m_81377_().m_177941_().m_213713_(path);
                if (resource.isEmpty()) {
                    source.m_81352_(Texts.c("No command photograph is available for %s (%s).", target.name(), target.id().toString()));
                    return 0;
                }
                try (InputStream input = resource.get().m_215507_()) {
                    // Reads up to one byte past ImageCodec.MAX_BYTES, so an oversized file reaches
                    // the decoder longer than the limit instead of being cut to exactly the limit.
                    byte[] pixels = input.readNBytes(ImageCodec.MAX_BYTES + 1);
                    BufferedImage image = ImageCodec.decode(pixels);
                    references.add(new Reference(target, pixels, image.getWidth(), image.getHeight()));
                }
            }
        } catch (IOException error) {
            // Any failure here discards every reference collected so far, and nothing has been
            // written to the store yet.
            PHE.LOG.warn("Cannot load command photographs", error);
            source.m_81352_(Texts.c("Cannot read the required photographs. No pictures were given."));
            return 0;
        }
        PhotoStore store = PhotoStore.get(source.m_81377_());
        int given = 0;
        try {
            for (Reference reference : references) {
                Targets.Target target = reference.target();
                PhotoRecord record = new PhotoRecord(UUID.randomUUID(), store.nextNumber(), System.currentTimeMillis(), player.m_20148_(),
                        target.id().toString(), target.name(), true, reference.width(), reference.height());
                // The megabyte setting becomes bytes in long arithmetic, so 64 becomes 67108864
                // without int overflow.
                store.write(record, reference.pixels(), Settings.STORAGE_MB.get() * 1024L * 1024L);
                // A negative result from the inventory query makes the player drop the item, which
                // matches the closing message about pictures left at the player's feet.
                if (player.m_150109_().m_36062_() < 0) {
                    player.m_36176_(record.stack(), false);
                } else {
                    PhotoService.give(player, record.stack());
                }
                given++;
            }
        } catch (IOException error) {
            PHE.LOG.warn("Command photograph storage failed for {} after {} pictures", player.m_36316_().getName(), given, error);
            source.m_81352_(Texts.c("Photo storage failed after %s of %s pictures. Already delivered pictures remain valid.", given, references.size()));
            // Records written before the failure stay in the store, so the partial count is
            // returned.
            return given;
        }
        // Copied into a variable that is never reassigned so the message lambda can capture it.
        int count = given;
        source.m_288197_(() -> Texts.c(
                "Received %s required monster photographs. Pin them to your investigation board. Pictures that did not fit in your inventory were dropped at your feet.", count), false);
        return count;
    }
}

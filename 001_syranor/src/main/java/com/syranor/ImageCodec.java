/*
 * Converts photos between JPEG bytes and BufferedImage under fixed limits and applies a seeded
 * film effect. decode checks byte length, format and pixel size before reading, and can subsample
 * to a smaller preview. jpeg encodes at a fixed quality and refuses output above the same
 * MAX_BYTES that decode accepts. analog changes an image in place pixel by pixel, giving the same
 * result for the same seed and image.
 */
package com.syranor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/** Validates JPEG photo data, encodes photos and applies an “analog” film look. */
public final class ImageCodec {
    /**
     * MAX_EDGE bounds both sides of an accepted image and the preview size decode may be asked
     * for; MAX_BYTES is 196,608 bytes and is checked by both decode and jpeg.
     */
    public static final int MAX_EDGE = 640, MAX_BYTES = 192 * 1024;

    public static BufferedImage decode(byte[] data) throws IOException { return decode(data, MAX_EDGE); }
    public static BufferedImage decode(byte[] data, int maximumEdge) throws IOException {
        // The cheap checks run first: a maximumEdge outside 1..640, or data shorter than 16 or
        // longer than 196,608 bytes, is refused before any reader is created.
        if (maximumEdge < 1 || maximumEdge > MAX_EDGE) throw new IOException("Invalid preview size");
        if (data.length < 16 || data.length > MAX_BYTES) throw new IOException("Image size out of bounds");
        try (MemoryCacheImageInputStream input = new MemoryCacheImageInputStream(new ByteArrayInputStream(data))) {
            // Readers are found by inspecting the stream's content, so the format check below
            // reflects what the bytes contain.
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) throw new IOException("Unsupported image");
            ImageReader reader = readers.next();
            try {
                // Only the first matching reader is consulted; if its format is not JPEG the data
                // is refused even if it could have been decoded as something else.
                if (!reader.getFormatName().equalsIgnoreCase("JPEG")) throw new IOException("JPEG required");
                reader.setInput(input);
                // Width and height are taken before read is called, and each side must lie in
                // 64..640, so undersized or oversized images are rejected before their pixels are
                // read.
                int width = reader.getWidth(0), height = reader.getHeight(0);
                if (width < 64 || height < 64 || width > MAX_EDGE || height > MAX_EDGE) throw new IOException("Invalid image dimensions");
                ImageReadParam params = reader.getDefaultReadParam();
                // The factor is the smallest whole step that brings the longer side to at most
                // maximumEdge: a 640×480 photo with maximumEdge 160 gives ceil(640/160) = 4, so
                // every fourth pixel is read and the result is 160×120; with the default of 640
                // the factor is 1 and the image is read at full size.
                int sample = Math.max(1, (int)Math.ceil(Math.max(width, height) / (double)maximumEdge));
                params.setSourceSubsampling(sample, sample, 0, 0);
                // Only image index 0 is read; the reader is disposed in finally and the input
                // stream is closed by try-with-resources, even when reading throws.
                return reader.read(0, params);
            } finally { reader.dispose(); }
        }
    }

    /**
     * Encodes at an explicit quality of 0.86; it checks only the encoded length, not the image's
     * width or height.
     */
    public static byte[] jpeg(BufferedImage image) throws IOException {
        // The first registered JPEG writer is used and is disposed in the finally block below.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        var output = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(output)) {
            writer.setOutput(stream); ImageWriteParam p = writer.getDefaultWriteParam();
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT); p.setCompressionQuality(.86f);
            writer.write(null, new IIOImage(image, null, null), p);
        } finally { writer.dispose(); }
        // The bytes are taken only after the try block, once closing the
        // MemoryCacheImageOutputStream has flushed its cached data into output; reading them
        // inside the block could miss buffered data.
        byte[] bytes = output.toByteArray();
        // This bound matches decode's upper length limit, so a returned array is never refused by
        // decode for being too long.
        if (bytes.length > MAX_BYTES) throw new IOException("Photo too large");
        return bytes;
    }

    /**
     * Changes image in place and returns nothing, so callers that need the original must copy it
     * first. Pixels are visited row by row and each draws one Gaussian value from rng, so the same
     * seed and image size put the same grain at each position; changing the loop order would move
     * the grain.
     */
    public static void analog(BufferedImage image, long seed) {
        Random rng = new Random(seed); int w = image.getWidth(), h = image.getHeight();
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int c = image.getRGB(x, y); double r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            // Luminance uses the 0.299, 0.587 and 0.114 weights; blending 12% of it into each
            // channel below slightly desaturates the colour.
            double lum = r * .299 + g * .587 + b * .114;
            double noise = rng.nextGaussian() * 1.65; // same grain seed produces the same lo-fi profile
            // dx and dy run from −1 at the left and top edges towards 1, so vig is 1 at the centre
            // and 1 − 0.045·2 = 0.91 at the top-left corner.
            double dx = 2d * x / w - 1, dy = 2d * y / h - 1; double vig = 1 - .045 * (dx * dx + dy * dy);
            // For a white pixel at the centre with zero noise, r = 255·0.91 + 14 ≈ 246, g = 229.5
            // + 11 = 240.5, b = 224.4 + 13 ≈ 237, giving a warm off-white, while black becomes 14,
            // 11, 13, a lifted black. All three channels get the same noise value, so the grain
            // shifts brightness rather than hue.
            r = ((r * .88 + lum * .12) * .91 + 14 + noise) * vig;
            g = ((g * .88 + lum * .12) * .90 + 11 + noise) * vig;
            b = ((b * .88 + lum * .12) * .88 + 13 + noise) * vig;
            // Each channel is clamped before shifting, so an out-of-range value cannot spill into
            // a neighbouring byte; only red, green and blue bits are packed.
            image.setRGB(x, y, (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
        }
    }
    /**
     * Limits the value to 0..255, and the int cast then truncates, so 240.5 becomes 240 and −3.2
     * becomes 0.
     */
    private static int clamp(double v) { return (int)Math.max(0, Math.min(255, v)); }
}

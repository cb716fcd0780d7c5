package com.syranor;

/** Screen layout that scales a single picture to fit the screen margins and centers it. */
public record PhotoLayout(int x, int y, int width, int height) {
    public static PhotoLayout fit(int screenWidth, int screenHeight, int imageWidth, int imageHeight) {
        double scale = Math.min((double) Math.max(1, screenWidth - 24) / Math.max(1, imageWidth),
                (double) Math.max(1, screenHeight - 64) / Math.max(1, imageHeight));
        int width = Math.max(1, (int) Math.round(imageWidth * scale));
        int height = Math.max(1, (int) Math.round(imageHeight * scale));
        return new PhotoLayout((screenWidth - width) / 2, (screenHeight - height) / 2, width, height);
    }
}

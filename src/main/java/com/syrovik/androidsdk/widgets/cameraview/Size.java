/*
 * Holds a pixel size with value equality and an ordering by area, for use in sorted sets.
 */
package com.syrovik.androidsdk.widgets.cameraview;

/**
 * Immutable width x height in pixels, ordered by area.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of width and XORs in height; for 1x1, 0x10000 ^ 1 gives 0x10001.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(Size another) {
        // Compares areas only, so equal-area sizes such as 4x3 and 6x2 compare as 0.
        return width * height - another.width * another.height;
    }
}

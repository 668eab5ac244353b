/*
 * Immutable width:height pair reduced by the greatest common divisor when built through of(), so
 * equal shapes give equal objects. It can test whether a pixel size has the same shape, be
 * compared by width/height value, and travel through a Parcel.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A width:height ratio kept in lowest terms (16:9, 4:3, 1:1 ...).
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {
    public static final AspectRatio RATIO_1_1 = new AspectRatio(1, 1);

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Example: of(1920, 1080) has gcd 120 and gives 16:9; of(0, 0) has gcd 0, skips the division
     * and stays 0:0.
     */
    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        return new AspectRatio(x, y);
    }

    /**
     * Euclid's algorithm: for 1920 and 1080 the remainders run 840, 240, 120, 0, so it returns
     * 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        // The size is reduced the same way as of() does; a 0x0 size has gcd 0 and never matches.
        return gcd != 0 && x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    public AspectRatio inverse() {
        return AspectRatio.of(y, x);
    }

    public float toFloat() {
        // Float division, so 16:9 gives about 1.778 and a zero y gives infinity or NaN rather than
        // an exception.
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AspectRatio)) return false;
        AspectRatio ratio = (AspectRatio) o;
        return x == ratio.x && y == ratio.y;
    }

    @Override
    public int hashCode() {
        // x is rotated by 16 bits before the XOR, so swapped ratios such as 4:3 and 3:4 hash
        // differently.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Reads x before y, matching writeToParcel, and goes through of() so the result is
            // reduced again.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}

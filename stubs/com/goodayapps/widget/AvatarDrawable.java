/*
 * Stand-in for com.goodayapps.widget.AvatarDrawable (not served).
 * Written from its Kotlin caller (synevik KbArticleContainerFragment.setupLocaleBadge): a drawable of the given
 * size that draws a solid circle of its background colour with the placeholder text (size, colour,
 * typeface) centred on it. Only the flat look (Volumetric.NONE) is used.
 */
package com.goodayapps.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The builders only collect settings, and the constructor copies them into two paints. draw fills
 * the largest circle that fits the bounds and centres the placeholder text on it, skipping text
 * that is null or empty. Alpha and colour filter go to both paints. The intrinsic width and height
 * are both the builder size, which stays -1 when size is never called.
 */
public class AvatarDrawable extends Drawable {

    public enum Volumetric {
        NONE
    }

    private final int size;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence text;

    private AvatarDrawable(Builder builder) {
        size = builder.size;
        backgroundPaint.setColor(builder.backgroundColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Placeholder placeholder = builder.placeholder;
        if (placeholder != null) {
            text = placeholder.text;
            textPaint.setTextSize(placeholder.size);
            textPaint.setColor(placeholder.color);
            textPaint.setTypeface(placeholder.typeface);
        } else {
            text = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        if (text != null && text.length() > 0) {
            float baseline = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(text, 0, text.length(), bounds.exactCenterX(), baseline, textPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int size = -1;
        private int backgroundColor = Color.GRAY;
        private Volumetric volumetric = Volumetric.NONE;
        private Placeholder placeholder;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder volumetric(Volumetric volumetric) {
            this.volumetric = volumetric;
            return this;
        }

        public Builder setPlaceholder(Placeholder placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public AvatarDrawable build() {
            return new AvatarDrawable(this);
        }
    }

    public static class Placeholder {
        private final float size;
        private final CharSequence text;
        private final int color;
        private final Typeface typeface;

        private Placeholder(Builder builder) {
            size = builder.size;
            text = builder.text;
            color = builder.color;
            typeface = builder.typeface;
        }

        public static class Builder {
            private float size = 12f;
            private CharSequence text;
            private int color = Color.WHITE;
            private Typeface typeface;

            public Builder size(float size) {
                this.size = size;
                return this;
            }

            public Builder text(CharSequence text) {
                this.text = text;
                return this;
            }

            public Builder color(int color) {
                this.color = color;
                return this;
            }

            public Builder typeface(Typeface typeface) {
                this.typeface = typeface;
                return this;
            }

            public Placeholder build() {
                return new Placeholder(this);
            }
        }
    }
}

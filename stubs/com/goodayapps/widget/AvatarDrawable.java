/*
 * Stand-in for com.goodayapps.widget.AvatarDrawable (avatar view library, not served): only the members the
 * synevik SDK calls. A square drawable of the given size filled with the background colour, with the
 * placeholder's text drawn centred in its colour, size and typeface.
 */
package com.goodayapps.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AvatarDrawable extends Drawable {

    public enum Volumetric { NONE, ALL, PLACEHOLDER, DRAWABLE }

    private final int size;
    private final int backgroundColor;
    private final Placeholder placeholder;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    AvatarDrawable(Builder b) {
        size = b.size;
        backgroundColor = b.backgroundColor;
        placeholder = b.placeholder;
        fill.setColor(backgroundColor);
        if (placeholder != null) {
            textPaint.setColor(placeholder.color);
            textPaint.setTextSize(placeholder.size);
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (placeholder.typeface != null) textPaint.setTypeface(placeholder.typeface);
        }
    }

    public String getPlaceholderText() {
        return placeholder == null ? null : placeholder.text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, fill);
        if (placeholder != null && placeholder.text != null) {
            float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(placeholder.text, r.exactCenterX(), y, textPaint);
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
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        int size;
        int backgroundColor;
        Volumetric volumetric = Volumetric.NONE;
        Placeholder placeholder;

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
        final float size;
        final String text;
        final int color;
        final Typeface typeface;

        Placeholder(Builder b) {
            size = b.size;
            text = b.text;
            color = b.color;
            typeface = b.typeface;
        }

        public static class Builder {
            float size;
            String text;
            int color;
            Typeface typeface;

            public Builder size(float size) {
                this.size = size;
                return this;
            }

            public Builder text(String text) {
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

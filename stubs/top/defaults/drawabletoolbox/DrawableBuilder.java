/*
 * Stand-in for top.defaults.drawabletoolbox.DrawableBuilder (not served).
 * Written from its Kotlin callers (synevik ChatMessageStyler, KbArticleContainerFragment): a fluent builder
 * whose build() makes a GradientDrawable from the shape, size, solid colour, stroke (width, colour, dash)
 * and corner radius that were set, or takes the given base drawable; with ripple(true) the result is
 * wrapped in a RippleDrawable of the ripple colour, masked by the same shape.
 */
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int size = -1;
    private Integer solidColor;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private int cornerRadius;
    private int dashWidth;
    private int dashGap;
    private boolean ripple;
    private int rippleColor = 0x33000000;
    private Drawable baseDrawable;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    public DrawableBuilder size(int size) {
        this.size = size;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder ripple(boolean ripple) {
        this.ripple = ripple;
        return this;
    }

    public DrawableBuilder rippleColor(int color) {
        rippleColor = color;
        return this;
    }

    public DrawableBuilder dashWidth(int width) {
        dashWidth = width;
        return this;
    }

    public DrawableBuilder dashGap(int gap) {
        dashGap = gap;
        return this;
    }

    public DrawableBuilder baseDrawable(Drawable drawable) {
        baseDrawable = drawable;
        return this;
    }

    public Drawable build() {
        Drawable content = baseDrawable != null ? baseDrawable : shapeDrawable(solidColor);
        if (!ripple) {
            return content;
        }
        // The mask is the same shape filled opaque, so the ripple stays inside it.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, shapeDrawable(Color.WHITE));
    }

    private GradientDrawable shapeDrawable(Integer fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (size >= 0) {
            drawable.setSize(size, size);
        }
        if (fillColor != null) {
            drawable.setColor(fillColor);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        if (shape == GradientDrawable.RECTANGLE && cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }
}

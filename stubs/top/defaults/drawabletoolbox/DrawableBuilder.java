/*
 * Stand-in for top.defaults.drawabletoolbox.DrawableBuilder (drawabletoolbox, not served): only the members the
 * synevik SDK calls. Builds a GradientDrawable (rectangle or oval; solid, stroke, dash, corners, size), wrapped in
 * a RippleDrawable when ripple is on; a base drawable, when set, is returned as built.
 */
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private Integer solidColor;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private int dashWidth;
    private int dashGap;
    private int cornerRadius;
    private int size = -1;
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

    public DrawableBuilder dashWidth(int width) {
        dashWidth = width;
        return this;
    }

    public DrawableBuilder dashGap(int gap) {
        dashGap = gap;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder size(int size) {
        this.size = size;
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

    public DrawableBuilder baseDrawable(Drawable drawable) {
        baseDrawable = drawable;
        return this;
    }

    public Drawable build() {
        Drawable content;
        if (baseDrawable != null) {
            content = baseDrawable;
        } else {
            GradientDrawable g = new GradientDrawable();
            g.setShape(shape);
            if (solidColor != null) g.setColor(solidColor);
            if (strokeWidth > 0) g.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
            if (shape == GradientDrawable.RECTANGLE) g.setCornerRadius(cornerRadius);
            if (size >= 0) g.setSize(size, size);
            content = g;
        }
        if (!ripple) return content;
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(shape);
        mask.setColor(Color.WHITE);
        if (shape == GradientDrawable.RECTANGLE) mask.setCornerRadius(cornerRadius);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }
}

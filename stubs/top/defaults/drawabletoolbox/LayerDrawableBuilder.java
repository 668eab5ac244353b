/*
 * Stand-in for top.defaults.drawabletoolbox.LayerDrawableBuilder (drawabletoolbox, not served): stacks the added
 * drawables, first at the bottom, into a LayerDrawable.
 */
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;
import java.util.List;

public class LayerDrawableBuilder {

    private final List<Drawable> layers = new ArrayList<>();

    public LayerDrawableBuilder add(Drawable drawable) {
        layers.add(drawable);
        return this;
    }

    public LayerDrawable build() {
        return new LayerDrawable(layers.toArray(new Drawable[0]));
    }
}

package com.milavia.jodi365.BlurLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Public front of the blur package: Blurry.with(context).radius(20).async().onto(viewGroup)
 * takes a snapshot of the view group's current content, blurs it with Blur and lays the blurred
 * picture over the group's children.
 */
public class Blurry {

    private static final String TAG = Blurry.class.getSimpleName();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {

        private final Context context;
        private final BlurFactor factor = new BlurFactor();
        private boolean async = false;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            factor.radius = radius;
            return this;
        }

        /**
         * The blur itself runs off the UI thread; the overlay is added back on it.
         */
        public Composer async() {
            async = true;
            return this;
        }

        public void onto(final ViewGroup target) {
            factor.width = target.getMeasuredWidth();
            factor.height = target.getMeasuredHeight();
            if (Helper.hasZero(factor.width, factor.height)) {
                return;
            }
            // A card that is blurred again (rows are recycled) keeps a single overlay.
            removeOverlay(target);

            if (async) {
                // The snapshot is taken here, on the UI thread; only the blur moves away.
                target.setDrawingCacheEnabled(true);
                target.destroyDrawingCache();
                target.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                Bitmap cache = target.getDrawingCache(true);
                final Bitmap source = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
                target.destroyDrawingCache();
                final Handler handler = new Handler(Looper.getMainLooper());
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurred = Blur.of(context, source, factor);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                addOverlay(target, blurred);
                            }
                        });
                    }
                });
            } else {
                addOverlay(target, Blur.of(target, factor));
            }
        }

        private void addOverlay(ViewGroup target, Bitmap blurred) {
            if (blurred == null) {
                return;
            }
            removeOverlay(target);
            ImageView overlay = new ImageView(context);
            overlay.setTag(TAG);
            overlay.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));
            target.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void removeOverlay(ViewGroup target) {
            View old = target.findViewWithTag(TAG);
            if (old != null && old.getParent() == target) {
                target.removeView(old);
            }
        }
    }
}

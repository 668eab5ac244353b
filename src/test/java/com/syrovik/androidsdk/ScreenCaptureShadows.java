/*
 * Lets the screen recorder's capture path run under Robolectric. ManagerShadow turns a grant
 * result into a MediaProjection built through reflection with the application as its context.
 * ProjectionShadow keeps that context for creating virtual displays on the display manager. It
 * also keeps the single registered stop callback, so a test that calls stop on the projection
 * reaches the code under test the way the system's stop button would.
 */
package com.syrovik.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Device stand-in for screen capture under Robolectric: a granted capture (RESULT_OK with its data)
 * gives a projection whose virtual display mirrors into the given surface through the display
 * manager; no grant gives none, as on a device.
 */
public class ScreenCaptureShadows {

    @Implements(MediaProjectionManager.class)
    public static class ManagerShadow {
        /**
         * A cancelled result or one without data, for example RESULT_CANCELED with null, yields no
         * projection, so the caller sees a refused capture.
         */
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            // The binder argument is null and the application is passed as the context; the
            // constructor shadow below keeps that context for createVirtualDisplay.
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(IMediaProjection.class, null));
        }
    }

    @Implements(MediaProjection.class)
    public static class ProjectionShadow {
        /**
         * Assigned only in the constructor shadow; createVirtualDisplay reads it to reach the
         * display manager.
         */
        private Context context;
        /**
         * Only one callback is held, so a second registerCallback replaces the first.
         */
        private MediaProjection.Callback callback;
        /**
         * Set when stop runs and never cleared; package-visible so tests can read it through of.
         */
        boolean stopped;

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
            this.context = context;
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
            this.callback = callback;
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
            // The field is cleared only when the same callback object is passed, so unregistering
            // another callback keeps the held one.
            if (this.callback == callback) {
                this.callback = null;
            }
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // The VirtualDisplay callback and handler are dropped; flags moves after surface to
            // fit the display manager's parameter order.
            return context.getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, flags);
        }

        @Implementation
        protected void stop() {
            // The held callback is told synchronously on the calling thread, so code reacting to
            // onStop has already run when stop returns.
            stopped = true;
            if (callback != null) {
                callback.onStop();
            }
        }

        static ProjectionShadow of(MediaProjection projection) {
            return Shadow.extract(projection);
        }
    }
}

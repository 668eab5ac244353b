package com.syrovik.androidsdk.widgets.cameraview;

/**
 * What the SDK has learned about one camera of the device (by camera id).
 */
public class CameraDescription {
    private final String cameraId;
    private final Characteristics characteristics = new Characteristics();

    public CameraDescription(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public Characteristics getCharacteristics() {
        return characteristics;
    }

    public static class Characteristics {
        private float maxZoom = 1F;

        /**
         * Zoom works only when the camera reported a maximum above 1x.
         */
        public boolean isZoomEnabled() {
            return maxZoom > 1F;
        }

        public float getMaxZoom() {
            return maxZoom;
        }

        public void setMaxZoom(float maxZoom) {
            this.maxZoom = maxZoom;
        }
    }
}

package com.syrovik.androidsdk.ui.theming;

/**
 * Look of the SDK player. The SDK builds it with its defaults only.
 */
public class PlayerStyle {

    private PlayerStyle() {
    }

    public static class Builder {
        public PlayerStyle build() {
            return new PlayerStyle();
        }
    }
}

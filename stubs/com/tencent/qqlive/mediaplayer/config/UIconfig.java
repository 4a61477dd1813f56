// Stand-in for the TVK video player's UI settings (config.UIconfig): the type of the controller's click responses, which its listener names, the controller's features (episodes, DLNA, error view), its scheme (common, or limited play), whether the UI and controller are on and recommendations preloaded, set from the app's properties.
package com.tencent.qqlive.mediaplayer.config;

import java.util.Properties;

public class UIconfig {
    /** The controller's features that can be turned on. */
    public static class UISettings {
        public boolean episodeEnabled = false;
        public boolean dlnaEnabled = false;
        public boolean errorUiEnabled = true;
    }

    /** The controller's scheme: the common one, or one that limits a non-member's play. */
    public enum SCHEME {
        COMMON_STYLE,
        LIMIT_STYPE
    }

    public static UISettings uiSettings = new UISettings();

    public static SCHEME scheme = SCHEME.COMMON_STYLE;

    /** Whether the recommendations are not preloaded before a video ends. */
    public static class Preload {
        public static boolean disabled = false;
    }

    /** The SDK's UI parts are in this build. */
    public static boolean isUIEnabled = true;

    public static boolean isControllerEnabled = true;

    /** Sets the features from the app's properties, each by its field's name ("true" or "false"); the scheme by its name. */
    public static void applyProperties(Properties kv) {
        uiSettings.episodeEnabled = Boolean.parseBoolean(kv.getProperty("episodeEnabled", String.valueOf(uiSettings.episodeEnabled)));
        uiSettings.dlnaEnabled = Boolean.parseBoolean(kv.getProperty("dlnaEnabled", String.valueOf(uiSettings.dlnaEnabled)));
        uiSettings.errorUiEnabled = Boolean.parseBoolean(kv.getProperty("errorUiEnabled", String.valueOf(uiSettings.errorUiEnabled)));
        isControllerEnabled = Boolean.parseBoolean(kv.getProperty("isControllerEnabled", String.valueOf(isControllerEnabled)));
        Preload.disabled = Boolean.parseBoolean(kv.getProperty("preloadDisabled", String.valueOf(Preload.disabled)));
        String schemeName = kv.getProperty("scheme");
        if (schemeName != null) {
            try {
                scheme = SCHEME.valueOf(schemeName);
            } catch (IllegalArgumentException e) {
                // an unknown scheme keeps the current one
            }
        }
    }

    /** The controller's response to a click on its view. */
    public enum RESPANSESTATE {
    }
}

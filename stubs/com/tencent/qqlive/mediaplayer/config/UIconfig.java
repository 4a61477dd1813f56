// Stand-in for the TVK video player's UI settings (config.UIconfig): the type of the controller's click responses, which its listener names, the controller's features (episodes, DLNA, error view) and its scheme (common, or limited play).
package com.tencent.qqlive.mediaplayer.config;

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

    /** The controller's response to a click on its view. */
    public enum RESPANSESTATE {
    }
}

// Stand-in for the TVK video player's UI settings (config.UIconfig): here only the type of the controller's click responses, which its listener names.
package com.tencent.qqlive.mediaplayer.config;

public class UIconfig {
    /** The controller's response to a click on its view. */
    public enum RESPANSESTATE {
    }
}

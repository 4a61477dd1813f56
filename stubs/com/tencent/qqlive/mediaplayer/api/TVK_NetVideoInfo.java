// Stand-in for the TVK video player's net video info (api.TVK_NetVideoInfo): what the CGI tells of a video; here only its recommended-clip type, which the UI controller's listener names.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_NetVideoInfo {
    /** A recommended clip that the player can be reopened on. */
    public static class RecommadInfo {
    }
}

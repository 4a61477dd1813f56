// Stand-in for the TVK video player's ad controller factory (videoad.AdFactory): the ad SDK of these controllers is not in this build, so it makes none.
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class AdFactory {
    public static PostAdController createAdController(Context context, IVideoViewBase videoView, Object adContext) {
        return null;
    }

    public static MidAdController createMidAdController(Context context, IVideoViewBase videoView, Object adContext) {
        return null;
    }
}

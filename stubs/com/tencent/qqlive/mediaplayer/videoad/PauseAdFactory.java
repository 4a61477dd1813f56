// Stand-in for the TVK video player's pause ad factory (videoad.PauseAdFactory): the pause ad SDK is not in this build, so it makes none.
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.view.ViewGroup;

public class PauseAdFactory {
    public static AdLoader create(Context context, ViewGroup parent, Object adContext) {
        return null;
    }
}

// Stand-in for the ThumbPlayer SDK's player factory (its api.player generation): its player drives the
// stand-in's MediaPlayer-backed player of the older api (com.tencent.thumbplayer.api.TPPlayerFactory).
package com.tencent.thumbplayer.api.player;

import android.content.Context;

public class TPPlayerFactory {
    public static ITPPlayer createTPPlayer(Context context) {
        return new TPPlayer(context);
    }
}

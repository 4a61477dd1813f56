// Stand-in for the video player SDK (com.tencent.thumbplayer): makes players. The stand-in's player
// plays through android.media.MediaPlayer (the SDK's own decoders are native and not part of it).
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.os.Looper;

public class TPPlayerFactory {

    /**
     * @param playerLooper   unused by the stand-in (MediaPlayer runs its own threads)
     * @param callbackLooper looper the listeners are called on; null calls them on MediaPlayer's
     *                       event thread (the creating thread's looper, else the main looper)
     */
    public static ITPPlayer createTPPlayer(Context context, Looper playerLooper, Looper callbackLooper) {
        return new TPMediaPlayer(context, callbackLooper);
    }
}

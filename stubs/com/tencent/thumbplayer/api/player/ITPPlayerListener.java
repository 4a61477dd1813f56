// Stand-in for the ThumbPlayer SDK's player callbacks (its api.player generation).
package com.tencent.thumbplayer.api.player;

import com.tencent.thumbplayer.api.common.TPError;
import com.tencent.thumbplayer.api.common.TPOnInfoParam;

public interface ITPPlayerListener {
    interface IOnStateChangedListener {
        void onStateChanged(ITPPlayer player, int preState, int curState);
    }

    interface IOnSeekCompleteListener {
        void onSeekComplete(ITPPlayer player, long positionMs);
    }

    interface IOnVideoSizeChangedListener {
        void onVideoSizeChanged(ITPPlayer player, int width, int height);
    }

    interface IOnInfoListener {
        void onInfo(ITPPlayer player, int what, TPOnInfoParam param);
    }

    interface IOnErrorListener {
        void onError(ITPPlayer player, TPError error);
    }
}

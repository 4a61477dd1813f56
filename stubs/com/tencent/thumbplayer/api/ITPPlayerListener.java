// Stand-in for the video player SDK (com.tencent.thumbplayer): the player's callback interfaces.
package com.tencent.thumbplayer.api;

public interface ITPPlayerListener {

    interface IOnPreparedListener {
        void onPrepared(ITPPlayer player);
    }

    interface IOnCompletionListener {
        void onCompletion(ITPPlayer player);
    }

    /**
     * what: 105 first audio frame, 106 first video frame, 200 buffering start, 201 buffering end.
     */
    interface IOnInfoListener {
        void onInfo(ITPPlayer player, int what, long arg1, long arg2, Object extraObject);
    }

    interface IOnErrorListener {
        void onError(ITPPlayer player, int errorType, int errorCode, long arg1, long arg2);
    }

    interface IOnVideoSizeChangedListener {
        void onVideoSizeChanged(ITPPlayer player, long width, long height);
    }

    interface IOnSeekCompleteListener {
        void onSeekComplete(ITPPlayer player);
    }

    interface IOnStateChangeListener {
        void onStateChange(int preState, int curState);
    }
}

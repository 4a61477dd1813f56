// Stand-in for the TVK video player's danmu progress tracker (danmu.core.ProgressTracker): keeps the danmu's ids, position, running state and queued comments over a view; no danmu server is named in this build, so nothing is fetched or drawn.
package com.tencent.qqlive.mediaplayer.danmu.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class ProgressTracker {
    private final int type;
    private String danmuId;
    private String targetId;
    private boolean running;
    private boolean paused;
    private boolean live;
    private int position;
    private View view;
    private TVK_IMediaPlayer.DanmuCallback danmuCallback;
    private TVK_IMediaPlayer.OnDanmuStateCallBack stateCallBack;
    private final List<String[]> contents = new ArrayList<>();

    public ProgressTracker(int type) {
        this.type = type;
    }

    /** Starts the danmu of the manager's play over parent. */
    public void start(MediaPlayerManager manager, boolean live, ViewGroup parent) {
        this.live = live;
        if (view == null && parent != null) {
            view = new View(parent.getContext());
        }
        running = true;
        paused = false;
    }

    public View getView() {
        return view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void reset() {
        running = false;
        paused = false;
        position = 0;
        targetId = null;
        contents.clear();
    }

    public void seekTo(int positionMs) {
        position = positionMs;
    }

    public void setDanmuId(String id) {
        danmuId = id;
    }

    public void setTargetId(String id) {
        targetId = id;
    }

    /** Asks for the danmu target id of a video; none is fetched without a danmu server. */
    public void requestTargetId(String vid, int playType) {
    }

    public void addDanmuContent(String id, String content) {
        contents.add(new String[]{id, content});
    }

    public void addDanmuContentForLocal(String content) {
        contents.add(new String[]{null, content});
    }

    public void setDanmuCallback(TVK_IMediaPlayer.DanmuCallback callback) {
        danmuCallback = callback;
    }

    public void setOnDanmuStateCallBack(TVK_IMediaPlayer.OnDanmuStateCallBack callBack) {
        stateCallBack = callBack;
    }

    /** Danmu takes no touches. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

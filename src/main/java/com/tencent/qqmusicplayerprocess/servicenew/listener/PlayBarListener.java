package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * The play bar the main process shows for the song of the player service: update shows it for
 * the song with the given mid, refresh asks the screens to draw it again (after the free time
 * changed), unregister hides it. Registered in slot 12 of ManagerRegistry.
 */
public class PlayBarListener extends ManagerRegistry {
    private final Service service;
    private volatile boolean visible = false;
    private volatile String songMid;

    public PlayBarListener(Service service) {
        this.service = service;
        ManagerRegistry.setInstance(this, 12);
    }

    public boolean isVisible() {
        return visible;
    }

    public void update(String mid) {
        songMid = mid;
        visible = true;
        refresh();
    }

    public void refresh() {
        Intent intent = new Intent(BroadcastAction.ACTION_PLAYSONG_CHANGED);
        intent.putExtra("mid", songMid);
        service.sendBroadcast(intent);
    }

    public void unregister(Context context) {
        visible = false;
        songMid = null;
    }
}

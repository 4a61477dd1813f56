package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

/**
 * The player service's own interceptor of the media buttons: with nothing to play (no service
 * binder yet, or an empty play list) a button does nothing and the broadcast is left alone.
 */
public class MediaButtonInterceptor implements MediaButtonReceiver.MediaButtonInterceptor {
    @Override
    public boolean intercept(Context context, Intent intent) {
        try {
            return PlayerServiceConnector.playerService == null || PlayerServiceConnector.playerService.isPlayListEmpty();
        } catch (Exception e) {
            return true;
        }
    }
}

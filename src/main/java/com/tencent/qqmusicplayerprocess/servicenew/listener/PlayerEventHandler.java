package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew;

/**
 * Passes the play list's events on from the player service's main thread: message 1 is a player
 * event (arg1 kind, arg2 code, obj an Integer), an error (kind 2) is broadcast for the screens
 * to show; message 2 is the result of a refused request (arg1 code, obj its text), reported to
 * the main process.
 */
public class PlayerEventHandler extends Handler {
    private static final String TAG = "PlayerEventHandler";
    private final Service service;

    public PlayerEventHandler(Service service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MLog.d(TAG, "event " + msg.arg1 + "/" + msg.arg2 + "/" + msg.obj);
                if (msg.arg1 == 2) {
                    Intent intent = new Intent(BroadcastAction.ACTION_PLAY_ERROE_TOAST);
                    intent.putExtra(BroadcastAction.ACTION_PLAY_ERROE_TOAST_TYPE, msg.arg2);
                    service.sendBroadcast(intent);
                }
                break;
            case 2:
                MLog.d(TAG, "back event " + msg.arg1 + ": " + msg.obj);
                try {
                    QQPlayerServiceNew.getMainProcessInterface().reportEvent(TAG, msg.arg1 + ":" + msg.obj);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                break;
            default:
                break;
        }
    }
}

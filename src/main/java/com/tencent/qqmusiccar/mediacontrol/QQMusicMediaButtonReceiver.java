/*
 * Receives media button broadcasts and re-sends only the contained KeyEvent as a private broadcast
 * with action BroadcastAction.mediaButtonMusicMedia. The re-send goes through BroadcastUtils using
 * the media control service's static context. Intents without a key event, and events that arrive
 * before that service has stored its context, are dropped. After forwarding, an ordered broadcast
 * is aborted so that lower-priority receivers do not also handle the same button.
 */
package com.tencent.qqmusiccar.mediacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

public class QQMusicMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&(verSionCheckBin[788] & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyMoreArgs( new Object[]{ context, intent}, this, 51105);
            if (verSionCheck.isSupported) { return; }
        }

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        MLog.i("QQMusicMediaButtonReceiver","onReceive action:" + action + " event: " + ((keyEvent == null ? "null" : (keyEvent.getAction() + " | " + keyEvent.getKeyCode()))));
        if (keyEvent == null) {
            return;
        }
        // Only the KeyEvent is carried over; the original action and any other extras are left out
        // of the forwarded intent.
        Intent privateIntent = new Intent(BroadcastAction.mediaButtonMusicMedia);
        Bundle b = new Bundle();
        b.putParcelable(Intent.EXTRA_KEY_EVENT, keyEvent);
        privateIntent.putExtras(b);

        Context messageContext = QQMusicMediaControlService.getContext();
        // This return happens before abortBroadcast, so an event dropped here still reaches other
        // receivers of an ordered broadcast.
        if (messageContext == null) {
            return;
        }
        BroadcastUtils.INSTANCE.sendBroadcast(messageContext, privateIntent);

        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}

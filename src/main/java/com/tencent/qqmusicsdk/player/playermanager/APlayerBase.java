/*
 * Player base that adds a PlayGranularDataReporter to APlayer; each instance creates its own
 * reporter and passes itself in. onPrepare marks the ON_PREPARE first-buffer step on the reporter
 * and returns 0, so subclasses that override it must call super for the step to be recorded. When
 * the switch bit is set and SwordProxy supports the call, its integer result is returned and
 * nothing is recorded.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.upstream.FirstBufferAction;
import com.tencent.qqmusic.mediaplayer.upstream.PlayGranularDataReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

abstract class APlayerBase extends APlayer implements APlayer.Collectable {
    private Boolean flag = false;
    @NonNull
    public PlayGranularDataReporter granularDataReporter = new PlayGranularDataReporter(this);
    public APlayerBase(Context context, SongInfomation songInfo, int streamType, String UUID, APlayer.PlayerEventNotify eventNotify, float initVolume) {
        super(context, songInfo, streamType, UUID, eventNotify, initVolume);
    }

    @CallSuper
    @Override
    public int onPrepare() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1262] >> 5) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(null, this, 66102);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        granularDataReporter.recordFirstBufferAction(FirstBufferAction.ACTION_ON_PREPARE);
        return 0;
    }
}

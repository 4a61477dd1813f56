/*
 * Pauses the no-play-list player through MusicPlayerManager.pause when any broadcast arrives while
 * audio is playing.
 */
package com.tencent.qqmusicplayerprocess.audio.musicnolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

class PauseOnBroadcastReceiver extends BroadcastReceiver {
    /**
     * Dereferenced without a check whenever a broadcast arrives during playback, so it needs a
     * value before then.
     */
    MusicPlayerManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1054] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 53237).isSupported) {
            return;
        }
        // 正在播放时收到广播则暂停
        if (intent != null && PlayStateHelper.isPlayingForUI(PlayListManager.getInstance().getAudioSessionId())) {
            // Playback is judged from PlayListManager's audio session id, not from the manager's
            // own player. A null intent leaves playback untouched. The value 3005 is passed as
            // pause's flag, which that method hands only to its proxy hook.
            manager.pause(3005);
        }
    }
}

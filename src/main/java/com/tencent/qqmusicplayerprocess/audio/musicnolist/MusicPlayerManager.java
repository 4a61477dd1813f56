/*
 * Turns player events into package broadcasts for playback that has no play list. Only play start
 * and play-state changes produce a broadcast. Each builds an Intent whose extra carries the state
 * read from audioPlayer through getPlayState, and sends it through BroadcastUtils using context.
 * pause forwards to audioPlayer. The other PlayEventListener callbacks have no local handling
 * beyond the SwordProxy hook that every method checks first. audioPlayer and context are
 * dereferenced without checks on these paths, so both need values before events arrive.
 */
package com.tencent.qqmusicplayerprocess.audio.musicnolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.PlayEventListener;
import com.tencent.qqmusicsdk.player.playermanager.AudioPlayerManager;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

/**
 * 歌曲播放管理器
 */

public class MusicPlayerManager extends PlayDefine implements PlayEventListener {

    /**
     * Provides the play state attached to every broadcast and receives the pause calls.
     */
    private AudioPlayerManager audioPlayer; // 歌曲播放器
    private Context context; // 用于发送广播的 Context

    private void sendBroadcast(String str) {
        byte[] switches5 = SwordSwitches.switches5;
        // The proxy is consulted only when its bit is set, and the empty check comes after it.
        // Either one returning early means no Intent is created for an empty action.
        if ((switches5 != null && (switches5[1058] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(str, this, 53267).isSupported) || TextUtils.isEmpty(str)) {
            return;
        }
        Intent intent = new Intent(str);
        // The state is read when the broadcast is built, so receivers get the player's state at
        // that moment, not a cached value.
        intent.putExtra(BroadcastAction.keyPlayState, getPlayState());
        BroadcastUtils.INSTANCE.sendPackageBroadcast(context, intent);
    }

    public int getPlayState() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1055] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53246);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The local path asks audioPlayer every time; this class stores no state of its own.
        return audioPlayer.getPlayState4();
    }

    public void pause(int flag) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1054] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(flag), this, 53240).isSupported) {
            return;
        }
        MLog.d("MusicPlayerManager", "[pause]");
        // The flag goes only to the proxy hook. The local path calls pausePlayer(false) whatever
        // the flag's value.
        audioPlayer.pausePlayer(false);
    }


    @Override
    public void notifyPlayStart() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1056] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 53249).isSupported) {
            return;
        }
        // Play start is reported under its own action, noMusicListStartPlay, with the same state
        // extra as the state-change broadcast.
        sendBroadcast(BroadcastAction.noMusicListStartPlay);
    }

    @Override
    public void notifyBackEvent(int state, int arg1, @Nullable String msg) {
        byte[] switches5 = SwordSwitches.switches5;
        // Back events reach only the proxy hook; no broadcast follows.
        if (switches5 != null && (switches5[1056] >> 4 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{state, arg1, msg}, this, 53253);
        }
    }

    @Override
    public void notifyStateChanged(int newState) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1057] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(newState), this, 53259).isSupported) {
            return;
        }
        MLog.d("MusicPlayerManager", "[stateChange] sendBroadcast:" + BroadcastAction.noMusicListPlayState);
        // Every change sends the same action whatever newState is. The extra carries
        // getPlayState() read from the player, not the newState argument.
        sendBroadcast(BroadcastAction.noMusicListPlayState);
    }

    @Override
    public void notifyBufferCompleted() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1056] >> 6 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 53255);
        }
    }

    @Override
    public void notifyPlayEnd() {
        byte[] switches5 = SwordSwitches.switches5;
        // Unlike play start, the end of playback sends no broadcast here.
        if (switches5 != null && (switches5[1056] >> 1 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 53250);
        }
    }

    @Override
    public void notifyPlayError(int module, int errorType, int errorCode) {
        byte[] switches5 = SwordSwitches.switches5;
        // Error details reach only the proxy hook and are not broadcast.
        if (switches5 != null && (switches5[1056] >> 5 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{module, errorType, errorCode}, this, 53254);
        }
    }

    @Override
    public void notifyPlayModeChanged(int mode) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1056] >> 2 & 1) > 0) {
            SwordProxy.proxyOneArg(mode, this, 53251);
        }
    }

    @Override
    public void notifyPlaySeekComplete(int position) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1056] >> 3 & 1) > 0) {
            SwordProxy.proxyOneArg(position, this, 53252);
        }
    }

    @Override
    public void notifyPlaySongChanged() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1057] & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 53257);
        }
    }

    @Override
    public void notifyPlaySoundEffectChange(Pair<Boolean, String> enableAndName, Bundle extras) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1057] >> 1 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{enableAndName, extras}, this, 53258);
        }
    }

    @Override
    public void notifyPlaylistChanged() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1056] >> 7 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 53256);
        }
    }

}

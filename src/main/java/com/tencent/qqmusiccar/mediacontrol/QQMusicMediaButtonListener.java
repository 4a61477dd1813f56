/*
 * Adapts player-process state to the platform RemoteControlClient interface: it reports current
 * time and play state, handles seek requests and fills track metadata. Each override first checks
 * a bit in SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned instead of running the body. Otherwise, the methods
 * that touch the player reach it through the static QQMusicMediaControlService.getPlayerProcess().
 * That call throws while no player interface is registered, so each such access sits in a try
 * block that logs the failure and falls back to a default.
 */
package com.tencent.qqmusiccar.mediacontrol;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.listener.MediaButtonListener;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public class QQMusicMediaButtonListener extends MediaButtonListener {

    public QQMusicMediaButtonListener(Context context) {
        // This string is the fully qualified name of QQMusicMediaButtonReceiver, so moving or
        // renaming that class has to be mirrored here.
        super(context, "com.tencent.qqmusiccar.mediacontrol.QQMusicMediaButtonReceiver");
    }

    /**
     * 直接通过播放器进程获取当前播放时间
     */
    @Override
    public long getCurrentTime(){
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[786] >> 3) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51092);
            if (verSionCheck.isSupported) { return (long) verSionCheck.result; }
        }

        try {
            // getPlayerProcess throws rather than returning null when no player is registered. In
            // that case control goes to the catch and -1 is returned; the null check only matters
            // if the proxy path of getPlayerProcess yields null.
            if(QQMusicMediaControlService.getPlayerProcess() != null) {
                return QQMusicMediaControlService.getPlayerProcess().getCurrTime();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/QQMusicMediaButtonListener",
                    "getCurrentPlayTime");
            MLog.e("QQMusicMediaButtonListener",e.getMessage());
        }
        // -1 means no current time was available, either because the player was absent or because
        // the remote call failed.
        return -1;
    }

    @Override
    public int convertPlayState(int playState){
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[786] >> 5) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( playState, this, 51094);
            if (verSionCheck.isSupported) { return (int) verSionCheck.result; }
        }

        // Stays -1 and is returned as is when the player lookup throws, so callers get no
        // RemoteControlClient state in that case.
        int result = -1;
        try {
            if(QQMusicMediaControlService.getPlayerProcess() != null) {
                // The caller's playState is overwritten with the player's own state, so the
                // argument only reaches the proxy path above.
                playState = QQMusicMediaControlService.getPlayerProcess().getPlayState();
                // The checks run in the order playing, paused, buffering. A state that matches
                // more than one helper takes the first match, and a state matched by none becomes
                // STOPPED.
                if (PlayStateHelper.isPlayingForUI(playState)) {
                    result = RemoteControlClient.PLAYSTATE_PLAYING;
                } else if (PlayStateHelper.isPausedForUI(playState) ||
                        playState == 0) {

                    // A raw state of 0 is mapped to PAUSED together with the helper's paused
                    // states, rather than falling through to STOPPED.
                    result = RemoteControlClient.PLAYSTATE_PAUSED;
                } else if (PlayStateHelper.isBufferingForUI(playState)) {
                    result = RemoteControlClient.PLAYSTATE_BUFFERING;
                } else {
                    result = RemoteControlClient.PLAYSTATE_STOPPED;
                }
                MLog.d("QQMusicMediaButtonListener","getPlayState:" + playState + " UI State:" + result);
            }
        } catch(Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/QQMusicMediaButtonListener",
                    "getPlayState");
            MLog.e("QQMusicMediaButtonListener","getPlayState Media button listener get play state error!",e);
        }
        return result;
    }

    @Override
    public void registerReceiver(Context context, String ser) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[786] >> 1) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyMoreArgs( new Object[]{ context, ser}, this, 51090);
            if (verSionCheck.isSupported) { return; }
        }

        super.registerReceiver(context,ser);
    }

    @Override
    public void setClientListeners(final RemoteControlClient mRemoteControlClient) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[786] >> 2) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( mRemoteControlClient, this, 51091);
            if (verSionCheck.isSupported) { return; }
        }

        // The client calls this handler with a requested position in milliseconds. The handler
        // takes the player through the same throwing getPlayerProcess path, so a missing player
        // only produces an error log.
        mRemoteControlClient.setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPlaybackPositionUpdate(long newPositionMs) {
                byte[] verSionCheckBin = SwordSwitches.switches5;
                if(verSionCheckBin!=null&&((verSionCheckBin[785] >> 6) & 1) > 0){
                    SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( newPositionMs, this, 51087);
                    if (verSionCheck.isSupported) { return; }
                }

                MLog.i("QQMusicMediaButtonListener","[onPlaybackPositionUpdate][event:seek newPositionMs begin][data:][state:]");
                try {
                    if(QQMusicMediaControlService.getPlayerProcess() != null) {
                        // The seek runs before the pause check, so a seek issued while paused also
                        // starts playback, from the new position.
                        QQMusicMediaControlService.getPlayerProcess().seek(newPositionMs
                                , 0);
                        // seek 后若处于暂停状态则恢复播放
                        if(QQMusicMediaControlService.getPlayerProcess().isPausedForUI()){
                            MLog.i("QQMusicMediaButtonListener","[onPlaybackPositionUpdate][event:after seek,resume play][state:]");
                            QQMusicMediaControlService.getPlayerProcess().resume(false);
                        }
                        MLog.i("QQMusicMediaButtonListener","[onPlaybackPositionUpdate] seek newPositionMs = %s" + newPositionMs);
                    }
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/QQMusicMediaButtonListener$1",
                            "onPlaybackPositionUpdate");
                    MLog.e("QQMusicMediaButtonListener","set play current time error!", e);
                }
            }
        });
    }

    @Override
    public void initMediaEditorData(RemoteControlClient.MetadataEditor editor, String title,
                                    SongInfomation songInfo){
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[787] >> 3) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyMoreArgs( new Object[]{ editor, title, songInfo}, this, 51100);
            if (verSionCheck.isSupported) { return; }
        }

        try {
            // If songInfo is null, the artist line throws and only the title is set. If no player
            // is registered, the duration line throws inside the ternary, so title, artist and
            // album are set and the remaining keys are skipped.
            editor.putString(
                    MediaMetadataRetriever.METADATA_KEY_TITLE,
                    title);
            editor.putString(
                    MediaMetadataRetriever.METADATA_KEY_ARTIST,
                    songInfo.getSingerName());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
                    songInfo.getAlbumName());
            editor.putLong(
                    MediaMetadataRetriever.METADATA_KEY_DURATION,
                    QQMusicMediaControlService.getPlayerProcess() != null ? QQMusicMediaControlService.getPlayerProcess().getDuration() : 0);
            // The current play position is stored under the CD track number key, and getPlayInfo
            // under the disc number key. Anything that reads this metadata has to use the same
            // mapping.
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER,
                    QQMusicMediaControlService.getPlayerProcess() != null ? QQMusicMediaControlService.getPlayerProcess().getCurPlayPos() : 0);
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER,
                    QQMusicMediaControlService.getPlayerProcess() != null ? QQMusicMediaControlService.getPlayerProcess().getPlayInfo() : 0);
            // The singer name is written a second time, as the album artist.
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST,
                    songInfo.getSingerName());
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/QQMusicMediaButtonListener",
                    "initMediaEditorData");
            MLog.e("QQMusicMediaButtonListener", e);
        }
    }

}

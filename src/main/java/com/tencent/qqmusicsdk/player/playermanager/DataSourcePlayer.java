/*
 * Plays one song by packing bitrate, uri, ekey and p2p flags into PlayArgs in the constructor. On
 * prepare it installs a UriDataSourceFactory, which picks a Component by uri scheme (local file,
 * online stream or content uri) and asks that component for the IDataSource. Lifecycle calls
 * (play, pause, resume, seek, stop, close, completion, error) drive mPlayer and are then forwarded
 * to the current component. preparedTime acts as a gate: until onPrepared sets it, play and resume
 * are dropped and pause is stored in pausePending, which onPrepared reads to choose between
 * pausing and playing. Most methods first test a SwordSwitches bit; if it is set and SwordProxy
 * reports support, the proxy result replaces the body.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PConfig;
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.provider.SourceProvider;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;

import java.io.File;
import java.io.IOException;

public class DataSourcePlayer extends APlayerBase implements PlayInfoStaticCollector {

    /**
     * Null until UriDataSourceFactory creates a component during onPrepare; every forwarding
     * method null-checks it, so calls made before that point only reach mPlayer and the base
     * class.
     */
    Component component;
    private long prepareStartTime = 0;    //开始准备时间
    private long preparedTime = 0;  //准备好时间
    /**
     * Cache for getSBTime; refreshed only while the component is an OnlinePlayComponent, otherwise
     * the last stored value (initially 0) is returned.
     */
    private int sbTime = 0;   //SB时
    /**
     * Together with totalLen, assigned only by createLocalDataSource, where both receive the file
     * length; for online and content sources both stay 0.
     */
    long bufferLen = 0;
    long totalLen = 0;

    private LowdownQualityListener lowdownQualityListener;

    /** The arguments this player was created with (its extras hold the p2pPlay/ekeyEncrypt flags). */
    public PlayArgs playArgs;

    public DataSourcePlayer(Context context, SongInfomation songInfomation, int priorityType,
            String path, APlayer.PlayerEventNotify listener, LowdownQualityListener lowdownQualityListener, float timeSegment){
        super(context, songInfomation, priorityType, path, listener, timeSegment);
        this.lowdownQualityListener = lowdownQualityListener;

        final int bitrate = priorityType;
        boolean isWeiYunFlag = false;
        // The flag becomes true when the song is an outer song or the bitrate equals 64; either
        // case rules out p2p and selects the second source name below.
        if (!songInfomation.isWeiYunOuterSong() && bitrate != 64) {
            isWeiYunFlag = false;
        } else {
            isWeiYunFlag = true;
        }
        Bundle mExtraInfo = new Bundle();
        mExtraInfo.putInt("bitrate", bitrate);
        mExtraInfo.putString("uri", path);
        mExtraInfo.putBoolean("ekeyEncrypt", !TextUtils.isEmpty(songInfomation.getEkey()));
        // The p2p choice is fixed here, before setEnabled(false) on the next line runs, so that
        // call cannot change this player's initial decision.
        boolean isUseP2P = P2PConfig.isAvailable() && !isWeiYunFlag;
        mExtraInfo.putBoolean("p2pPlay", isUseP2P);
        P2PConfig.setEnabled(false);
        // createDataSource later accepts only these two source names for its online path, so
        // changing either string must be matched there.
        PlayArgs mPlayArgs = !isWeiYunFlag ? new PlayArgs(mExtraInfo, songInfomation, "QQMusicSource") : new PlayArgs(mExtraInfo, songInfomation, "WeiYunSource");
        this.playArgs = mPlayArgs;
        if (isUseP2P) {
            String fileName = Util4File.getFileNameFromUrl(path);
            // lastIndexOf returns -1 when the character is absent, and -1 + 1 = 0, so a name
            // without that character yields the whole name as the extension; "a.b.flac" yields
            // "flac".
            String fileExt = fileName.substring(fileName.lastIndexOf(46) + 1);
            SDKLogEx.getInstance().warn("DataSourcePlayer", "fileExt: " + fileExt + ", bitrate: " + bitrate);
            // Re-checks the earlier positive decision against the extension and bitrate ban lists;
            // the result overwrites the "p2pPlay" flag in the args' extras.
            isUseP2P = (!P2PConfig.INSTANCE.isBanned(fileExt) && !AudioStreamP2PController.instance.isBitrateBanned(bitrate)) ? true : false;
            mPlayArgs.extras.putBoolean("p2pPlay", isUseP2P);
            AudioStreamP2PController p2PController = AudioStreamP2PController.instance;
            if (p2PController.isBufferLimitEnabled()) {
                // For the TP2P downloader the buffer limit is always switched on with the computed
                // time. The other branch requires a positive buffer time and a duration within the
                // max, unless the max is 0 or below. Example: bufferTime 30, max 600000, duration
                // 240000 enables it; duration 700000 does not.
                if (p2PController.getDownloaderType() == QMP2PDownloaderType.TP2P) {
                    int bufferTime = p2PController.getPlayBufferTimeSecond(mPlayArgs);
                    mPlayArgs.extras.putBoolean("P2P_ENABLE_BUFFER_SIZE_LIMIT", true);
                    mPlayArgs.extras.putInt("P2P_PLAY_BUFFER_TIME_SECOND", bufferTime);
                } else {
                    int bufferTime = p2PController.getPlayBufferTimeSecond(mPlayArgs);
                    long maxBufferSize = p2PController.getBufferLimitMaxDuration();
                    long duration = mPlayArgs.songInfo.getDuration();
                    if (bufferTime > 0 && (maxBufferSize <= 0 || duration <= maxBufferSize)) {
                        mPlayArgs.extras.putBoolean("P2P_ENABLE_BUFFER_SIZE_LIMIT", true);
                        mPlayArgs.extras.putInt("P2P_PLAY_BUFFER_TIME_SECOND", bufferTime);
                    }
                }
            }
        }

        if(songInfomation.getType() == 113){
            SDKLogEx.getInstance().warn("DataSourcePlayer","SONGTYPE_KSONG");
        }
        // The provider is built from the finished args before setPlayArgs stores them; the factory
        // later reads "uri", "IS_P2P_PLAY_PATH" and the source name back through getPlayArgs().
        setProvider(SourceProvider.create(mPlayArgs));
        setPlayArgs(mPlayArgs);
        SDKLogEx.getInstance().warn("DataSourcePlayer",mExtraInfo.toString());
    }

    /**
     * 判断播放器是否可用，用于后续播放
     * @return  true:可用false:未可用
     */
    private boolean isPrepared() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[6] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67253);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.preparedTime != 0;
    }

    /**
     * 停止音频播放
     */
    private void stopInternal() {
        // Calls stop only outside play states 0 and 101, but resets whenever mPlayer exists. The
        // base class's onStop runs first in every case.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67226).isSupported) {
            return;
        }
        super.onStop();
        SDKLogEx.getInstance().warn("DataSourcePlayer", "stopLogic mPlayer = " + this.mPlayer + ", getPlayState() = " + getPlayState());
        if (this.mPlayer != null) {
            if (getPlayState() != 0 && getPlayState() != 101) {
                this.mPlayer.stop();
            }
            this.mPlayer.reset();
        }
    }

    @Override  // com.tencent.qqmusicsdk.player.playermanager.PlayInfoStaticCollector
    public void collect(PlayInfoStatistic playInfoStatistic) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1397] & 1) > 0 && SwordProxy.proxyOneArg(playInfoStatistic, this, 67177).isSupported) {
            return;
        }
        Component component = this.component;
        if (component != null) {
            component.collect(playInfoStatistic);
        }
    }

    @Nullable
    LowdownQualityListener getLowdownQualityListener() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[6] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67252);
            if (proxyOneArg.isSupported) {
                return (LowdownQualityListener) proxyOneArg.result;
            }
        }
        return this.lowdownQualityListener;
    }


    @Override
    public long getBufferLen() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67232);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.bufferLen;
    }

    @Override
    public long getBufferTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[5] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67246);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Prefers the reset prepare window when both of its ends are nonzero; otherwise it
        // measures from onPrepare to onPrepared.
        long j = this.resetPrepareStartTime;
        if (j != 0) {
            long j2 = this.resetPrepareEndTime;
            if (j2 != 0) {
                return Math.max(j2 - j, 0L);
            }
        }
        // Clamped at 0 so that an unprepared player gives 0 rather than a negative value. Example:
        // start 1000, prepared 0 gives -1000, reported as 0; prepared 1450 gives 450.
        return Math.max(this.preparedTime - this.prepareStartTime, 0L);
    }

    @Override
    public long getDuration() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67229);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.mPlayer.getDuration();
    }

    @Override
    public long getPlayTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[5] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67247);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.mPlayer.getPlayTime();
    }

    @Override
    public int getSBTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[5] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67248);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        Component component = this.component;
        // Other component types have no sbTime, so the cached value is kept for them instead of
        // being cleared.
        if (component != null && (component instanceof OnlinePlayComponent)) {
            this.sbTime = ((OnlinePlayComponent) component).getSBTime();
        }
        return this.sbTime;
    }

    @Override
    public long getTotalLen() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[4] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67233);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.totalLen;
    }

    @Override
    public boolean isPlaying() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67231);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Both conditions must hold; mPlayer.isPlaying alone is not taken as proof of playback
        // unless the player state is also 4.
        return this.mPlayer.isPlaying() && this.mPlayer.getPlayerState() == 4;
    }

    @Override
    public void onClose(boolean z) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 67228).isSupported) {
            return;
        }
        // The order is: base close and stop, then stopInternal's stop/reset, then release, then
        // the component. mContext is cleared last, and after that any onResume or factory call
        // would pass a null context.
        super.onClose(z);
        super.onStop();
        stopInternal();
        this.mPlayer.release();
        Component component = this.component;
        if (component != null) {
            component.onClose(z);
        }
        this.mContext = null;
    }

    @Override
    public void onCompletionLogic(BaseMediaPlayer baseMediaPlayer) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[4] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(baseMediaPlayer, this, 67234).isSupported) {
            return;
        }
        // The base class handles completion first, then the component is told.
        super.onCompletionLogic(baseMediaPlayer);
        Component component = this.component;
        if (component != null) {
            component.onCompletion();
        }
    }

    @Override
    public void onErrorLogic(BaseMediaPlayer basMediaPlayer, int i, int i2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[5] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{basMediaPlayer, Integer.valueOf(i), Integer.valueOf(i2)}, this, 67242).isSupported) {
            return;
        }
        Component component = this.component;
        if (component != null) {
            // The two codes reach the component unchanged; this method does not call the base
            // class's onErrorLogic.
            component.onError3(i, i2);
        }
    }

    @Override
    public void onPause() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67211).isSupported) {
            return;
        }
        // A pause that arrives before preparation is stored in pausePending, and onPrepared then
        // calls onPause instead of onPlay.
        if (!isPrepared()) {
            SDKLogEx.getInstance().verbose("DataSourcePlayer", "onPause when is not prepare");
            pausePending.set(Boolean.valueOf(true));
            return;
        }
        // Order: mPlayer pauses, the component is told, and only then does the base class record
        // the pause.
        this.mPlayer.pause();
        Component component = this.component;
        if (component != null) {
            component.onPause();
        }
        super.onPause();
    }

    @Override
    public void onPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67210).isSupported) {
            return;
        }
        // The base class's onPlay runs before the prepared check, so its bookkeeping happens even
        // when start is skipped below.
        super.onPlay();
        // Dropping the call is safe because onPrepared calls onPlay itself once preparation
        // finishes, unless a pause is pending.
        if (!isPrepared()) {
            SDKLogEx.getInstance().warn("DataSourcePlayer", "[onPlay] illegalState: player is not prepared!");
            return;
        }
        this.mPlayer.start();
        Component component = this.component;
        if (component != null) {
            component.onPlay();
        }
    }

    @Override
    public int onPrepare() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[0] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67207);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        super.onPrepare();
        try {
            // A DataSourceException from installing the factory or from enabling the stuck trace
            // is mapped to a result code: error -10 gives 2, -9 gives 68, and any other code gives
            // 39.
            this.mPlayer.setDataSourceFactory(new UriDataSourceFactory());
            enablePlayStuckTraceWatchIfNeed();
        } catch (DataSourceException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/DataSourcePlayer", "onPrepare");
            SDKLogEx.getInstance().error("DataSourcePlayer", "[onPrepare] failed to setDataSource!", e);
            if (e.getErrorCode() == -10) {
                return 2;
            }
            if (e.getErrorCode() == -9) {
                return 68;
            }
            return 39;
        }
        // Reached only after the factory was installed without error; the component is null here
        // if the factory has not yet created one.
        Component component = this.component;
        if (component != null) {
            component.onDataSourceSet();
        }

        try {
            // Recorded just before prepareAsync so that getBufferTime measures from the start of
            // the asynchronous prepare; 0 means preparation has started without error.
            this.prepareStartTime = System.currentTimeMillis();
            this.mPlayer.prepareAsync();
            return 0;
        } catch (IOException e2) {
            MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/playermanager/DataSourcePlayer", "onPrepare");
            SDKLogEx.getInstance().error("DataSourcePlayer", "[onPrepare] failed to prepare player!", e2);
            return 39;
        }
    }

    @Override
    public boolean onPrepared() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67209);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        super.onPrepared();
        // Must be set before onPause or onPlay is dispatched, because both check isPrepared;
        // setting it afterwards would make onPlay log illegalState and never start.
        this.preparedTime = System.currentTimeMillis();
        if (pausePending.get()) {
            onPause();
        } else {
            onPlay();
        }
        return true;
    }

    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[2] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67224).isSupported) {
            return;
        }
        super.onResume();
        if (!isPrepared()) {
            SDKLogEx.getInstance().warn("DataSourcePlayer", "[onResume] illegalState: player is not prepared!");
            return;
        }
        // Even when prepared, playback does not restart while audio focus is lost; the component
        // then gets no onResume either.
        if (AudioFocusListener.getInstance(mContext).isPausedForFocusLoss()) {
            SDKLogEx.getInstance().debug("DataSourcePlayer", "[onResume] illegalState: audio focus loss");
            return;
        }
        this.mPlayer.start();
        Component component = this.component;
        if (component != null) {
            component.onResume();
        }
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67225).isSupported) {
            return;
        }
        // Unlike stopInternal, stop is called here in every state and mPlayer is not reset.
        this.mPlayer.stop();
        Component component = this.component;
        if (component != null) {
            component.onStop();
        }
        super.onStop();
    }

    @Override
    public void pauseRealTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67212).isSupported) {
            return;
        }
        // Same pending-pause rule as onPause: onPrepared picks up the stored flag.
        if (!isPrepared()) {
            SDKLogEx.getInstance().verbose("DataSourcePlayer", "onPause when is not prepare");
            pausePending.set(Boolean.valueOf(true));
            return;
        }
        // A completed play (state 7) is left alone, so neither mPlayer nor the component is
        // paused.
        if (getPlayState() == 7) {
            SDKLogEx.getInstance().verbose("DataSourcePlayer", "playerPauseRealTime is play Completed");
            return;
        }
        this.mPlayer.pause();
        Component component = this.component;
        if (component != null) {
            component.onPause();
        }
        super.pauseRealTime();
    }

    @Override
    public long seek(int i) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[3] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(i, this, 67230);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Returns the requested position rather than one read back from mPlayer; seek(30000)
        // returns 30000 whatever the player actually reached.
        this.mPlayer.seekTo(i);
        Component component = this.component;
        if (component != null) {
            component.onSeek(i);
        }
        return i;
    }

    @Override
    public int getDecoderType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[5] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67245);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // A fixed 2 unless proxied, whichever component is active.
        return 2;
    }

    @Override
    public int getRetry() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[6] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67249);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Always 0 unless proxied; this player keeps no retry count.
        return 0;
    }

    @Override
    public int isHiJacked() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[6] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67250);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Always 0 unless proxied.
        return 0;
    }

    @Override
    public void onBufferUpdateLogic(BaseMediaPlayer baseMediaPlayer, int i) {
        byte[] switches7 = SwordSwitches.switches7;
        // Apart from the proxy check the update is ignored; bufferLen is never changed from here.
        if (switches7 != null && (switches7[5] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{baseMediaPlayer, Integer.valueOf(i)}, this, 67244).isSupported) {
            return;
        }
    }

    /**
     * An inner class so that it can assign the outer component, bufferLen and totalLen and read
     * mContext. Each create method replaces component, so the most recent createDataSource decides
     * which component receives the lifecycle calls.
     */
    private class UriDataSourceFactory implements IDataSourceFactory {

        @NonNull
        private IDataSource createLocalDataSource(@NonNull Uri uri) throws DataSourceException {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1394] >> 6 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, this, 67159);
                if (proxyOneArg.isSupported) {
                    return (IDataSource) proxyOneArg.result;
                }
            }
            // Only a "file" uri is reduced to its path; scheme-less and "android.resource" uris
            // use the whole uri string as the file path.
            File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            // File.length() gives 0 for a missing file, so both lengths then read 0 instead of
            // failing here.
            bufferLen = totalLen = file.length();
            int encryptMethod = SongCryptoBusiness.getCacheCryptoType(file.getAbsolutePath());
            SDKLogEx.getInstance().warn("DataSourcePlayer", String.format("[createLocalDataSource] crypto method for file [%s] is [%d]", file.getAbsolutePath(), encryptMethod));
            // Crypto type 1 selects EfePlayComponent. Types 0, 2, 3 and 4 all go to
            // LocalPlayComponent, which receives the type. Any other value fails with error -1,
            // which onPrepare maps to 39.
            switch (encryptMethod) {
                case 1:
                    component = new EfePlayComponent(DataSourcePlayer.this, getPlayArgs(), file);
                    break;
                case 0:
                case 2:
                case 3:
                case 4:
                    component = new LocalPlayComponent(DataSourcePlayer.this, uri, mContext, encryptMethod);
                    break;
                default:
                    throw new DataSourceException(-1, "unknown encrypt method: " + encryptMethod, null);
            }
            return component.createDataSource();
        }

        @NonNull
        private IDataSource createOnlineDataSource(@NonNull final PlayArgs playArgs) throws DataSourceException {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1396] >> 7 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(playArgs, this, 67176);
                if (proxyOneArg.isSupported) {
                    return (IDataSource) proxyOneArg.result;
                }
            }
            OnlinePlayComponent.EventListener eventListener = new OnlinePlayComponent.EventListener() {
            };
            // The online component gets the whole PlayArgs rather than a uri, so it reads the
            // address and the p2p flags from the extras itself.
            component = new OnlinePlayComponent(eventListener, DataSourcePlayer.this, playArgs, false);
            return component.createDataSource();
        }

        @NonNull
        private IDataSource createUriDataSource(@NonNull Uri uri) throws DataSourceException {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1394] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, this, 67158);
                if (proxyOneArg.isSupported) {
                    return (IDataSource) proxyOneArg.result;
                }
            }
            // Used only for "content" uris; reading goes through mContext, so a context cleared by
            // onClose reaches this constructor as null.
            component = new UriPlayComponent(mContext, DataSourcePlayer.this, uri);
            return component.createDataSource();
        }

        @Override
        @NonNull
        public IDataSource createDataSource() throws DataSourceException {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1390] >> 2 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67123);
                if (proxyOneArg.isSupported) {
                    return (IDataSource) proxyOneArg.result;
                }
            }
            final String uriString = getPlayArgs().extras.getString("uri");
            final boolean isP2PPlay = getPlayArgs().extras.getBoolean("IS_P2P_PLAY_PATH", false);
            // An empty uri, or a flag saying the path is a p2p path, forces online playback
            // whatever scheme the string has.
            if (TextUtils.isEmpty(uriString) || isP2PPlay) {
                String provider = getPlayArgs().source;
                // Only the two source names set by the constructor go online; any other name in
                // the play args fails with error -1.
                switch (provider) {
                    case "WeiYunSource":
                    case "QQMusicSource":
                        SDKLogEx.getInstance().warn("DataSourcePlayer", "[createDataSource] empty uri. try play online with provider: " + provider);
                        return createOnlineDataSource(getPlayArgs());
                    default:
                        throw new DataSourceException(-1, "Unsupported provider: " + provider, null);
                }
            }
            Uri uri;
            try {
                uri = Uri.parse(uriString);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/DataSourcePlayer$UriDataSourceFactory", "createDataSource");
                throw new DataSourceException(-5, "failed to parse source uri!", e);
            }
            if (uri == null) {
                throw new DataSourceException(-5, "uri is null!!!", new NullPointerException());
            }
            String scheme = uri.getScheme();
            // This emptiness check must stay before the switch: switching on a null String throws
            // NullPointerException. A bare path such as "/storage/a.mp3" has no scheme and is read
            // as a local file.
            if (TextUtils.isEmpty(scheme)) {
                return createLocalDataSource(uri);
            }
            switch (scheme) {
                case "android.resource":
                case "file":
                    return createLocalDataSource(uri);
                case "https":
                case "http":
                    // For http and https the parsed uri is not passed on; the online component
                    // uses the play args instead.
                    return createOnlineDataSource(getPlayArgs());
                case "content":
                    return createUriDataSource(uri);
            }
            // Any scheme not listed above, such as "ftp", ends here with error -1.
            throw new DataSourceException(-1, "Unsupported schema: " + scheme, null);
        }

        @Nullable
        @Override
        public INativeDataSource createNativeDataSource() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1394] >> 4 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67157);
                if (proxyOneArg.isSupported) {
                    return (INativeDataSource) proxyOneArg.result;
                }
            }
            // Unless proxied, no native source is offered, so mPlayer reads only from the
            // IDataSource returned by createDataSource.
            return null;
        }
    }

    /**
     * Each playback kind implements this interface: it builds the data source, contributes
     * statistics, and receives every lifecycle call that DataSourcePlayer forwards after driving
     * mPlayer.
     */
    interface Component extends IDataSourceFactory, APlayer.Collectable, PlayInfoStaticCollector {

        /**
         * Receives the two codes from onErrorLogic unchanged.
         */
        void onError3(int what, int extra);

        void onCompletion();

        /**
         * Receives the same position that was just passed to mPlayer.seekTo.
         */
        void onSeek(int position);

        /**
         * Called from onPrepare once the factory is installed, before prepareAsync starts.
         */
        void onDataSourceSet();

        /**
         * Gets the same flag that DataSourcePlayer.onClose received, after mPlayer has been
         * released.
         */
        void onClose(boolean force);

        void onPlay();

        void onStop();

        void onPause();

        void onResume();

    }
}

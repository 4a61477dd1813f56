package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayStrategy;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusicplayerprocess.audio.audiofx.AudioEffectManager;
import com.tencent.qqmusicplayerprocess.service.PlayEventListener;
import com.tencent.qqmusicsdk.player.PlayInfoStruct;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.AudioConfig;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

/**
 * Play state machine of the player process: owns the current {@link APlayer}, starts it once
 * {@link PreparePlayInfoStructManager} has chosen how to play a song, forwards the controls of
 * {@link com.tencent.qqmusicsdk.player.playlist.PlayListManager} to it and reports the player's
 * events back to the {@link PlayEventListener}.
 */
public class AudioPlayerManager implements APlayer.PlayerEventNotify,
        PreparePlayInfoStructManager.OnPreparePlayInfoListener, LowdownQualityListener {

    private static final String TAG = "AudioPlayerManager";

    private static final String PLAY_KEY_EFFECT_ID = "sfx.module.supersound.PlayKey";
    private static final String PLAY_SPEED_EFFECT_ID = "sfx.module.supersound.PlaySpeed";

    /** A song is tried again at a lower quality at most this many times. */
    private static final int MAX_PLAY_RETRY = 3;

    /** How long a stop waits for its fade-out before closing the player anyway. */
    private static final long FADE_OUT_WAIT_MS = 1000;

    private final PlayEventListener eventListener;
    private final PreparePlayInfoStructManager prepareManager;
    private final List<IAudioListener> audioListeners = new CopyOnWriteArrayList<>();

    private volatile PlayInfoStruct curPlayInfo;
    private volatile PlayStrategy playStrategy = PlayStrategy.PLAY_STRATEGY_NONE;

    private volatile int playFrom;
    private volatile int errorCode;
    private volatile int playRetryCount;
    private volatile int lastPlayTime;
    private volatile int lastDuration;
    private volatile boolean fadeEnabled;
    private volatile int pitch;
    private volatile float speed = 1.0f;
    private volatile float tempo = 1.0f;

    /** Position asked for before the player was started; applied once it starts. */
    private volatile long pendingPosition = -1;

    private final SeekRunnable seekRunnable = new SeekRunnable();

    public AudioPlayerManager(PlayEventListener eventListener) {
        this.eventListener = eventListener;
        this.prepareManager = new PreparePlayInfoStructManager(this, this, this);
    }

    // ---------------------------------------------------------------- play

    /**
     * Starts playing the song. The decision how to play it (cache, url, stream) and the player
     * start run on the play control thread; the result here only says the request was accepted.
     */
    public int play(SongInfomation song, int from) {
        if (song == null) {
            return PlayDefine.PlayError.PLAY_ERR_NOSONGINFO;
        }
        SDKLogEx.getInstance().info(TAG, "play song = " + song + ", from = " + from);
        playFrom = from;
        errorCode = 0;
        playRetryCount = 0;
        new StopAndPlayAction(true, song, false, from, this, fadeEnabled).invoke();
        return 0;
    }

    /**
     * Runs on the play control thread: closes the old player, then either starts a usable local
     * copy at once or asks for the song's url; {@link #onSongQueryDone} continues from there.
     */
    public void playLogic(SongInfomation song, boolean useUrlPlayer, int from) {
        closeCurrentPlayer(true);
        SDKLogEx.getInstance().info(TAG, "playLogic song = " + song + ", useUrlPlayer = " + useUrlPlayer + ", from = " + from);
        prepareManager.setSongBitRate(song.getBitRate());
        PlayInfoStruct local = prepareManager.preparePlayInfoBeforeSongQueryDone(song, useUrlPlayer, from);
        if (local == null) {
            // The url request is tagged with the play source; its answer comes back through
            // onSongQueryDone.
            prepareManager.startPlaySong(from, song, song.getStartPos());
        }
    }

    public void onSongQueryDone(SongInfomation song, boolean result, int errCode, int from) {
        prepareManager.prepareSongPlayInfo(song, result, errCode, from);
    }

    @Override
    public void onPlayInfoPrepared(@NonNull PlayInfoStruct playInfo) {
        PlayScope.INSTANCE.playLogicImpl(playInfo, playFrom, this);
    }

    @Override
    public void onPrepareFailed(@NonNull SongInfomation songInfo, int playBitRate, int errCode, int from) {
        SDKLogEx.getInstance().warn(TAG, "onPrepareFailed song = " + songInfo + ", bitRate = " + playBitRate + ", errCode = " + errCode);
        errorCode = errCode;
        eventListener.notifyStateChanged(PlayDefine.PlayState.MEDIAPLAYER_STATE_ERROR);
        eventListener.notifyPlayError(2, 3, errCode);
    }

    /**
     * Starts the player of a prepared play info. A play info without a player carries the reason
     * in its position (122: no file, 12: no right to play), which is reported as the error.
     */
    public void mixPlayLogic(PlayInfoStruct playInfo, int mode) {
        APlayer player = playInfo.getPlayer();
        if (player == null) {
            errorCode = playInfo.getPosition();
            SDKLogEx.getInstance().warn(TAG, "mixPlayLogic no player, errorCode = " + errorCode + ", mode = " + mode);
            eventListener.notifyStateChanged(PlayDefine.PlayState.MEDIAPLAYER_STATE_ERROR);
            eventListener.notifyPlayError(2, 3, errorCode);
            return;
        }
        PlayInfoStruct old = curPlayInfo;
        if (old != null && old.getPlayer() != player) {
            closeCurrentPlayer(false);
        }
        curPlayInfo = playInfo;
        for (IAudioListener listener : audioListeners) {
            player.addAudioListener(listener);
        }
        // a pause pressed after the song was asked for holds it once it is prepared
        if (PlayListManager.getInstance().consumePausedFlag()) {
            player.setPasuePending(true);
        }
        int ret = player.onPrepare();
        SDKLogEx.getInstance().info(TAG, "mixPlayLogic onPrepare ret = " + ret + ", player = " + player + ", mode = " + mode);
        if (ret != 0) {
            errorCode = ret;
            eventListener.notifyStateChanged(PlayDefine.PlayState.MEDIAPLAYER_STATE_ERROR);
            eventListener.notifyPlayError(2, 3, ret);
        }
    }

    // ---------------------------------------------------------------- controls

    /**
     * @param pauseOrNotStopMp with fade on, the player fades out before it really pauses
     */
    public int pause(boolean pauseOrNotStopMp) {
        APlayer player = getCurPlayer();
        if (player == null) {
            return PlayDefine.PlayError.PLAY_ERR_PLAYER_IS_NULL;
        }
        if (fadeEnabled && pauseOrNotStopMp && player.isPlaying()) {
            player.onPausing();
            return 0;
        }
        return pauseRealTime();
    }

    public int pausePlayer(boolean pauseOrNotStopMp) {
        return pause(pauseOrNotStopMp);
    }

    public int pauseRealTime() {
        APlayer player = getCurPlayer();
        if (player == null) {
            return PlayDefine.PlayError.PLAY_ERR_PLAYER_IS_NULL;
        }
        try {
            player.getMediaPlayer().pause();
        } catch (IllegalStateException e) {
            SDKLogEx.getInstance().error(TAG, "pauseRealTime", e);
            return PlayDefine.PlayError.PLAY_ERR_WRONG_STATE;
        }
        player.pauseRealTime();
        player.onPause();
        return 0;
    }

    /**
     * @param isResumeActually false while the player is still pausing (fading out) only
     *                         brings the state back without starting the player
     * @param audioFocusMode   the audio focus state the resume comes from, for the log
     */
    public int resume(boolean isResumeActually, int audioFocusMode) {
        APlayer player = getCurPlayer();
        SDKLogEx.getInstance().info(TAG, "resume isResumeActually = " + isResumeActually + ", audioFocusMode = " + audioFocusMode + ", player = " + player);
        if (player == null) {
            return PlayDefine.PlayError.PLAY_ERR_PLAYER_IS_NULL;
        }
        if (!isResumeActually && player.getPlayState() == PlayDefine.PlayState.MEDIAPLAYER_STATE_PAUSING) {
            player.onShutDownPausing();
            return 0;
        }
        try {
            player.getMediaPlayer().start();
        } catch (IllegalStateException e) {
            SDKLogEx.getInstance().error(TAG, "resume", e);
            return PlayDefine.PlayError.PLAY_ERR_WRONG_STATE;
        }
        player.onResume();
        if (fadeEnabled) {
            player.startFadeIn();
        }
        return 0;
    }

    public void stop() {
        closeCurrentPlayer(true);
    }

    /**
     * Stops the current player, waiting for its fade-out when fading is on, then releases it.
     */
    private void closeCurrentPlayer(boolean clearLastPlayTime) {
        PlayInfoStruct info = curPlayInfo;
        curPlayInfo = null;
        APlayer player = info == null ? null : info.getPlayer();
        if (player == null) {
            return;
        }
        if (fadeEnabled && player.isPlaying()) {
            syncSafeStopping(player);
        }
        BaseMediaPlayer mediaPlayer = player.getMediaPlayer();
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            SDKLogEx.getInstance().error(TAG, "stop", e);
        }
        player.onStop();
        player.onClose(clearLastPlayTime);
        for (IAudioListener listener : audioListeners) {
            player.removeAudioListener(listener);
        }
        mediaPlayer.release();
        eventListener.notifyStateChanged(PlayDefine.PlayState.MEDIAPLAYER_STATE_STOPPED);
    }

    private void syncSafeStopping(APlayer player) {
        Ref.ObjectRef<String> result = new Ref.ObjectRef<>();
        result.element = "timeout";
        CountDownLatch latch = new CountDownLatch(1);
        player.onStopping(new SyncSafeStoppingFadeOutListener(result, latch));
        try {
            latch.await(FADE_OUT_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SDKLogEx.getInstance().warn(TAG, "syncSafeStopping result = " + result.element);
    }

    public long seek(int position, boolean needFade) {
        APlayer player = getCurPlayer();
        if (player == null) {
            pendingPosition = position;
            return position;
        }
        seekRunnable.position = position;
        PlayScope.INSTANCE.launchSeek(seekRunnable, 0);
        return position;
    }

    public void setPosition(long position) {
        pendingPosition = position;
    }

    /** A seek run on the play control thread; a newer seek replaces one not yet run. */
    public class SeekRunnable implements Runnable {
        volatile int position;

        @Override
        public void run() {
            APlayer player = getCurPlayer();
            if (player != null) {
                player.seek(position);
            }
        }
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PLAY_KEY", pitch);
        AudioEffectManager.getInstance().applyOperation(PLAY_KEY_EFFECT_ID, 0, bundle);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed(speed);
    }

    /** Tempo changes the rate without the pitch, which the speed effect does, so it drives it too. */
    public void setTempo(float tempo) {
        this.tempo = tempo;
        applySpeed(tempo);
    }

    private void applySpeed(float value) {
        Bundle bundle = new Bundle();
        bundle.putFloat("KEY_PLAY_SPEED", value);
        AudioEffectManager.getInstance().applyOperation(PLAY_SPEED_EFFECT_ID, 0, bundle);
    }

    /** Sets the output volume (0..1) of the current player on both channels. */
    public void setVolume(float volume) {
        APlayer player = getCurPlayer();
        if (player == null) {
            return;
        }
        try {
            player.getMediaPlayer().setVolume(volume, volume);
        } catch (IllegalStateException e) {
            SDKLogEx.getInstance().error(TAG, "setVolume", e);
        }
    }

    /** How much of the current song is buffered, in percent; 0 without a player. */
    public int getBufferedPercent() {
        APlayer player = getCurPlayer();
        if (player == null) {
            return 0;
        }
        try {
            return player.getMediaPlayer().getBufferPercent();
        } catch (IllegalStateException e) {
            SDKLogEx.getInstance().error(TAG, "getBufferedPercent", e);
            return 0;
        }
    }

    /**
     * Applies an audio usage and content type (AudioAttributes constants) to the current player's
     * output; the system player takes them through setLoopRange. Returns 0, or
     * PLAY_ERR_PLAYER_IS_NULL without a player.
     */
    public int setAudioUsageAndContentType(int usage, int contentType) {
        APlayer player = getCurPlayer();
        if (player == null) {
            return PlayDefine.PlayError.PLAY_ERR_PLAYER_IS_NULL;
        }
        player.getMediaPlayer().setLoopRange(usage, contentType);
        return 0;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void addAudioListener(IAudioListener listener) {
        if (listener == null || audioListeners.contains(listener)) {
            return;
        }
        audioListeners.add(listener);
        APlayer player = getCurPlayer();
        if (player != null) {
            player.addAudioListener(listener);
        }
    }

    public void setPlayStrategy(PlayStrategy playStrategy) {
        this.playStrategy = playStrategy == null ? PlayStrategy.PLAY_STRATEGY_NONE : playStrategy;
    }

    public PlayStrategy getPlayStrategy() {
        return playStrategy;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }

    // ---------------------------------------------------------------- state

    public PlayInfoStruct getCurPlayInfoStruct() {
        return curPlayInfo;
    }

    public APlayer getCurPlayer() {
        PlayInfoStruct info = curPlayInfo;
        return info == null ? null : info.getPlayer();
    }

    public APlayer getCurrentPlayer() {
        return getCurPlayer();
    }

    public boolean isLocalPlayer() {
        return getCurPlayer() instanceof LocalPlayer;
    }

    public String getCurrentPath() {
        APlayer player = getCurPlayer();
        return player == null ? null : player.getSongCachedPath();
    }

    /** The rate code of the playing file, e.g. 4000 Dolby, 4100/4200 DTS; 0 without a player. */
    public int getFormatCode() {
        APlayer player = getCurPlayer();
        return player == null ? 0 : player.getSongRate();
    }

    /** Sets the bit rate the song being prepared is played at. */
    public void setSongBitRate(int bitRate) {
        prepareManager.setSongBitRate(bitRate);
    }

    public int getSongBitRate() {
        APlayer player = getCurPlayer();
        return player == null ? prepareManager.getTempSongBitRate() : player.getSongRate();
    }

    /** True while a Dolby, DTS, Galaxy or Voyage file plays. */
    public boolean isPlayingSpecialQuality() {
        int rate = getFormatCode();
        return rate == 4000 || rate == 5090 || AudioConfig.isDTS(rate) || AudioConfig.isGalaxy(rate);
    }

    public int getPlayState() {
        APlayer player = getCurPlayer();
        return player == null ? PlayDefine.PlayState.MEDIAPLAYER_STATE_IDLE : player.getPlayState();
    }

    public int getPlayState4() {
        return getPlayState();
    }

    public long getCurrentPosition() {
        APlayer player = getCurPlayer();
        if (player == null) {
            return pendingPosition >= 0 ? pendingPosition : lastPlayTime;
        }
        return player.getCurrTime();
    }

    public long getDuration() {
        APlayer player = getCurPlayer();
        return player == null ? lastDuration : player.getDuration();
    }

    public long getBufferedPosition() {
        APlayer player = getCurPlayer();
        return player == null ? 0 : player.getBufferTime();
    }

    public long getSongBytes() {
        APlayer player = getCurPlayer();
        return player == null ? 0 : player.getTotalLen();
    }

    public long getPlayedTime() {
        APlayer player = getCurPlayer();
        return player == null ? 0 : player.getPlayTime();
    }

    public AudioInformation getAudioInformation() {
        APlayer player = getCurPlayer();
        return player == null ? null : player.getCurrentAudioInformation();
    }

    public int getAudioSessionId() {
        APlayer player = getCurPlayer();
        return player == null ? 0 : player.getSessionId();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getPlayRetryCount() {
        return playRetryCount;
    }

    // ---------------------------------------------------------------- player events

    private boolean isCurrent(APlayer player) {
        return player != null && player == getCurPlayer();
    }

    @Override
    public void onPlayerStateChanged(APlayer player, int newState) {
        if (!isCurrent(player)) {
            return;
        }
        // the players start themselves once prepared (onPrepared), so a state is only passed on
        eventListener.notifyStateChanged(newState);
    }

    @Override
    public void onStarted(@NonNull APlayer player) {
        if (!isCurrent(player)) {
            return;
        }
        long position = pendingPosition;
        pendingPosition = -1;
        if (position > 0) {
            player.seek((int) position);
        }
        if (fadeEnabled) {
            player.startFadeIn();
        }
        eventListener.notifyPlayStart();
    }

    @Override
    public void onCompletion(APlayer player) {
        if (isCurrent(player)) {
            eventListener.notifyPlayEnd();
        }
    }

    @Override
    public void onError(APlayer player, int type, int code, int extra) {
        if (!isCurrent(player)) {
            return;
        }
        errorCode = code;
        eventListener.notifyPlayError(type, code, extra);
    }

    @Override
    public void onSeekComplete(APlayer player, int seekPosition) {
        if (isCurrent(player)) {
            eventListener.notifyPlaySeekComplete(seekPosition);
        }
    }

    @Override
    public void onBufferCompleted(APlayer player) {
        if (isCurrent(player)) {
            eventListener.notifyBufferCompleted();
        }
    }

    // ---------------------------------------------------------------- lower quality

    @Override
    public boolean shouldSwitchToLowerQuality(@NonNull APlayer player, int errorCode, SongInfomation currentSongInfo,
            int currentQuality, int candidateLowerQuality) {
        if (!shouldRetryLowerQuality(player, errorCode, currentSongInfo, currentQuality)) {
            return false;
        }
        prepareManager.setSongBitRate(candidateLowerQuality);
        return true;
    }

    @Override
    public boolean shouldRetryLowerQuality(@NonNull APlayer player, int errorCode, SongInfomation currentSongInfo,
            int currentQuality) {
        if (!isCurrent(player) || playRetryCount >= MAX_PLAY_RETRY) {
            return false;
        }
        playRetryCount++;
        SDKLogEx.getInstance().warn(TAG, "retry lower quality, errorCode = " + errorCode + ", quality = " + currentQuality + ", retry = " + playRetryCount);
        return true;
    }
}

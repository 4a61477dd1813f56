package com.tencent.qqmusicplayerprocess.audio.playermanager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.audio.PlayerEventCallback;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;

/**
 * The play list manager's player on this device, over android.media.MediaPlayer: it plays a
 * song's local file when there is one, else the song's own URL. Play states as the app counts
 * them: 2 preparing, 4 playing, 5 paused, 6 stopped, 9 error, 101 buffering. The owner hears
 * each state, the end of a song (event 1) and errors (event 2, kind 5, the MediaPlayer error).
 */
public class LocalAudioPlayer {
    private static final String TAG = "LocalAudioPlayer";
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_ERROR = 9;
    public static final int STATE_BUFFERING = 101;
    /** play's result when the song has neither a file nor a URL. */
    private static final int RESULT_NO_SOURCE = 6;
    /** play's result when the player could not open the source. */
    private static final int RESULT_OPEN_FAILED = 22;
    private static final float BOOST_MILLIBELS = 600;

    private final Context context;
    private final PlayerEventCallback callback;
    private MediaPlayer mediaPlayer;
    private SongInfo song;
    private SongInfo nextSong;
    private String url;
    private int state = STATE_IDLE;
    private int bufferPercent = 0;
    private int lastError = 0;
    private boolean prepared = false;
    private boolean startWhenPrepared = false;
    private float volume = 1f;
    private Equalizer equalizer;
    private LoudnessEnhancer loudnessEnhancer;
    private boolean equalizerEnabled = false;
    private boolean volumeBoostEnabled = false;
    /** Where the playback was asked for ("4," for a media button), kept for the play reports. */
    private String playerSource;

    public LocalAudioPlayer(Context context, PlayerEventCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Opens the song and starts it once prepared; 0 when it is on its way.
     */
    public synchronized int play(SongInfo song, int fromNext) {
        String source = sourceOf(song);
        if (TextUtils.isEmpty(source)) {
            return RESULT_NO_SOURCE;
        }
        release();
        this.song = song;
        this.url = source;
        this.bufferPercent = 0;
        this.prepared = false;
        this.startWhenPrepared = true;
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> onError(what));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        player.setOnInfoListener((mp, what, extra) -> onInfo(what));
        try {
            player.setDataSource(source);
            mediaPlayer = player;
            setState(STATE_PREPARING);
            player.prepareAsync();
            return 0;
        } catch (Exception e) {
            MLog.e(TAG, "open " + source, e);
            player.release();
            mediaPlayer = null;
            lastError = RESULT_OPEN_FAILED;
            setState(STATE_ERROR);
            return RESULT_OPEN_FAILED;
        }
    }

    /** The song's local file when it is there, otherwise its URL. */
    private static String sourceOf(SongInfo song) {
        if (song == null) {
            return null;
        }
        String path = song.getFilePath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return song.getEffectiveUrl();
    }

    private synchronized void onPrepared() {
        prepared = true;
        applyEffects();
        if (startWhenPrepared) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state != STATE_STOPPED) {
            setState(STATE_PAUSED);
        }
    }

    private void onCompletion() {
        setState(STATE_STOPPED);
        callback.onPlayerEvent(1, 0, Integer.valueOf(0));
    }

    private boolean onError(int what) {
        lastError = what;
        setState(STATE_ERROR);
        callback.onPlayerEvent(2, 5, Integer.valueOf(what));
        return true;
    }

    private boolean onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(isPlaying() ? STATE_PLAYING : STATE_PAUSED);
        }
        callback.onPlayerInfo(what);
        return false;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.notifyStateChangedWith(newState);
        }
    }

    /** Starts the opened song, or has it start as soon as it is prepared. */
    public synchronized void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else {
            startWhenPrepared = true;
        }
    }

    /**
     * Goes on from a pause; with fade the volume comes back from silence over the first second.
     */
    public synchronized void resume(boolean fade) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (fade) {
            fadeIn();
        }
        mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    private void fadeIn() {
        final MediaPlayer player = mediaPlayer;
        player.setVolume(0f, 0f);
        new Thread(() -> {
            for (int step = 1; step <= 10; step++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (LocalAudioPlayer.this) {
                    if (player != mediaPlayer) {
                        return;
                    }
                    float level = volume * step / 10f;
                    player.setVolume(level, level);
                }
            }
        }, "LocalAudioPlayer-fade").start();
    }

    /**
     * Pauses; with keepPrepared false the song is not to start by itself once prepared either.
     */
    public synchronized void pause(boolean keepPrepared) {
        if (!keepPrepared) {
            startWhenPrepared = false;
        }
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mediaPlayer != null) {
            setState(STATE_PAUSED);
        }
    }

    /** Stops the song; with keepSong false the opened song is let go as well. */
    public synchronized void stop(boolean keepSong) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
            startWhenPrepared = false;
            if (keepSong) {
                mediaPlayer.prepareAsync();
            }
        }
        if (!keepSong) {
            release();
        }
        setState(STATE_STOPPED);
    }

    /** Lets the opened song and the effects go; the player is idle again. */
    public synchronized void reset() {
        release();
        song = null;
        url = null;
        state = STATE_IDLE;
    }

    private void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /** Seeks to ms and answers the position reached, -1 when nothing is open. */
    public synchronized long seek(int ms) {
        if (mediaPlayer == null || !prepared) {
            return -1;
        }
        mediaPlayer.seekTo(ms);
        return ms;
    }

    /** A song is being opened and cannot take another request yet. */
    public synchronized boolean isBusy() {
        return mediaPlayer != null && !prepared;
    }

    public synchronized int getPlayState() {
        return state;
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Length of the open song in ms, 0 while unknown. */
    public synchronized long getDuration() {
        return mediaPlayer != null && prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public long getTotalLength() {
        return getDuration();
    }

    /** Position in the open song in ms. */
    public synchronized long getCurrentTime() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getPlayedTime() {
        return getCurrentTime();
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /** The bit rate of the song playing, in kbps. */
    public synchronized int getBitRate() {
        return song != null ? song.getBitrate() : 0;
    }

    /** The address or file the song plays from. */
    public synchronized String getPlayUrl() {
        return url;
    }

    public int getLastError() {
        return lastError;
    }

    /** The local player is there for every song; a renderer never turns it off. */
    public boolean isDisabled() {
        return false;
    }

    /** With append the source is added to the one kept, else it replaces it. */
    public synchronized void setPlayerSource(String source, boolean append) {
        this.playerSource = append && playerSource != null ? playerSource + source : source;
    }

    /** The song's flags changed (pay, try, switches): the one playing takes the new info. */
    public synchronized void updateSongInfo(SongInfo song) {
        if (song != null && song.equals(this.song)) {
            this.song = song;
        }
    }

    /** The song that comes after this one, for the owner to ask for when this one ends. */
    public synchronized void setNextSong(SongInfo song) {
        this.nextSong = song;
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public synchronized boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }

    public synchronized void toggleEqualizer() {
        equalizerEnabled = !equalizerEnabled;
        applyEffects();
    }

    public synchronized boolean isVolumeBoostEnabled() {
        return volumeBoostEnabled;
    }

    public synchronized void setVolumeBoostEnabled(boolean enabled) {
        volumeBoostEnabled = enabled;
        applyEffects();
    }

    /** 0 no effect, 1 the equalizer, 2 the volume boost, 3 both. */
    public synchronized int getAudioEffectMode() {
        return (equalizerEnabled ? 1 : 0) | (volumeBoostEnabled ? 2 : 0);
    }

    public synchronized String getAudioEffectName() {
        switch (getAudioEffectMode()) {
            case 1:
                return "Equalizer";
            case 2:
                return "Volume boost";
            case 3:
                return "Equalizer, volume boost";
            default:
                return null;
        }
    }

    /** Puts the chosen effects on the open song's audio session. */
    private void applyEffects() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        int session = mediaPlayer.getAudioSessionId();
        try {
            if (equalizerEnabled && equalizer == null) {
                equalizer = new Equalizer(0, session);
            }
            if (equalizer != null) {
                equalizer.setEnabled(equalizerEnabled);
            }
            if (volumeBoostEnabled && loudnessEnhancer == null) {
                loudnessEnhancer = new LoudnessEnhancer(session);
                loudnessEnhancer.setTargetGain((int) BOOST_MILLIBELS);
            }
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(volumeBoostEnabled);
            }
        } catch (RuntimeException e) {
            MLog.e(TAG, "audio effect", e);
        }
    }
}

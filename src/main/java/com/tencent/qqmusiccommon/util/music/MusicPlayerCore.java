/*
 * Most getters and commands here read the service field fresh, call it once, and log a
 * RemoteException through MLog before falling back to a default. Listener registration does not
 * depend on the service: one BroadcastReceiver on the application context is created with the
 * first listener and removed with the last, and it turns each of the three player actions into an
 * event code for every listener. Several methods are other names for one call (getCurrentSong,
 * getCurrentTime, getBufferedLength, getBufferPosition).
 */
package com.tencent.qqmusiccommon.util.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusicplayerprocess.service.IPlayerService;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bl.PlayerEventListener;
import broadcast.BroadcastActions;

/**
 * The pad screens' view of the player: each call goes to the bound player service
 * (PlayerServiceManager.service). Before the service is bound, or when a call fails, getters give
 * nothing (null, 0, an empty list) and commands do nothing. State listeners hear the player's
 * broadcasts: 200 for a play state change, 201 for a new song, 202 for the song's information.
 */
public class MusicPlayerCore {
    private static final String TAG = "MusicPlayerCore";
    /**
     * Created when the class loads, so getInstance and instance return the same object from any
     * thread without locking.
     */
    private static final MusicPlayerCore sInstance = new MusicPlayerCore();

    public static MusicPlayerCore getInstance() {
        return sInstance;
    }

    public static MusicPlayerCore instance() {
        return sInstance;
    }

    /**
     * The event codes passed to PlayerEventListener.onEvent; they match the three broadcast
     * actions the receiver listens for.
     */
    public static final int EVENT_STATE_CHANGED = 200;
    public static final int EVENT_SONG_CHANGED = 201;
    public static final int EVENT_META_CHANGED = 202;

    /**
     * Copy-on-write so the receiver can loop over the listeners while another thread adds or
     * removes one without a ConcurrentModificationException.
     */
    private final List<PlayerEventListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null exactly while it is registered with the application context; add and remove are
     * synchronized so it is registered at most once.
     */
    private BroadcastReceiver eventReceiver;

    /**
     * Null and already-added listeners are ignored, so a listener never hears one broadcast twice.
     * The receiver is made and registered only when none exists, such as on the first add after
     * the last remove.
     */
    public synchronized void addStateListener(PlayerEventListener listener) {
        if (listener == null || stateListeners.contains(listener)) {
            return;
        }
        stateListeners.add(listener);
        if (eventReceiver == null) {
            eventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    int event;
                    if (BroadcastActions.ACTION_PLAYSTATE_CHANGED.equals(action)) {
                        event = EVENT_STATE_CHANGED;
                    } else if (BroadcastActions.ACTION_PLAYSONG_CHANGED.equals(action)) {
                        event = EVENT_SONG_CHANGED;
                    } else {
                        event = EVENT_META_CHANGED;
                    }
                    // Listeners are called in the order they were added, on the main thread, where
                    // broadcasts registered without a handler are delivered.
                    for (PlayerEventListener l : stateListeners) {
                        l.onEvent(event);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
            filter.addAction(BroadcastActions.ACTION_PLAYSONG_CHANGED);
            filter.addAction(BroadcastActions.ACTION_META_CHANGED);
            // Registered on the application context, not a screen's, so it outlives any one
            // activity until the last listener leaves.
            UtilContext.getApp().registerReceiver(eventReceiver, filter);
        }
    }

    /**
     * Removing a listener that was never added changes nothing; when the list becomes empty the
     * receiver is unregistered and cleared so a later add registers a fresh one.
     */
    public synchronized void removeStateListener(PlayerEventListener listener) {
        stateListeners.remove(listener);
        if (stateListeners.isEmpty() && eventReceiver != null) {
            UtilContext.getApp().unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    /**
     * Reads the shared static field each time, so a service bound or lost after startup is seen at
     * the next call; callers keep it in a local so the null check and the call use the same
     * reference.
     */
    private IPlayerService service() {
        return PlayerServiceManager.service;
    }

    public SongInfo getPlaySong() {
        IPlayerService s = service();
        // Only RemoteException is caught; other runtime exceptions from the service reach the
        // caller.
        try {
            return s == null ? null : s.getPlaySong();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    public SongInfo getCurrentSong() {
        return getPlaySong();
    }

    /** The key of the playing song as text, null when none plays. */
    public String getCurrentSongKey() {
        SongInfo song = getPlaySong();
        // The key is turned into text with String.valueOf; a key of 42 gives "42".
        return song == null ? null : String.valueOf(song.getKey());
    }

    public SongInfo getSeedSong() {
        IPlayerService s = service();
        try {
            return s == null ? null : s.getSeedSong();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * The list object comes back from the service call as it is; null when unbound or failing.
     */
    public MusicPlayList getPlayList() {
        IPlayerService s = service();
        try {
            return s == null ? null : s.getPlayList();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    public List<SongInfo> getSongList() {
        IPlayerService s = service();
        try {
            // The result is always a new ArrayList, empty when there is no service, no list or a
            // failure, so callers can change it and never get null.
            List<SongInfo> songs = s == null ? null : s.getSongList();
            return songs == null ? new ArrayList<SongInfo>() : new ArrayList<SongInfo>(songs);
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return new ArrayList<SongInfo>();
        }
    }

    public int getCurrentIndex() {
        IPlayerService s = service();
        try {
            // No service or a failed call gives -1, not 0, since 0 is the index of the first song.
            return s == null ? -1 : s.getCurrentIndex();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return -1;
        }
    }

    public int getPlayListType() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getPlayListType();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public String getPlayListId() {
        IPlayerService s = service();
        try {
            return s == null ? null : s.getPlayListId();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    public long getPlayFolderId() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getPlayFolderId();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public String getPlayFolderName() {
        IPlayerService s = service();
        try {
            return s == null ? null : s.getPlayFolderName();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * False without a service or when the call fails, so the song is treated as not queued next.
     */
    public boolean isInNextPlayQueue(SongInfo songInfo) {
        IPlayerService s = service();
        try {
            return s != null && s.isInNextPlayQueue(songInfo);
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return false;
        }
    }

    public int getPlayState() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getPlayState();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * Duration, position and buffer values fall back to 0 when no service answers.
     */
    public long getDuration() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getDuration();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public long getCurrentPosition() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getCurrentPosition();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public long getCurrentTime() {
        return getCurrentPosition();
    }

    public long getTotalLength() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getTotalLength();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public long getBufferLength() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getBufferLength();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public long getBufferedLength() {
        return getBufferLength();
    }

    public long getBufferPosition() {
        return getBufferLength();
    }

    public int getBufferPercent() {
        IPlayerService s = service();
        try {
            return s == null ? 0 : s.getBufferPercent();
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * from is passed on to the service unchanged; the one-argument overload sends 0.
     */
    public void seekTo(long position, int from) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.seekTo(position, from);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void seekTo(long position) {
        seekTo(position, 0);
    }

    /**
     * next, previous and pause are sent only when the service is bound; before binding the request
     * is dropped, not queued.
     */
    public void next() {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.next();
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void previous() {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.previous();
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void pause() {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.pause();
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * The audio is about to come out of the speaker (the headset was unplugged): a song that is
     * playing pauses.
     */
    public void onAudioBecomingNoisy() {
        // The state comes from the service; without one, the pause below does nothing anyway.
        if (PlayStateHelper.isPlayingForUI(getPlayState())) {
            pause();
        }
    }

    /**
     * resume and stop pass from to the service as the source of the call, as seekTo does.
     */
    public void resume(int from) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.resume(from);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void stop(int from) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.stop(from);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void deleteSong(SongInfo songInfo) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.deleteSong(songInfo);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void setAllowMobileData(boolean allow) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.setAllowMobileData(allow);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    /** Songs a radio list loaded, put in the playing list from index on. */
    public void appendRadioSongs(AbstractRadioList radioList, List<SongInfo> songs, int index) {
        IPlayerService s = service();
        try {
            if (s != null) {
                s.appendRadioSongs(radioList, songs, index);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }
}

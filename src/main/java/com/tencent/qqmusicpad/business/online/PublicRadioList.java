/*
 * Supplies songs for a radio station by fetching batches with a RadioSongLoader and buffering them
 * in songList until the player takes them. doLoad creates the shared handler and starts the first
 * loader, and startLoading reuses that handler for later fetches. loadMore triggers those fetches
 * only when canLoad allows, counting attempts in retryCount. onLoadSuccess fills the buffer,
 * resets the count, notifies the listener and appends the batch to MusicPlayerCore. Name, URL, id,
 * both song lists and the retry count cross Parcels in a fixed order.
 */
package com.tencent.qqmusicpad.business.online;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.util.music.AbstractRadioList;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import im.RadioSongLoader;
import im.SongLoader;

import session.SessionManager;

import lm.RadioSongRequest;
import lm.RadioSongResponse;

import om.RadioSongParser;

import ug.Logger;

import network.NetworkUtil;

public class PublicRadioList extends AbstractRadioList {
    private Context context;
    private RadioSongLoader loader;
    private OnNextSongListChangedListener nextSongListener = null;
    private String radioName;
    private long radioId;
    private String radioUrl;
    /**
     * Static, so one list is shared by every instance; the constructor can clear it, and
     * readFromParcel overwrites its contents with the parcelled list.
     */
    private static ArrayList<SongInfo> sharedSongList = new ArrayList<>();
    /**
     * Buffer of the latest batch; canLoad allows a fetch only while it is empty, and takeSongs
     * drains it.
     */
    private ArrayList<SongInfo> songList = new ArrayList<>();
    public static final Parcelable.Creator<PublicRadioList> CREATOR = new Parcelable.Creator<PublicRadioList>() {
        @Override
        public PublicRadioList createFromParcel(Parcel parcel) {
            return new PublicRadioList(parcel);
        }

        @Override
        public PublicRadioList[] newArray(int size) {
            return new PublicRadioList[size];
        }
    };
    /**
     * Attempts since the last good batch; loadMore stops starting loaders once this reaches 2, and
     * onLoadSuccess sets it back to 0.
     */
    private int retryCount = 0;

    public interface OnNextSongListChangedListener {
        void onNextSongListChanged();
    }

    /**
     * Makes a new loader only when doLoad has already created the handler. Until then, a reload
     * request does nothing.
     */
    private void startLoading() {
        synchronized (this.lock) {
            if (this.handler != null) {
                this.loader = new RadioSongLoader(this.handler, this.radioId, SessionManager.instance.getSessionInfo());
                this.loader.start();
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * With the network up, each call spends one attempt and starts a loader. Offline, it spends
     * none and arms a one-shot timer, so it keeps polling every minute until canLoad turns false
     * or the network returns. Once retryCount reaches 2, calls return quietly until a success
     * resets it.
     */
    protected void loadMore() {
        if (!canLoad()) {
            return;
        }
        if (this.retryCount < 2) {
            if (NetworkUtil.isNetworkAvailable()) {
                this.retryCount++;
                startLoading();
            } else {
                // no network: try again in a minute
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the Timer's background thread after this
                        // single run; the rescheduled call makes a new Timer if needed.
                        timer.cancel();
                        PublicRadioList.this.loadMore();
                    }
                }, 60000L);
            }
        }
    }

    protected void prepare(Looper looper) {
    }

    @Override
    public void onLoadError() {
        // Acts only when the loader's state is 0. If the loader holds responses, each item string
        // is parsed into a SongInfo and the batch goes to onLoadSuccess; a null response list
        // leads to another loadMore attempt. An exception stops parsing, but songs parsed before
        // it are still delivered.
        if (this.loader.getState() == 0) {
            ArrayList<Response> responses = this.loader.getResponses();
            if (responses != null) {
                ArrayList<SongInfo> arrayList = new ArrayList<>();
                try {
                    for (int i = 0; i < responses.size(); i++) {
                        RadioSongResponse radioSongResponse = (RadioSongResponse) responses.get(i);
                        for (String item : radioSongResponse.getItems()) {
                            arrayList.add(RadioSongParser.parse(new RadioSongRequest(item)));
                        }
                    }
                } catch (Exception e) {
                    Logger.error("PubulicRadioList", e);
                }
                // An empty batch here is routed by onLoadSuccess back to loadMore.
                onLoadSuccess(arrayList, 0);
                return;
            }
            loadMore();
        }
    }

    public long getRadioId() {
        return this.radioId;
    }

    public String getRadioName() {
        return this.radioName;
    }

    public SongInfo getCurrentSong() {
        return null;
    }

    @Override
    public boolean canLoad() {
        SongLoader songLoader;
        // True only while the buffer is empty and either no loader exists yet or its state is not
        // 1. For example, a songList holding 3 songs gives false whatever the loader is doing.
        return this.songList.size() <= 0 && ((songLoader = this.loader) == null || (songLoader != null && songLoader.getState() != 1));
    }

    @Override
    public void doLoad(Looper looper) {
        // Creates the handler on the given looper only the first time, then always starts a fresh
        // loader; until this runs, startLoading does nothing because the handler is null.
        synchronized (this.lock) {
            if (this.handler == null) {
                this.handler = new AsyncLoadList.DefaultTransHandler(looper);
            }
            this.loader = new RadioSongLoader(this.handler, this.radioId, SessionManager.instance.getSessionInfo());
            this.loader.start();
        }
    }

    /**
     * A radioId of 0 returns early: name and URL stay null, the id stays 0, and sharedSongList is
     * left alone. clearShared empties the static list shared by all instances.
     */
    public PublicRadioList(Context context, long radioId, String radioName, String radioUrl, boolean clearShared) {
        this.context = context;
        if (radioId == 0) {
            return;
        }
        this.radioName = radioName;
        this.radioId = radioId;
        this.radioUrl = radioUrl;
        if (clearShared) {
            sharedSongList.clear();
        }
    }

    public PublicRadioList(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands the buffered songs to the caller and empties the buffer, so the next canLoad check
     * can start a fetch.
     */
    public ArrayList<SongInfo> takeSongs() {
        ArrayList<SongInfo> arrayList = new ArrayList<>();
        if (this.songList.size() > 0) {
            arrayList.addAll(this.songList);
            this.songList.clear();
        }
        return arrayList;
    }

    /**
     * Null or empty batches count as failures and go to loadMore. A real batch replaces the buffer
     * rather than adding to it. The listener is told only after songList holds the new songs, so a
     * listener calling takeSongs gets this batch. index passes straight through to
     * appendRadioSongs, and a failure there is logged without undoing the buffer.
     */
    public void onLoadSuccess(ArrayList<SongInfo> arrayList, int index) {
        Logger.info("PubulicRadioList", "loadSuc");
        if (arrayList == null) {
            loadMore();
            return;
        }
        if (arrayList.size() == 0) {
            loadMore();
            return;
        }
        this.retryCount = 0;
        this.songList.clear();
        this.songList.addAll(arrayList);
        OnNextSongListChangedListener onNextSongListChangedListener = this.nextSongListener;
        if (onNextSongListChangedListener != null) {
            onNextSongListChangedListener.onNextSongListChanged();
        } else {
            Logger.warn("PubulicRadioList", "OnNextSongListChangedListener is null!");
        }
        try {
            MusicPlayerCore.getInstance().appendRadioSongs(this, arrayList, index);
        } catch (Exception e) {
            Logger.error("PubulicRadioList", e);
        }
    }

    /**
     * The order must match writeToParcel: name, URL, id, shared list, buffer, then retry count.
     * Existing lists are cleared and refilled rather than swapped, so the same list objects stay
     * in use.
     */
    public void readFromParcel(Parcel parcel) {
        this.radioName = parcel.readString();
        this.radioUrl = parcel.readString();
        this.radioId = parcel.readLong();
        ArrayList<SongInfo> arrayList = sharedSongList;
        if (arrayList != null) {
            arrayList.clear();
            sharedSongList.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            sharedSongList = parcel.readArrayList(SongInfo.class.getClassLoader());
        }
        ArrayList<SongInfo> arrayList2 = this.songList;
        if (arrayList2 != null) {
            arrayList2.clear();
            this.songList.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            this.songList = parcel.readArrayList(SongInfo.class.getClassLoader());
        }
        this.retryCount = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.radioName);
        parcel.writeString(this.radioUrl);
        parcel.writeLong(this.radioId);
        parcel.writeList(sharedSongList);
        parcel.writeList(this.songList);
        parcel.writeInt(this.retryCount);
    }
}

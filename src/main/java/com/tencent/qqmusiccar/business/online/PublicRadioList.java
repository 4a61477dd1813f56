/*
 * Keeps one radio station's song list for playback, loading pages through RadioSongListProtocol
 * and handing them to the player. doLoad creates the handler if needed and starts a request.
 * onLoadError reads the finished request, keeps playable songs, tags each with play-source extra
 * info and passes them to onSongListLoaded, which stores a copy, notifies the listener and binds
 * the songs to MusicPlayerHelper. Empty or missing results go to releaseFromPlayer, which retries
 * while canLoad allows, at most twice online and once a minute while offline. Every method body
 * apart from the constructors first returns a proxied result when its SwordSwitches bit is set and
 * SwordProxy reports support.
 */
package com.tencent.qqmusiccar.business.online;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.baseprotocol.radio.RadioSongListProtocol;
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccar.v2.report.TjReportHelperKt;
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.AbstractRadioList;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublicRadioList extends AbstractRadioList {

    /**
     * Static, so every instance shares one list: a constructor called with isNew clears it,
     * clearSharedSongs clears it, readFromParcel refills it and writeToParcel writes it.
     */
    private static ArrayList<SongInfo> sharedSongs = new ArrayList<SongInfo>();

    private String radioName;
    private String radioTag;
    private long radioId;
    /**
     * Holds the latest filtered page; while it is non-empty canLoad returns false, and takeSongs
     * empties it.
     */
    private ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
    /**
     * Holds the request started most recently by doLoad or requestSongList; onLoadError and
     * canLoad read its state, so onLoadError depends on a request having been started.
     */
    private RadioSongListProtocol protocol;
    private Context context;

    /**
     * Counts online re-requests made by releaseFromPlayer; it is capped at 2, reset to 0 when a
     * non-empty page arrives, and carried through the parcel.
     */
    private int retryCount = 0;

    public PublicRadioList(Context context, long radioId, String radioName, String radioTag,
                           boolean isNew) {
        this.context = context;
        // With radioId 0 the instance keeps a null name and tag and id 0, and sharedSongs is not
        // cleared even when isNew is true.
        if (radioId == 0) {
            return;
        }
        this.radioName = radioName;
        this.radioId = radioId;
        this.radioTag = radioTag;
        if (isNew) {
            sharedSongs.clear();
        }
    }

    private void requestSongList() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[784] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39874);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only doLoad creates the handler, so a retry before any doLoad starts no request.
        synchronized (lock) {
            if (handler != null) {
                protocol = new RadioSongListProtocol(context, handler, QQMusicCGIConfig.carMusicu.getHttpUrl(),
                        radioId, null);
                protocol.requestPage();
            }
        }
    }

    public void onSongListLoaded(ArrayList<SongInfo> songList, int startIndex) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[785] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songList, Integer.valueOf(startIndex)}, this, 39886);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MLog.d("PubulicRadioList", "loadSuc");
        if (songList == null) {
            releaseFromPlayer();
            return;
        }

        // Bad entries are collected first and removed after the loop, because removing from the
        // list inside the for-each would throw ConcurrentModificationException.
        List<SongInfo> removeSongList = new ArrayList<SongInfo>();
        for (SongInfo si : songList) {
            if (si == null) {
                removeSongList.add(si);
            }
            //check songinfo
            if (!SongPlayRightHelper.canPlay(si)) {
                removeSongList.add(si);
            }
        }
        if (!removeSongList.isEmpty()) {
            songList.removeAll(removeSongList);
        }

        // A page with nothing playable is treated like a failed load, so releaseFromPlayer can
        // retry.
        if (songList.size() == 0) {
            releaseFromPlayer();
            return;
        }

        // Success resets the retry budget, so later failures get two fresh online retries.
        retryCount = 0;
        // The stored list is replaced, not appended to; the caller's filtered list is the one
        // bound to the player below.
        this.songList.clear();
        // copy
        this.songList.addAll(songList);
        if (songListChangedListener != null) {
            songListChangedListener.onNextSongListChanged();
        } else {
            MLog.i("PubulicRadioList", "OnNextSongListChangedListener is null!");
        }

        // Binding errors are logged and swallowed, so the stored songs and the listener
        // notification still stand.
        try {
            // call playing service, playing
            MusicPlayerHelper.getInstance().bindAsyncListWithSongs(this, songList, startIndex);
        } catch (Exception e) {
            MLog.e("PubulicRadioList", e);
        }
    }

    public void readFromParcel(Parcel in) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[786] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 39889);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Reads fields in exactly the order writeToParcel writes them: name, tag, id, shared
        // songs, song list, retry count.
        radioName = in.readString();
        radioTag = in.readString();
        radioId = in.readLong();
        if (sharedSongs != null) {
            sharedSongs.clear();
            sharedSongs.addAll(in.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            sharedSongs = in.readArrayList(SongInfo.class.getClassLoader());
        }
        // When called from the Parcel constructor, field initializers have already run, so
        // songList is non-null here and is refilled in place.
        if (songList != null) {
            songList.clear();
            songList.addAll(in.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            songList = in.readArrayList(SongInfo.class.getClassLoader());
        }
        retryCount = in.readInt();
    }

    public interface OnNextSongListChangedListener {
        void onNextSongListChanged();
    }

    private OnNextSongListChangedListener songListChangedListener = null;

    @Override
    public boolean isCancelled() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[783] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39871);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /*
    * 释放当前列表，重新请求这个列表的数据
    */
    @Override
    public void releaseFromPlayer() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[785] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39885);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Retries only while canLoad holds and fewer than two online retries have run; for
        // example, once retryCount is 2 a further failure goes straight to
        // super.releaseFromPlayer.
        if (canLoad() && retryCount < 2) {
            // Offline attempts do not use up retryCount: each one schedules another
            // releaseFromPlayer a minute later, so the check repeats every minute until the
            // network returns or canLoad turns false.
            if (ApnManager.isNetworkAvailable()) {
                retryCount++;
                requestSongList();
            } else {
                // Each offline call creates a new Timer, whose thread is cancelled once its task runs.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[783] >> 2) & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39867);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        releaseFromPlayer();
                    }
                }, 60 * 1000);
            }
        }
        // The parent release runs on every path, including right after a retry request or timer
        // has been started.
        super.releaseFromPlayer();
    }

    @Override
    public void onLoadError() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[783] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39872);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Handles the finished request: state 0 with a response list becomes songs, a null list
        // triggers releaseFromPlayer, and any other state does nothing.
        MLog.d("PubulicRadioList", "onListGot state=" + protocol.getState());
        if (protocol.getState() == 0) {
            ArrayList<SongListResponseTrans> trans = protocol.getResponseList();
            if (trans != null) {
                ArrayList<SongInfo> list = new ArrayList<SongInfo>();
                try {
                    // Flattens every response page into one list, keeping only non-null songs that
                    // SongPlayRightHelper allows.
                    for (int i = 0; i < trans.size(); i++) {
                        List<SongInfo> songList = trans.get(i).getSongList();
                        if (songList != null && !songList.isEmpty()) {
                            for (SongInfo songInfo : songList) {
                                // check songinfo
                                if (songInfo != null && SongPlayRightHelper.canPlay(songInfo)) {
                                    list.add(songInfo);
                                    // Each kept song gets new ExtraInfo with a fixed from-path and
                                    // a report key built from its song id, keeps the trace and abt
                                    // from any extra info it already has, and is registered with
                                    // PlayExtraInfoManager.
                                    ExtraInfo extraInfo = new ExtraInfo();
                                    extraInfo.setFromPath(PlayFromHelper.INSTANCE.fromIdsToString(8,
                                            42800780));
                                    if (songInfo.getExtraInfo() != null) {
                                        extraInfo.setTrace(songInfo.getExtraInfo()
                                                .getTrace());
                                        extraInfo.setAbt(songInfo.getExtraInfo().getAbt());
                                    }
                                    extraInfo.setTjCar(TjReportHelperKt.buildKeyWithLong(1, 51,
                                            1, 1, 401, songInfo.getSongId()));
                                    PlayExtraInfoManager.INSTANCE
                                            .putExtraInfoForSong(songInfo, extraInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the flattening, but the songs gathered before it are
                    // still delivered below.
                    MLog.e("PubulicRadioList", e.getMessage());
                }
                // Start index 0 plays from the first song; an empty list makes onSongListLoaded
                // call releaseFromPlayer.
                onSongListLoaded(list, 0);
            } else {
                releaseFromPlayer();
            }
        }
    }

    @Override
    public boolean canLoad() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[784] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39875);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // True only when no songs are stored and no request is in state 1; for example, an empty
        // list with a protocol in state 0 can load, while the same list with a protocol in state 1
        // cannot.
        return songList.size() <= 0 && (protocol == null || (protocol != null && protocol
                .getState() != 1));
    }

    @Override
    public void doLoad(Looper looper) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[784] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(looper, this, 39873);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The handler is created on the given looper only once and then reused by requestSongList;
        // a new request is started on every call.
        synchronized (lock) {
            if (handler == null) {
                handler = new AsyncLoadList.DefaultTransHandler(looper);
            }
            protocol = new RadioSongListProtocol(context, handler, QQMusicCGIConfig.carMusicu.getHttpUrl(),
                    radioId, null);
            protocol.requestPage();
        }
    }

    public void clearSharedSongs() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[785] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39884);
            if (proxyResult.isSupported) {
                return;
            }
        }
        sharedSongs.clear();
    }

    public ArrayList<SongInfo> takeSongs() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[784] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39879);
            if (proxyResult.isSupported) {
                return (ArrayList<SongInfo>) proxyResult.result;
            }
        }
        // Returns a copy of the stored songs and empties songList, after which canLoad can become
        // true again.
        ArrayList<SongInfo> returnList = new ArrayList<SongInfo>();
        if (songList.size() > 0) {
            returnList.addAll(songList);
            songList.clear();
        }
        return returnList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[785] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39888);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // This order must match readFromParcel, or every field after a mismatch is read wrongly.
        dest.writeString(radioName);
        dest.writeString(radioTag);
        dest.writeLong(radioId);
        dest.writeList(sharedSongs);
        dest.writeList(songList);
        dest.writeInt(retryCount);
    }

    /**
     * Used by CREATOR; unlike the other constructor it sets no context, so context stays null for
     * requests made later.
     */
    public PublicRadioList(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[785] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39887);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<PublicRadioList> CREATOR = new Parcelable.Creator<PublicRadioList>() {

        @Override
        public PublicRadioList createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[786] >> 6) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39895);
                if (proxyResult.isSupported) {
                    return (PublicRadioList) proxyResult.result;
                }
            }
            // Rebuilds the list from the parcel, including the shared songs and the retry count.
            return new PublicRadioList(source);
        }

        @Override
        public PublicRadioList[] newArray(int size) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[786] >> 7) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 39896);
                if (proxyResult.isSupported) {
                    return (PublicRadioList[]) proxyResult.result;
                }
            }
            return new PublicRadioList[size];
        }
    };
}

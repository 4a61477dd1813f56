/*
 * Base for play lists whose songs arrive asynchronously and are tied to the player through
 * MusicPlayerHelper. A DefaultTransHandler built on a caller's Looper takes result messages. Under
 * the shared lock, and only while the list is not cancelled, it routes codes 1 and 2 to
 * onLoadError and codes 3 and 4 to releaseFromPlayer. notifyLoadSuccess converts loaded songs and
 * binds them to the player with a start index. Most methods begin with a SwordSwitches and
 * SwordProxy check that can replace their body.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public abstract class AsyncLoadList implements Parcelable {
    private static final String TAG = "AsyncLoadList";
    /**
     * handleMessage holds this lock while it checks isCancelled and dispatches. Subclasses that
     * take the same lock when cancelling therefore cannot interleave with a callback.
     */
    protected final Object lock = new Object();
    /**
     * This class never assigns it; it stays null until a subclass does.
     */
    protected DefaultTransHandler handler;

    public abstract boolean isCancelled();

    public abstract void onLoadError();

    public void releaseFromPlayer() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[17] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 33740);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        try {
            // Passes this list to MusicPlayerHelper.bindAsyncList. An exception from the player
            // side is logged rather than thrown, so a handler callback carries on.
            MusicPlayerHelper.getInstance().bindAsyncList(this);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Hands the songs the list loaded to the player, the pad's songs turned into the player's,
     * with the index to start at.
     */
    protected void notifyLoadSuccess(ArrayList<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs, int pos) {
        // Each song is converted with MusicPlayUtil.toSdkSongInfo in order, so pos points at the
        // same song in both lists. An empty input binds an empty list.
        ArrayList<com.tencent.qqmusic.openapisdk.model.SongInfo> playerSongs = new ArrayList<>();
        for (com.tencent.qqmusicplayerprocess.songinfo.SongInfo song : songs) {
            playerSongs.add(MusicPlayUtil.toSdkSongInfo(song));
        }
        MusicPlayerHelper.getInstance().bindAsyncListWithSongs(this, playerSongs, pos);
    }

    @Override
    public int describeContents() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[17] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 33742);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] bArr = SwordSwitches.switches4;
        // Past this check the body is empty, so no field of the list is written to the parcel.
        if (bArr != null && ((bArr[17] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 33744);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
    }

    public static final Parcelable.Creator<AsyncLoadList> CREATOR = new Parcelable.Creator<AsyncLoadList>() {
        @Override
        public AsyncLoadList createFromParcel(Parcel in) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[0] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 33605);
                if (proxyOneArg.isSupported) {
                    return (AsyncLoadList) proxyOneArg.result;
                }
            }
            // Without the proxy, unparceling yields null instead of a list.
            return null;
        }

        @Override
        public AsyncLoadList[] newArray(int size) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[0] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(size, this, 33606);
                if (proxyOneArg.isSupported) {
                    return (AsyncLoadList[]) proxyOneArg.result;
                }
            }
            // A plain array of the requested size with every slot null.
            return new AsyncLoadList[size];
        }
    };

    public class DefaultTransHandler extends Handler {
        public DefaultTransHandler(Looper podcastLoop) {
            // The handler is bound to podcastLoop, so handleMessage and the callbacks it makes run
            // on that looper's thread.
            super(podcastLoop);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[34] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(msg, this, 33876);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            try {
                synchronized (AsyncLoadList.this.lock) {
                    // A cancelled list drops every message. The check sits inside the lock, so a
                    // cancel made under the same lock takes effect before dispatch.
                    if (AsyncLoadList.this.isCancelled()) {
                        return;
                    }
                    // Any other what code matches no case and is ignored.
                    switch (msg.what) {
                        case 1:
                        case 2:
                            MLog.e(AsyncLoadList.TAG, "msg type:" + msg.what);
                            AsyncLoadList.this.onLoadError();
                            break;
                        case 3:
                        case 4:
                            AsyncLoadList.this.releaseFromPlayer();
                            break;
                    }
                }
            } catch (Exception e) {
                // Exceptions from the callbacks are logged, not rethrown, so the looper goes on
                // handling messages.
                MLog.e(AsyncLoadList.TAG, e);
            }
        }
    }
}

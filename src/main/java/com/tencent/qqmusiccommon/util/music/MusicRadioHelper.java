/*
 * Keeps a radio-mode play queue topped up. checkNeedLoadNext compares the player's position with
 * the queue size and calls loadNextOrPlay when the queue is empty or near its end. loadNextOrPlay
 * appends songs the helper's PublicRadioList already holds, or asks that list to load on the main
 * looper. onLoadRadioListSuccess appends freshly taken songs unless stop has been called. Every
 * method except the constructor first checks a SwordSwitches bit and returns early when SwordProxy
 * reports the call supported.
 */
package com.tencent.qqmusiccommon.util.music;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.online.PublicRadioList;

import java.util.ArrayList;

//电台播放模式的预加载辅助类
public class MusicRadioHelper {
    /**
     * Only stop sets this, and nothing here clears it. Once it is true, songs from later
     * successful loads are not appended.
     */
    private boolean stopped = false;

    /**
     * How close to the last song, in positions, loading starts; see the check in
     * checkNeedLoadNext.
     */
    private int preloadThreshold = 2;

    private final Context context;

    private final MusicPlayListImpl playList;

    //服务器电台歌曲列表
    private final PublicRadioList radioList;

    public MusicRadioHelper(Context context, MusicPlayListImpl playList) {
        this.context = context;
        this.playList = playList;
        // The radio list is keyed by the queue's list id and built with the application context,
        // not the context passed in.
        radioList = new PublicRadioList(MusicApplication.getContext(), playList.getListId(), null, null, true);
    }

    // 有缓存的电台歌曲则追加到播放队列，否则触发加载
    private void loadNextOrPlay(boolean shouldLoadIfEmpty) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[32] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(shouldLoadIfEmpty, this, 33859).isSupported) {
                return;
            }
        }
        PublicRadioList radioList = this.radioList;
        if (radioList != null) {
            ArrayList<SongInfo> songs = radioList.takeSongs();
            if (songs != null && songs.size() > 0) {
                MLog.i("MusicRadioHelper", "checkLoadNextOrPlay songs.size = " + songs.size());
                // Appends with the arguments as given, then notifies the player so listeners see
                // the longer queue.
                MusicPlayerHelper.getInstance().appendSongs(songs, -1, 106);
                MusicPlayerHelper.getInstance().notifyPlayListChanged();
            } else {
                MLog.i("MusicRadioHelper", "checkLoadNextOrPlay listIsPlay");
                // With nothing held, asks the radio list to load on the main looper of the stored
                // context; loadIfNeeded skips this when canLoad is false.
                this.radioList.loadIfNeeded(context.getMainLooper());
            }
        }
    }

    // 播放位置接近队列末尾时预加载后续歌曲
    public void checkNeedLoadNext() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[32] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 33858).isSupported) {
                return;
            }
        }
        MLog.w("MusicRadioHelper", "checkNeedLoadNext");
        int size = playList.getSize();
        // An empty queue always goes to loadNextOrPlay, without reading the play position.
        if (size == 0) {
            MLog.e("MusicRadioHelper", "checkNeedLoadNext size == 0");
            loadNextOrPlay(true);
            return;
        }
        int playPos = MusicPlayerHelper.getInstance().getPlayPosition2();
        // Example with size 10 and threshold 2: position 7 or later gives 9 >= 9 and loads, while
        // position 6 gives 8 and waits. A threshold of 0 loads only on the last song.
        if (playPos + preloadThreshold >= size - 1) {
            MLog.w("MusicRadioHelper", "checkNeedLoadNext playPos = " + playPos + " playList size: " + size);
            loadNextOrPlay(false);
        }
    }

    public void stop() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[32] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 33862).isSupported) {
                return;
            }
        }
        PublicRadioList radioList = this.radioList;
        if (radioList != null) {
            radioList.clearSharedSongs();
        }
        stopped = true;
    }

    public void onLoadRadioListError(AsyncLoadList radioList) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[32] >> 3) & 1) > 0) {
            if (SwordProxy.proxyOneArg(radioList, this, 33860).isSupported) {
                return;
            }
        }
        MLog.w("MusicRadioHelper", "loadRadioListError");
    }

    public void onLoadRadioListSuccess(AsyncLoadList asyncLoadList, ArrayList<SongInfo> songs, int count) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[32] >> 4) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{asyncLoadList, songs, count}, this, 33861).isSupported) {
                return;
            }
        }
        MLog.w("MusicRadioHelper", "loadRadioListSuc ");
        // Only a load of this helper's own radio list counts. Callbacks for other lists, or for
        // null, are ignored.
        if (asyncLoadList != null && asyncLoadList.equals(radioList)) {
            ArrayList<SongInfo> tmpList = radioList.takeSongs();
            if (tmpList.isEmpty()) {
                MLog.e("MusicRadioHelper", "loadRadioListSuc empty songlits");
            } else {
                // This check comes after takeSongs has already run, so a stopped helper still
                // calls takeSongs but appends nothing.
                if (stopped) {
                    return;
                }
                MusicPlayerHelper.getInstance().appendSongs(tmpList, -1, 106);
                MusicPlayerHelper.getInstance().notifyPlayListChanged();
            }
        }
    }

    public void setPreloadThreshold(int value) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[32] & 1) > 0) {
            if (SwordProxy.proxyOneArg(value, this, 33857).isSupported) {
                return;
            }
        }
        // A larger value starts loading earlier in the queue.
        preloadThreshold = value;
    }
}

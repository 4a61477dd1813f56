/*
 * Sends folder song additions and removals to the server through FolderWriteRepositoryImpl and
 * reports single-song outcomes to the callback given at construction. Every method first checks a
 * hot-patch switch bit; if the bit is set and the proxy reports it supports the call, the proxy's
 * result replaces the normal path. addSong and removeSong both go through syncSong. syncSong sends
 * one song only when the network is available and online play is allowed, then calls
 * onSongActionDone or onSongActionDoneWithCode. addSongs copies and reverses the list and sends it
 * as one batch, handing the result to the caller's function rather than to the callback.
 */
package com.tencent.qqmusiccar.business.userdata.sync;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.userdata.listener.IUserDataActionCallback;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderWriteRepositoryImpl;
import com.tencent.qqmusiccar.v2.network.jce.musicasset.SonglistResponse;
import com.tencent.qqmusiccommon.statistics.FavStatics;
import com.tencent.qqmusiccommon.statistics.FavStaticsHelper;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class WriteFolderSong {
    private IUserDataActionCallback callback;
    private UserDBAdapter dbAdapter;
    private final String tag = "CloudFolder#WriteFolderSong";

    public WriteFolderSong(IUserDataActionCallback iUserDataActionCallback, UserDBAdapter userDBAdapter) {
        this.callback = iUserDataActionCallback;
        this.dbAdapter = userDBAdapter;
    }

    /**
     * Batch path: passes the list, add flag and batch size straight to the repository, and hands
     * function2 over untouched to receive the result.
     */
    private void fetchSongList(List<SongInfo> list, boolean isAdd, int writeMode, Function2<List<? extends SongInfo>, SonglistResponse, Unit> function2) {
        // Hot-patch hook: a patched implementation may take over this call
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[844] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{list, isAdd, writeMode, function2}, this, 40354).isSupported) {
            return;
        }
        new FolderWriteRepositoryImpl().syncFolderBatchSongsToServer(list, isAdd, writeMode, function2);
    }

    /**
     * The returned 0 says nothing about success. Any outcome reaches the callback through
     * syncSong's response handler, and nothing is reported when syncSong skips the send.
     */
    public int addSong(String str, SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, songInfo}, this, 40350);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        syncSong(str, true, songInfo);
        return 0;
    }

    public int addSongs(FolderInfo folderInfo, List<SongInfo> list, Function2<List<? extends SongInfo>, SonglistResponse, Unit> function2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, list, function2}, this, 40351);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // writeMode holds the configured IoT track batch size, which is passed on to the
        // repository.
        int writeMode = UniteConfig.INSTANCE.getIotTrackBatchSize();
        // Null or empty input returns 0 without contacting the repository.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Copy before reversing so the caller's list keeps its order; for example, [a, b, c] is
        // sent as [c, b, a].
        ArrayList arrayList = new ArrayList(list);
        Collections.reverse(arrayList);
        int size = arrayList.size();
        fetchSongList(arrayList, true, writeMode, function2);
        // Returns the number submitted, not the number saved; for example, three songs return 3
        // without waiting for any response.
        return size;
    }

    /**
     * Returns true unless the hook supplies a value; the real outcome arrives only through the
     * callback.
     */
    public boolean removeSong(String str, SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, songInfo}, this, 40352);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        syncSong(str, false, songInfo);
        return true;
    }

    public void syncSong(final String str, final boolean isAdd, final SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[844] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{str, isAdd, songInfo}, this, 40353).isSupported) {
            return;
        }
        // With no network, or with online play disallowed, nothing is sent and the callback is not
        // invoked, so callers get no result in that case.
        if (ApnManager.isNetworkAvailable() && QQPlayerPreferences.getInstance().isOnlinePlayAllowed()) {
            // Wraps the single song in a list to fit the repository's list-based API.
            ArrayList arrayList = new ArrayList();
            arrayList.add(songInfo);
            new FolderWriteRepositoryImpl().syncFolderSongsToServerByJava(arrayList, isAdd, new Function2<List<SongInfo>, SonglistResponse, Unit>() {
                @Override
                public Unit invoke(List<SongInfo> list, SonglistResponse songlistResponse) {
                    byte[] innerSwitches4 = SwordSwitches.switches4;
                    if (innerSwitches4 != null && (innerSwitches4[843] >> 4 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{list, songlistResponse}, this, 40349);
                        if (result.isSupported) {
                            return (Unit) result.result;
                        }
                    }
                    // A null response counts as failure, as does any nonzero retCode.
                    boolean success = songlistResponse != null && songlistResponse.retCode == 0;
                    // Without a callback the response is dropped, including the statistics report
                    // below.
                    if (WriteFolderSong.this.callback != null) {
                        if (success) {
                            WriteFolderSong.this.callback.onSongActionDone(str, songInfo, isAdd);
                            // On success, any pending favourite-statistics entry keyed by the song
                            // key is taken and finalized.
                            FavStatics takeFavStatics = FavStaticsHelper.INSTANCE.takeFavStatics(String.valueOf(songInfo.getKey()));
                            if (takeFavStatics != null) {
                                takeFavStatics.finalizeReport();
                                return null;
                            }
                        } else {
                            // Failures pass the server retCode, or -1 when no response arrived.
                            WriteFolderSong.this.callback.onSongActionDoneWithCode(str, songInfo, isAdd, songlistResponse != null ? songlistResponse.retCode : -1);
                        }
                    }
                    return null;
                }
            });
        }
    }
}

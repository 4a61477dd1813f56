/*
 * Refreshes the user's VIP state and the stored data for a list of song ids. refreshSongListAsync
 * puts refreshSongList on a background job. That method logs the list size, asks the
 * application-scoped UserViewModel to refresh VIP status, then requests song details by id through
 * OpenApiSDKHelper. The callback passes a non-empty result to SongRefreshHelper.refreshSongs and
 * only logs when the result is null or empty. Each method first tests one bit of
 * SwordSwitches.switches4, and returns early when that bit is set and SwordProxy reports the call
 * as supported.
 */
package com.tencent.qqmusiccar.business.pay;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.List;

public class UserPay {

    /**
     * Takes a raw List of song ids and runs on the background thread chosen by
     * refreshSongListAsync; songlist.size() is read first, so a null list throws here.
     */
    private static void refreshSongList(List songlist) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[782] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(songlist, null, 39864).isSupported) {
            return;
        }
        MLog.i("UserPay", "[refreshSongList] size: " + songlist.size());
        // The provider is built on the application object, so every call gets the one
        // UserViewModel kept for the application rather than one tied to a screen.
        UserViewModel userViewModel = new ViewModelProvider(MusicApplication.getInstance(), UserViewModel.Companion.provideFactory()).get(UserViewModel.class);
        if (userViewModel != null) {
            userViewModel.refreshVipStatusState();
        }
        OpenApiSDKHelper.getSongListByIdInJava(songlist, new CommonSongListCallback() {
            @Override
            public void onError(int code, @NonNull String msg) {
                byte[] bArr2 = SwordSwitches.switches4;
                if (bArr2 != null && ((bArr2[783] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(code), msg}, this, 39866).isSupported) {
                }
            }

            @Override
            public void onSongsLoaded(@NonNull List<SongInfo> songlist2) {
                byte[] bArr2 = SwordSwitches.switches4;
                if (bArr2 != null && ((bArr2[783] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(songlist2, this, 39865).isSupported) {
                    return;
                }
                // A null or empty reply counts as a failure: it is logged and no song is
                // refreshed.
                if (songlist2 == null || songlist2.isEmpty()) {
                    MLog.i("UserPay", "[refreshSongList] fail");
                } else {
                    MLog.i("UserPay", "[refreshSongList] modify size: " + songlist2.size());
                    SongRefreshHelper.refreshSongs(songlist2);
                }
            }
        });
    }

    /**
     * Returns at once; the VIP refresh and song lookup happen later on a background thread,
     * working on the same list object the caller passed.
     */
    public static void refreshSongListAsync(final List<Long> songlist) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[782] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(songlist, null, 39863).isSupported) {
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public final void run() {
                    UserPay.refreshSongList(songlist);
                }
            });
        }
    }
}

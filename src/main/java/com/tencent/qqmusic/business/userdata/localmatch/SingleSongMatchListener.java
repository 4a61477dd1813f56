/*
 * Applies the result of matching one song. On a match it copies the online details onto the local
 * song, refreshes it if anything changed, tells the caller and the manager's listeners, and
 * reports in the background. On a failure it may hand the song to fingerprint matching; otherwise
 * it refreshes the song or frees it for retry and reports the failure.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.report.LocalSongMatchFullReporter;
import com.tencent.qqmusiccar.v2.report.LocalSongMatchReporter;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

class SingleSongMatchListener implements Match.MatchListener {
    /**
     * All four fields must be set before a result arrives; songInfo, callback and matchManager are
     * used without null checks.
     */
    SongInfo songInfo;
    MatchManager.MatchSingleCallback callback;
    boolean retryOnFailure;
    MatchManager matchManager;

    @Override
    public void onMatchResult(int result, SongInfo matchSongInfo) {
        if (result == Match.stateMatched && matchSongInfo != null) {
            MLog.i("MatchManager", "[match onResult] suc" + songInfo.getSongName()
                          + " " + matchSongInfo.getSongId() + " " + matchSongInfo.getSongName());
            LocalSongMatchReporter.INSTANCE.reportMatchResult(true, false);
            // The local song takes the matched details, and a refresh follows only when
            // updateSongInfo reports a change.
            if (SongInfoHelper.updateSongInfo(songInfo, matchSongInfo)) {
                SongRefreshHelper.refreshSong(matchSongInfo);
            }
            callback.onSingleResult(true, matchSongInfo);
            MatchManager.dispatchMatchResult(matchManager, true, matchSongInfo);
            //匹配到的歌曲上报一下
            JobDispatcher.doOnBackground(() -> reportMatchSuccess());
        } else {
            // When retrying, the failure is not reported here; the fingerprint path sends its
            // result to the caller through the reporting wrapper.
            if (retryOnFailure && SongInfoExtKt.canFingerMatch(songInfo)) {
                MatchManager.startFingerMatch(matchManager, songInfo, MatchManager.wrapReportingCallback(matchManager, callback));
                return;
            }

            LocalSongMatchReporter.INSTANCE.reportMatchResult(false, result == Match.stateError);
            // A plain no-match on an unmatched song may trigger a refresh, while an error frees
            // the song's key for a later attempt.
            if (result == Match.stateNoMatch && !SongInfoExtKt.isMatched(songInfo)) {
                if (SongInfoExtKt.needRefresh(songInfo)) {
                    SongRefreshHelper.refreshSong(songInfo);
                }
            } else if (result == Match.stateError) {
                //匹配失败，可重试
                synchronized (MatchManager.getMatchedIds(matchManager)) {
                    MatchManager.getMatchedIds(matchManager).remove(songInfo.getKey());
                }
            }
            //无匹配结果，直接原路返回
            callback.onSingleResult(false, songInfo);
            MatchManager.dispatchMatchResult(matchManager, false, songInfo);
        }
    }

    private static void reportMatchSuccess() {
        // One matched song is reported as a single good match with one song tag success.
        LocalSongMatchFullReporter reporter = new LocalSongMatchFullReporter();
        reporter.setSinger(true);
        reporter.setAllSong(1);
        reporter.setGoodMatch(1);
        reporter.setSongTagSuccess(1);
        reporter.report();
    }
}

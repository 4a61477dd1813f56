/*
 * Orders songs by the folder manager's song sort order. "title_key" sorts names with the
 * pinyin-aware key comparison, "title_key DESC" reverses it, and "date_added DESC" puts the most
 * recently added songs first. Any other order, or an exception, makes two songs compare equal.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Comparator;

class SongComparator implements Comparator<SongInfo> {
    BaseFolderManager folderManager;

    SongComparator() {
    }

    public int compare(SongInfo lhs, SongInfo rhs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] {lhs, rhs}, this, 38390);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (lhs == null || rhs == null) {
            MLog.e(BaseFolderManager.TAG, "mSongComparator lhs =  " + lhs + "  rhs = " + rhs);
            // Null songs sort before non-null ones, and two nulls are equal.
            return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
        }
        // A null folderManager or sort order throws inside this try; the exception is logged and
        // the result is 0.
        try {
            String name1 = lhs.getName();
            String name2 = rhs.getName();
            if (BaseFolderManager.getSongSortOrder(folderManager).equals("title_key")) {
                return BaseFolderManager.compareByKey(folderManager, name1, name2);
            }
            if (BaseFolderManager.getSongSortOrder(folderManager).equals("title_key DESC")) {
                return BaseFolderManager.compareByKey(folderManager, name2, name1);
            } else if (BaseFolderManager.getSongSortOrder(folderManager).equals("date_added DESC")) {
                // rhs is compared to lhs so that later add times come first. An lhs added at 100
                // against an rhs added at 200 gives a positive result, so the newer song leads.
                return Long.valueOf(rhs.getAddTime()).compareTo(Long.valueOf(lhs.getAddTime()));
            }
        } catch (Exception e) {
            MLog.e(BaseFolderManager.TAG, e);
        }
        return 0;
    }
}

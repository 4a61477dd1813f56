/*
 * Orders artists by the folder manager's artist sort order. "artist_key" sorts names with the
 * pinyin-aware key comparison, and "artist_key DESC" reverses it. The two count orders put artists
 * with more albums or more tracks first. Any other order, or an exception, makes two artists
 * compare equal.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.model.Artist;

import java.util.Comparator;

class ArtistComparator implements Comparator<Artist> {
    BaseFolderManager folderManager;

    ArtistComparator() {
    }

    public int compare(Artist lhs, Artist rhs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[602] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] {lhs, rhs}, this, 38421);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (lhs == null || rhs == null) {
            MLog.e(BaseFolderManager.TAG, "mArtistComparator lhs =  " + lhs + "  rhs = " + rhs);
            // Null artists sort before non-null ones, and two nulls are equal.
            return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
        }
        // A null folderManager or sort order throws inside this try; the exception is logged and
        // the result is 0.
        try {
            String name1 = lhs.getName();
            String name2 = rhs.getName();
            if (BaseFolderManager.getArtistSortOrder(folderManager).equals("artist_key")) {
                return BaseFolderManager.compareByKey(folderManager, name1, name2);
            }
            if (BaseFolderManager.getArtistSortOrder(folderManager).equals("artist_key DESC")) {
                return BaseFolderManager.compareByKey(folderManager, name2, name1);
            } else if (BaseFolderManager.getArtistSortOrder(folderManager).equals("number_of_albums DESC")) {
                // rhs is compared to lhs so that larger counts come first. An lhs with 2 albums
                // against an rhs with 7 gives a positive result, placing the 7-album artist ahead.
                return Integer.valueOf(rhs.getAlbumCount()).compareTo(Integer.valueOf(lhs.getAlbumCount()));
            } else if (BaseFolderManager.getArtistSortOrder(folderManager).equals("number_of_tracks DESC")) {
                return Integer.valueOf(rhs.getTrackCount()).compareTo(Integer.valueOf(lhs.getTrackCount()));
            }
        } catch (Exception e) {
            MLog.e(BaseFolderManager.TAG, e);
        }
        return 0;
    }
}

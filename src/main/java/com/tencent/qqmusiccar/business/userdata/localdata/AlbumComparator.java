/*
 * Orders albums by the folder manager's album sort order. "album_key" sorts names with the
 * pinyin-aware key comparison, "album_key DESC" reverses it, and "numsongs DESC" puts albums with
 * more songs first. Any other order, or an exception, makes two albums compare equal.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.model.Album;

import java.util.Comparator;

class AlbumComparator implements Comparator<Album> {
    BaseFolderManager folderManager;

    AlbumComparator() {
    }

    public int compare(Album lhs, Album rhs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 1 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] {lhs, rhs}, this, 38386);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (lhs == null || rhs == null) {
            MLog.e(BaseFolderManager.TAG, "mAlbumComparator lhs =  " + lhs + "  rhs = " + rhs);
            // Null albums sort before non-null ones, and two nulls are equal.
            return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
        }
        // A null folderManager or sort order throws inside this try; the exception is logged and
        // the result is 0.
        try {
            String name1 = lhs.getName();
            String name2 = rhs.getName();
            if (BaseFolderManager.getAlbumSortOrder(folderManager).equals("album_key")) {
                return BaseFolderManager.compareByKey(folderManager, name1, name2);
            }
            if (BaseFolderManager.getAlbumSortOrder(folderManager).equals("album_key DESC")) {
                return BaseFolderManager.compareByKey(folderManager, name2, name1);
            } else if (BaseFolderManager.getAlbumSortOrder(folderManager).equals("numsongs DESC")) {
                // The operands are swapped to sort from high to low. An lhs with 5 songs against
                // an rhs with 12 gives a positive result, so the 12-song album comes first.
                return Integer.valueOf(rhs.getSongCount()).compareTo(Integer.valueOf(lhs.getSongCount()));
            }
        } catch (Exception e) {
            MLog.e(BaseFolderManager.TAG, e);
        }
        return 0;
    }
}

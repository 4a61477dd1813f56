/*
 * A process-wide singleton built on BaseUserDataManager that reads the local song list. It also
 * keeps each folder's downloaded-song count in step when a song is added or removed. Database
 * reads and writes go through static UserDBAdapter methods, with getDbAdapter() called just before
 * them. A set bit in SwordSwitches.switches4[582] together with a supported SwordProxy result
 * replaces a method's own body.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDataManager extends BaseUserDataManager implements
        WriteFoldersToDB {

    private final String TAG = "UserDataManager";

    private static UserDataManager instance = null;

    private UserDataManager() {

    }

    /**
     * Synchronized on the class so that concurrent first calls create just one instance. instance
     * is assigned only here, so later calls return the same object.
     */
    synchronized public static UserDataManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] & 1) > 0) {
            SwordProxyResult swordReturn = SwordProxy.proxyOneArg(null, null, 38257);
            if (swordReturn.isSupported) {
                UserDataManager dataManager = (UserDataManager) swordReturn.result;
                return dataManager;
            }
        }
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    public ArrayList<SongInfo> getLocalSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] >> 1 & 1) > 0) {
            SwordProxyResult swordReturn = SwordProxy.proxyOneArg(null, this, 38258);
            if (swordReturn.isSupported) {
                ArrayList<SongInfo> arrayList = (ArrayList<SongInfo>) swordReturn.result;
                return arrayList;
            }
        }
        getDbAdapter();
        // Reads the songs filed under the folder keys "1" and 1L. The result is a new ArrayList,
        // empty rather than null when nothing is stored, so callers can change it without touching
        // the adapter's list.
        List<SongInfo> arrayList = UserDBAdapter.getFolderSongs(String.valueOf(1), 1L);
        if (arrayList == null || arrayList.isEmpty()) {
            return new ArrayList<SongInfo>();
        } else {
            return new ArrayList<SongInfo>(arrayList);
        }
    }

    /**
     * Moves the stored downloaded count of each folder that holds the song by one: up when added
     * is true, down otherwise.
     */
    public void syncFolderDownLoadedNum(SongInfo song, boolean added) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {song, added}, this, 38259).isSupported) {
            return;
        }

        List<FolderInfo> folderInfos = getDbAdapter().getFoldersWithSong(song);
        String userid = UserHelper.getLoginUin();
        if (folderInfos != null && folderInfos.size() > 0) {
            for (FolderInfo info : folderInfos) {
                getDbAdapter();
                // The stored row for the logged-in user is preferred. It is dropped when it is
                // missing or when its dissId differs from the folder found for the song, and that
                // folder object is used instead.
                FolderInfo folderInfo = UserDBAdapter.queryValidFolder(userid, info.getId());
                if (folderInfo == null || folderInfo == null || folderInfo.getDissId() != info.getDissId()) {
                    folderInfo = null;
                }
                if (folderInfo == null) {
                    folderInfo = info;
                }
                MLog.d(TAG,
                            "syncFolderDownLoadedNum STATE: " + (added ? "add" : "del")
                                    + "pre size:" + folderInfo.getValidNum());
                int downLoadedNum = folderInfo.getValidNum();
                if (added) {
                    downLoadedNum++;
                } else {
                    downLoadedNum--;
                }
                // Clamps the count to 0 through the song count of the folder from
                // getFoldersWithSong. With 10 of 10 counted, an add stays at 10, and with 0
                // counted, a delete stays at 0.
                if (downLoadedNum > info.getSongCount()) {
                    downLoadedNum = info.getSongCount();
                } else if (downLoadedNum < 0) {
                    downLoadedNum = 0;
                }
                folderInfo.setValidNum(downLoadedNum);
                ContentValues values = new ContentValues();
                // Only the userint1 column is put into values, holding the clamped count.
                values.put("userint1", folderInfo.getValidNum());
                getDbAdapter();
                UserDBAdapter.updateFolder(folderInfo, values);
                MLog.d(TAG,
                                    "syncFolderDownLoadedNum finish size:" + folderInfo.getValidNum());
            }
            folderInfos.clear();
        }
    }

}

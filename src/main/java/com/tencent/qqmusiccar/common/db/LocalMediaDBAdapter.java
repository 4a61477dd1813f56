/*
 * Stores local songs through the inherited readable and writable handles, passing each row
 * operation on to LocalMediaTable. The query and the existence check read directly; insert, update
 * and both delete paths wrap their per-song calls in one transaction on the writable handle, mark
 * it successful only if no exception escapes, and end it in finally. Each public method may
 * instead return SwordProxy's result when its switch bit is set and the proxy supports the call.
 * The handles come from the constructor, so a null context leaves them null.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocalMediaDBAdapter extends BaseDBAdapter {

    public LocalMediaDBAdapter(Context context) {
        super(context);
    }


    /**
     * Returns the value of the first key found inside path, or an empty string for a null or empty
     * map or no match: map {"/sdcard": "root"} with path "/sdcard/a.mp3" gives "root". HashMap
     * iteration order is unspecified, so when several keys match, which value comes back can vary;
     * a null path with a non-empty map throws.
     */
    private String matchMapValue(HashMap<String, String> map, String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{map, path}, this, 35045);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (map == null || map.size() == 0) {
            return "";
        }
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            if (path.contains(key)) {
                return map.get(key);
            }
        }
        return "";
    }

    /**
     * 查询本地歌曲
     *
     * @param folderPath 文件夹路径
     * @param filterDir  根路径
     * @return ArrayList<SongInfo>
     */
    public ArrayList<SongInfo> getLocalSongs(String folderPath, String filterDir) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderPath, filterDir}, this, 35043);
            if (result.isSupported) {
                return (ArrayList<SongInfo>) result.result;
            }
        }
        // Reads through the handle fetched at construction, without a transaction.
        return LocalMediaTable.queryLocalSongs(readableDatabase, folderPath, filterDir);
    }

    /**
     * insert songs
     *
     * @param songList    songs
     * @param filterRules 路径替换规则
     * @return true/false
     */
    public boolean insertLocalSongs(ArrayList<SongInfo> songList, HashMap<String, String> filterRules) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songList, filterRules}, this, 35046);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean ret = false;
        // Null or empty input returns false before any transaction is opened.
        if (songList == null || songList.size() == 0) {
            return false;
        }
        MLog.i("LocalMediaDBAdapter", " insertLocalSongs start size: " + songList.size());
        try {
            writableDatabase.beginTransaction();
            long lResult;
            for (SongInfo song : songList) {
                if (song == null) {
                    continue;
                }
                // The folder path passed to saveSong comes from the first rule key found in the
                // song's file path, or is empty when none matches.
                String folderPath = matchMapValue(filterRules, song.getFilePath());
                lResult = LocalMediaTable.saveSong(writableDatabase, song, folderPath);
                // A negative result is only logged; the loop goes on and the transaction is still
                // marked successful, so the other rows are kept.
                if (lResult < 0L) {
                    MLog.e("LocalMediaDBAdapter", "insert song error result:" + lResult + ", path:" + song.getFilePath());
                }
                // the result reflects the last non-null song
                if (lResult > 0L) {
                    // With three songs returning 1, 1 and -1 the method returns false, even though
                    // two rows were saved and committed.
                    ret = true;
                } else {
                    ret = false;
                }
            }
            // Reached only if no exception was thrown; otherwise endTransaction rolls back every
            // save made in this loop.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e("LocalMediaDBAdapter", e);
            ret = false;
        } finally {
            try {
                // Ending the transaction in finally releases it on both paths; a failure here is
                // logged and does not change ret.
                writableDatabase.endTransaction();
            } catch (Exception e) {
                MLog.e("LocalMediaDBAdapter", e);
            }
        }
        MLog.i("LocalMediaDBAdapter", " insertLocalSongs end ");

        return ret;
    }

    /**
     * Works like insertLocalSongs without the path rules: each non-null song goes to
     * LocalMediaTable.updateSong inside one transaction, and the return value comes from the last
     * non-null song, so a zero or negative result for that song gives false.
     */
    public boolean updateLocalSongs(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 35047);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean ret = false;
        if (songList == null || songList.size() == 0) {
            return false;
        }
        MLog.i("LocalMediaDBAdapter", " updateLocalSongs start  size: " + songList.size());
        try {
            writableDatabase.beginTransaction();
            long lResult;
            for (SongInfo song : songList) {
                if (song == null) {
                    continue;
                }
                lResult = LocalMediaTable.updateSong(writableDatabase, song);
                if (lResult < 0L) {
                    MLog.e("LocalMediaDBAdapter", "insert song error result:" + lResult + ", path:" + song.getFilePath());
                }
                // the result reflects the last non-null song
                if (lResult > 0L) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e("LocalMediaDBAdapter", e);
            ret = false;
        } finally {
            try {
                writableDatabase.endTransaction();
            } catch (Exception e) {
                MLog.e("LocalMediaDBAdapter", e);
            }
        }
        MLog.i("LocalMediaDBAdapter", " updateLocalSongs end ");
        return ret;
    }

    /**
     * 判断本地歌曲是否存在
     *
     * @param folderPath 文件夹路径
     * @param filePath   文件路径
     * @return true/false
     */
    public boolean isLocalSongExists(String folderPath, String filePath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderPath, filePath}, this, 35048);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // A plain read on the readable handle; the folder path and file path are passed through
        // unchanged.
        return LocalMediaTable.hasFileInRoot(readableDatabase, folderPath, filePath);
    }


    /**
     * 删除指定路径下的歌曲
     *
     * @param rootPath 父文件夹路径
     */
    public void deleteLocalPathSongs(String rootPath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[181] & 1) > 0 && SwordProxy.proxyOneArg(rootPath, this, 35049).isSupported) {
            return;
        }
        // Deletes every row that deleteByFileLike matches for rootPath in one transaction; the
        // outcome is only logged, and after an exception ret stays false and the delete is rolled
        // back.
        MLog.i("LocalMediaDBAdapter", "deleteLocalPathSongs:" + rootPath);
        boolean ret = false;
        try {
            writableDatabase.beginTransaction();
            ret = LocalMediaTable.deleteByFileLike(writableDatabase, rootPath);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e("LocalMediaDBAdapter", e);
        } finally {
            try {
                writableDatabase.endTransaction();
            } catch (Exception e) {
                MLog.e("LocalMediaDBAdapter", e);
            }
        }
        MLog.i("LocalMediaDBAdapter", "deleteLocalPathSongs over:" + ret);
    }

    /**
     * delete songs
     *
     * @param songList songs
     * @return true/false
     */
    public boolean deleteLocalSongs(ArrayList<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 35044);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Starts true but is overwritten by each non-null song, so it reports only the last
        // delete; a list holding only null entries returns true with nothing deleted.
        boolean ret = true;
        if (songList == null || songList.size() == 0) {
            return false;
        }
        try {
            writableDatabase.beginTransaction();
            for (SongInfo song : songList) {
                if (song == null) {
                    continue;
                }
                ret = LocalMediaTable.deleteByFile(writableDatabase, song.getFilePath());
                // A failed delete is logged but the loop continues, and the transaction is still
                // committed for the rest.
                if (!ret) {
                    MLog.e("LocalMediaDBAdapter", "SongTable delete error:" + song.getFilePath());
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e("LocalMediaDBAdapter", e);
            // Returning from catch still runs finally, so endTransaction rolls back the unmarked
            // transaction before false reaches the caller.
            return false;
        } finally {
            try {
                writableDatabase.endTransaction();
            } catch (Exception e) {
                MLog.e("LocalMediaDBAdapter", e);
            }
        }

        return ret;
    }
}

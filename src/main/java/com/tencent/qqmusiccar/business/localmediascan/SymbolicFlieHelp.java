/*
 * Matches a path reached through a symbolic-link prefix to an existing song entry in a path-keyed
 * map. The part of the path after the prefix must end a map key, and that key's file must have the
 * same modification time and non-zero length as the file at the given path.
 * removeSymbolicDuplicate then just drops the matched entry, while relinkSymbolicSong moves its
 * SongInfo under the new path. Both delegate to matchSymbolicSong, which changes the map in place,
 * at most once per call, and returns true only when it did.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 符号连接文件的辅助
 */
public class SymbolicFlieHelp {
    public static boolean removeSymbolicDuplicate(HashMap<String, SongInfo> map, String path, ArrayList<String> symbolicPathList) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[844] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{map, path, symbolicPathList}, null, 40359);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // Drops the matched entry, leaving the entry for path to be added by the caller if needed.
        return matchSymbolicSong(map, path, symbolicPathList, true);
    }

    public static boolean relinkSymbolicSong(HashMap<String, SongInfo> map, String path, ArrayList<String> symbolicPathList) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[844] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{map, path, symbolicPathList}, null, 40358);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // Keeps the matched SongInfo, re-keyed and re-pointed to path.
        return matchSymbolicSong(map, path, symbolicPathList, false);
    }

    /**
     * handle symbolic file
     * */
    private static boolean matchSymbolicSong(HashMap<String, SongInfo> map, String path, ArrayList<String> symbolicPathList,
                                             boolean isOnlyDel) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[844] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{map, path, symbolicPathList, isOnlyDel}, null, 40360);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // Any missing input returns false with the map untouched.
        if (symbolicPathList == null || symbolicPathList.size() == 0 || TextUtils.isEmpty(path) || map == null || map.size() == 0) {
            return false;
        }
        String matchPrefix = "";
        String matchSuffix = "";
        // The first prefix in list order wins. For link prefix "/mnt/link" and path
        // "/mnt/link/music/x.mp3", the suffix is "/music/x.mp3".
        for (int i = 0; i < symbolicPathList.size(); i++) {
            if (path.startsWith(symbolicPathList.get(i))) {
                matchPrefix = symbolicPathList.get(i);
                matchSuffix = path.substring(matchPrefix.length());
                break;
            }
        }
        // An empty string in the list matches every path but leaves matchPrefix empty, so that
        // case also ends here.
        if (TextUtils.isEmpty(matchPrefix)) {
            return false;
        }

        try {
            File pathFile = null;
            File dbFile = null;
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String origin = (String) iterator.next();
                // Continuing the example, key "/storage/emulated/0/music/x.mp3" ends with
                // "/music/x.mp3" and is checked further.
                if (origin.endsWith(matchSuffix)) {
                    // check match
                    pathFile = new File(origin);
                    long dbFileLastModify = pathFile.lastModified();
                    long dbFileSize = pathFile.length();
                    // File.length() is 0 for a missing or empty file, so such entries are never
                    // matched.
                    if (dbFileSize == 0) {
                        continue;
                    }
                    dbFile = new File(path);
                    // Both modification time and length must be equal for the key's file and the
                    // file at path.
                    if (dbFile.lastModified() == dbFileLastModify &&
                            dbFile.length() == dbFileSize) {
                        if (isOnlyDel) {
                            // Removing through the map mid-iteration is acceptable only because
                            // the method returns right after and never advances the iterator
                            // again.
                            map.remove(origin);
                        } else {
                            SongInfo songInfo = map.remove(origin);
                            songInfo.setFilePath(path);
                            // The SongInfo's own path is updated before it is stored under the new
                            // key, so the key and the stored path agree.
                            map.put(path, songInfo);
                            MLog.i("SymbolicFlieHelp", "replace " + origin + " to " + path);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a file access failure, is logged and the method returns
            // false. A change made before the failure is not undone.
            MLog.i("SymbolicFlieHelp", "find error: " + e.getMessage());
        }
        return false;
    }

}

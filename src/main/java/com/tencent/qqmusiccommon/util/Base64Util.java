package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.module.common.transcode.Base64;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSonglist;

/**
 * Base64 text of the search protocol: the server sends names Base64-encoded in UTF-8, and the
 * search query goes out the same way.
 */
public class Base64Util {

    /** The UTF-8 text that [str] encodes; "" for null, empty or undecodable input. */
    public static String decode(String str) {
        return Util.decodeBase64(str);
    }

    /** [str] as UTF-8 encoded in Base64. */
    public static String encode(String str) {
        return Base64.encodeUtf8(str);
    }

    /** The number [str] holds, or [defaultValue] when it holds none. */
    public static int parseInt(String str, int defaultValue) {
        return Util.decodeInteger(str, defaultValue);
    }

    /**
     * The song list a search found, as the folder the pad's folder rows and page show: its disst
     * id (which opens the list), owner, decoded name and creator, cover, counts and type.
     */
    public static FolderInfo fromSonglist(SearchResultItemSonglist item) {
        FolderInfo folder = new FolderInfo();
        folder.setId(item.getDirid());
        folder.setDisstId(item.getDissid());
        folder.setUin(item.getUin());
        folder.setName(item.getDissname());
        folder.setNickName(item.getNickname());
        folder.setPicUrl(item.getLogo());
        folder.setCount((int) item.getSongnum());
        folder.setListenNum((int) item.getListennum());
        folder.setDirType(item.getDirtype());
        folder.setShow(item.getIsshow() == 1);
        return folder;
    }

    /** The moment [time] (ms since the epoch) as local "yyyy-MM-dd HH:mm:ss", for logs. */
    public static String formatTime(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(time));
    }
}

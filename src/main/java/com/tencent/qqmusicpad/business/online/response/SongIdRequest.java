package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusicpad.business.online.protocol.SongResponseItem;

/**
 * A song item of an online list (top list, album, folder, radio, search), made from the item's
 * text: the song item's values, and the item's rank on a top list (its type, change text and
 * icon).
 */
public class SongIdRequest extends SongResponseItem {

    private final int keyRankType;
    private final int keyRankChange;
    private final int keyRankIcon;

    public SongIdRequest(String item) {
        keyRankType = reader.addKey("ranktype");
        keyRankChange = reader.addKey("rankchange");
        keyRankIcon = reader.addKey("rankicon");
        parse(item);
    }

    public String getAlbumName() {
        return getAlbum();
    }

    public boolean hasRankInfo() {
        return reader.getFirstValue(keyRankType) != null;
    }

    public boolean hasRank() {
        return hasRankInfo();
    }

    public int getRankType() {
        return decodeInteger(reader.getFirstValue(keyRankType), 0);
    }

    public String getRankChange() {
        return reader.getFirstValue(keyRankChange);
    }

    public String getRankText() {
        return getRankChange();
    }

    public String getRankIconUrl() {
        return reader.getFirstValue(keyRankIcon);
    }
}

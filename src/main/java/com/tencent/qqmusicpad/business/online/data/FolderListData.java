package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * A song list (a top list or a folder) as the online pages show it at their head: its id, type,
 * cover picture, title, description and update time, and its song items (each the XML of one
 * root.body.item, which SongIdRequest reads). Read from the old protocol's answer, the keys being
 * the getters' names in lower case.
 */
public class FolderListData extends XmlParser implements ParserItem {

    private static final int KEY_ID = 0;
    private static final int KEY_TYPE = 1;
    private static final int KEY_IMAGE_URL = 2;
    private static final int KEY_TITLE = 3;
    private static final int KEY_DESCRIPTION = 4;
    private static final int KEY_SUBTITLE = 5;
    private static final int KEY_UPDATE_TIME = 6;
    private static final int KEY_ITEM = 7;
    private static final int KEY_OWNER_UIN = 8;
    private static final int KEY_JMP_URL = 9;

    public FolderListData() {
        reader.setParsePath(new String[]{"root.body.id", "root.body.type", "root.body.imageurl",
                "root.body.title", "root.body.description", "root.body.subtitle",
                "root.body.updatetime", "root.body.item", "root.body.owneruin", "root.body.jmpurl"});
    }

    public long getId() {
        return decodeLong(reader.getResult(KEY_ID), 0);
    }

    public int getType() {
        return decodeInteger(reader.getResult(KEY_TYPE), 0);
    }

    public String getImageUrl() {
        return reader.getResult(KEY_IMAGE_URL);
    }

    public String getTitle() {
        return reader.getResult(KEY_TITLE);
    }

    public String getDescription() {
        return reader.getResult(KEY_DESCRIPTION);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_IMAGE_URL);
    }

    public String getSubtitle() {
        return reader.getResult(KEY_SUBTITLE);
    }

    public String getUpdateTime() {
        return reader.getResult(KEY_UPDATE_TIME);
    }

    /** The uin of the song list's owner. */
    public long getOwnerUin() {
        return decodeLong(reader.getResult(KEY_OWNER_UIN), 0);
    }

    /** The address the song list's focus picture jumps to. */
    public String getJmpUrl() {
        return reader.getResult(KEY_JMP_URL);
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(KEY_ITEM);
    }
}

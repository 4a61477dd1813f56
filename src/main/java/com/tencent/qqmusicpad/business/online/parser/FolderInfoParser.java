package com.tencent.qqmusicpad.business.online.parser;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

/**
 * One song list of a user's profile answer (the XML of one folder, as ProfileResponse gives it):
 * its id, diss id, name, song count, listen count, picture, owner's uin and nick and its kind,
 * read by the keys the song list's setters name in lower case.
 */
public class FolderInfoParser extends XmlResponse {

    private static final String[] KEYS = new String[]{
            "id", "disstid", "name", "count", "listennum",
            "picurl", "uin", "nickname", "dirtype"
    };

    public FolderInfoParser() {
        reader.addKeys(KEYS);
    }

    public FolderInfo getFolderInfo() {
        FolderInfo folder = new FolderInfo();
        folder.setId(decodeLong(reader.getFirstValue(0), 0));
        folder.setDisstId(decodeLong(reader.getFirstValue(1), -1));
        folder.setName(reader.getFirstValue(2));
        folder.setCount(decodeInteger(reader.getFirstValue(3), 0));
        folder.setListenNum(decodeInteger(reader.getFirstValue(4), 0));
        folder.setPicUrl(reader.getFirstValue(5));
        folder.setUin(decodeLong(reader.getFirstValue(6), 0));
        folder.setNickName(reader.getFirstValue(7));
        folder.setDirType(decodeInteger(reader.getFirstValue(8), FolderInfo.DIR_TYPE_LOCAL));
        return folder;
    }
}

package com.tencent.qqmusicpad.business.online.data.diss;

import com.tencent.qqmusiccommon.util.parser.XmlParser;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;

import java.util.Vector;

/**
 * A song list's (diss's) profile as its page shows it at the head: id, name, cover, description
 * and introduction, and its song items (each the XML of one root.body.item, which SongIdRequest
 * reads), with its listen count and its creator (root.body.creator: uin, name, avatar, VIP). Read
 * from the old protocol's song list answer, the keys being the getters' names in lower case.
 */
public class DissInfo extends XmlParser {

    private static final int KEY_DISS_ID = 0;
    private static final int KEY_NAME = 1;
    private static final int KEY_COVER_URL = 2;
    private static final int KEY_DESC = 3;
    private static final int KEY_INTRO = 4;
    private static final int KEY_ITEM = 5;
    private static final int KEY_LISTEN_NUM = 6;
    private static final int KEY_CREATOR_UIN = 7;
    private static final int KEY_CREATOR_NAME = 8;
    private static final int KEY_CREATOR_AVATAR = 9;
    private static final int KEY_CREATOR_VIP = 10;

    public DissInfo() {
        reader.setParsePath(new String[]{"root.body.dissid", "root.body.name",
                "root.body.coverurl", "root.body.desc", "root.body.intro", "root.body.item",
                "root.body.listennum", "root.body.creator.uin", "root.body.creator.name",
                "root.body.creator.avatarurl", "root.body.creator.isvip"});
    }

    public long getDissId() {
        return decodeLong(reader.getResult(KEY_DISS_ID), 0);
    }

    public String getName() {
        return reader.getResult(KEY_NAME);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_COVER_URL);
    }

    public String getDesc() {
        return reader.getResult(KEY_DESC);
    }

    public String getIntro() {
        return reader.getResult(KEY_INTRO);
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(KEY_ITEM);
    }

    /** The list's details as its page's head shows them: id, title, cover, introduction, listens, creator. */
    public FolderDesInfo getFolderDesInfo() {
        FolderDesInfo info = new FolderDesInfo();
        info.setTaogeId(getDissId());
        info.setTitle(getName());
        info.setPicUrl(getCoverUrl());
        info.setIntroduction(getIntro());
        info.setListenNum(decodeInteger(reader.getResult(KEY_LISTEN_NUM), 0));
        info.createFolderCreator(0, decodeLong(reader.getResult(KEY_CREATOR_UIN), 0), 0, 0,
                reader.getResult(KEY_CREATOR_NAME), reader.getResult(KEY_CREATOR_AVATAR), false, null);
        info.getFolderCreator().setVip(decodeInteger(reader.getResult(KEY_CREATOR_VIP), 0) == 1);
        return info;
    }
}

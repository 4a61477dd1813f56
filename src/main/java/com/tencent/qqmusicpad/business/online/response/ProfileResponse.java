package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * A user's profile answer of the old protocol: its return code (root.meta.ret, as the song
 * answers'), the user's uin, nick, photo, signature, VIP flags and level, whether the viewer
 * follows the user, the follow, fan, new fan, share, favourite and song list counts, and the
 * user's song lists (each the XML of one root.body.folder) with their owner's name. The body's
 * keys are the getters' names in lower case.
 */
public class ProfileResponse extends XmlParser {

    private static final String[] KEYS = new String[]{
            "root.meta.ret", "root.body.uin", "root.body.nickname", "root.body.photourl",
            "root.body.signature", "root.body.vipflag", "root.body.viplevel",
            "root.body.yearvipflag", "root.body.followflag", "root.body.followcount",
            "root.body.fanscount", "root.body.newfanscount", "root.body.sharecount",
            "root.body.playlistcount", "root.body.ownername", "root.body.folder",
            "root.body.favoritecount", "root.body.personalinfo"
    };

    public ProfileResponse() {
        reader.setParsePath(KEYS);
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -100);
    }

    public long getUin() {
        return decodeLong(reader.getResult(1), 0);
    }

    public String getNickName() {
        return reader.getResult(2);
    }

    public String getPhotoUrl() {
        return reader.getResult(3);
    }

    public String getSignature() {
        return reader.getResult(4);
    }

    public int getVipFlag() {
        return decodeInteger(reader.getResult(5), 0);
    }

    public int getVipLevel() {
        return decodeInteger(reader.getResult(6), 0);
    }

    public int getYearVipFlag() {
        return decodeInteger(reader.getResult(7), 0);
    }

    public int getFollowFlag() {
        return decodeInteger(reader.getResult(8), 0);
    }

    public int getFollowCount() {
        return decodeInteger(reader.getResult(9), 0);
    }

    public int getFansCount() {
        return decodeInteger(reader.getResult(10), 0);
    }

    public int getNewFansCount() {
        return decodeInteger(reader.getResult(11), 0);
    }

    public int getShareCount() {
        return decodeInteger(reader.getResult(12), 0);
    }

    public int getPlaylistCount() {
        return decodeInteger(reader.getResult(13), 0);
    }

    public String getOwnerName() {
        return reader.getResult(14);
    }

    public Vector<String> getFolderList() {
        return reader.getMultiResult(15);
    }

    public int getFavoriteCount() {
        return decodeInteger(reader.getResult(16), 0);
    }

    /** The user's personal information answer, as the user info page parses it. */
    public String getPersonalInfo() {
        return reader.getResult(17);
    }
}

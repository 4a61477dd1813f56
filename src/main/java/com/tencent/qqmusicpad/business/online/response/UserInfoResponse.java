package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * A user's information answer of the old protocol (the user info page gets its text): the
 * user's uin, nick, head, sex, signature, area, birthday, DJ flag and description, whether the
 * page is locked, and the VIP level, expiry, remaining days, progress and next level; the keys
 * are the getters' names in lower case.
 */
public class UserInfoResponse extends XmlParser {

    private static final String[] KEYS = new String[]{
            "root.body.uin", "root.body.nickname", "root.body.headurl", "root.body.sex",
            "root.body.signature", "root.body.area", "root.body.birthday", "root.body.djdesc",
            "root.body.djflag", "root.body.lockflag", "root.body.viplevel",
            "root.body.vipexpiretime", "root.body.vipremaindays", "root.body.vipprogress",
            "root.body.vipnextlevel"
    };

    public UserInfoResponse() {
        reader.setParsePath(KEYS);
    }

    public long getUin() {
        return decodeLong(reader.getResult(0), 0);
    }

    public String getNickName() {
        return reader.getResult(1);
    }

    public String getHeadUrl() {
        return reader.getResult(2);
    }

    public String getSex() {
        return reader.getResult(3);
    }

    public String getSignature() {
        return reader.getResult(4);
    }

    public String getArea() {
        return reader.getResult(5);
    }

    public String getBirthday() {
        return reader.getResult(6);
    }

    public String getDjDesc() {
        return reader.getResult(7);
    }

    public int getDjFlag() {
        return decodeInteger(reader.getResult(8), 0);
    }

    public int getLockFlag() {
        return decodeInteger(reader.getResult(9), 0);
    }

    public int getVipLevel() {
        return decodeInteger(reader.getResult(10), 0);
    }

    public String getVipExpireTime() {
        return reader.getResult(11);
    }

    public int getVipRemainDays() {
        return decodeInteger(reader.getResult(12), 0);
    }

    public int getVipProgress() {
        return decodeInteger(reader.getResult(13), 0);
    }

    public int getVipNextLevel() {
        return decodeInteger(reader.getResult(14), 0);
    }
}

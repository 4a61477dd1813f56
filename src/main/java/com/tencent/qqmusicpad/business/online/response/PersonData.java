package com.tencent.qqmusicpad.business.online.response;

/**
 * A person of a profile's list (a user or a singer): name, face, signature or fans count, and the
 * VIP flag and level shown beside the name. Getters only: no file of the tree reads one from an
 * answer yet, so they give what a parser fills.
 */
public class PersonData {

    private String name;
    private String avatarUrl;
    private String signature;
    private int userType;
    private int singerType;
    private long fansCount;
    private int vipFlag;
    private int vipLevel;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    /** 0 for a user (the row shows the signature), otherwise a singer (the fans count). */
    public int getUserType() {
        return userType;
    }

    public int getSingerType() {
        return singerType;
    }

    public long getFansCount() {
        return fansCount;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean hasVipLevel() {
        return vipLevel > 0;
    }
}

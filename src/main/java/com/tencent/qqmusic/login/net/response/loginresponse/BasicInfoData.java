package com.tencent.qqmusic.login.net.response.loginresponse;

/**
 * The user's basic data from the login reply: head image, nick name, gray flag and encrypted
 * uin; subcode 2000 marks a reply without profile data.
 */
public class BasicInfoData {
    private int subcode;
    private String face;
    private String name;
    private int gray;
    private String encrypt_uin;

    public int getSubcode() {
        return subcode;
    }

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public int getGray() {
        return gray;
    }

    public String getEncrypt_uin() {
        return encrypt_uin;
    }
}

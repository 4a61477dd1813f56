package com.tencent.qqmusicpad.business.user;

/** A password login: the account, its password and the verify code typed (empty for none). */
public class LoginRequest {

    private final String uin;
    private final String password;
    private final String verifyCode;

    public LoginRequest(String uin, String password, String verifyCode) {
        this.uin = uin;
        this.password = password != null ? password : "";
        this.verifyCode = verifyCode != null ? verifyCode : "";
    }

    public String getUin() {
        return uin;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}

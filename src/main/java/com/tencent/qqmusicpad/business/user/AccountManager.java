package com.tencent.qqmusicpad.business.user;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The password login of container slot 36 (which holds {@link UserManager}): an account signs in
 * with its password, or with the verify code the sign-in service asked for, through the wlogin
 * helper; the listeners are told how it went.
 */
public interface AccountManager {

    void addLoginListener(LoginListener listener);

    void removeLoginListener(LoginListener listener);

    /** A login is running. */
    boolean isLoggingIn();

    /** The uin of the last login; null when none. */
    String getLastUin();

    /** The logged-in user's uin; null when nobody is logged in. */
    String getCurrentUin();

    /** Signs the request's account in with its password, or with its verify code when it has one. */
    void login(LoginRequest request);

    WtloginHelper getWtloginHelper();

    /** The last sign-in asked for a verify code (its picture is {@link #getVerifyCodeImage()}). */
    boolean needVerifyCode();

    /** The picture of the verify code asked for; null when none. */
    byte[] getVerifyCodeImage();

    /** Asks the sign-in service for a new verify code picture for the account. */
    void refreshVerifyCode(String uin);
}

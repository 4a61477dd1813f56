package com.tencent.qqmusicpad.business.user;

/** Told of the login's changes by {@link UserManager}. */
public interface LoginListener {

    void onloginOK();

    void onloginFail(int error, String msg);

    /** Progress of a long login step: which step and its state. */
    void onUpdate(int key, int value);

    void onRefreshUserinfo(int code, String msg);

    void onLogout();
}

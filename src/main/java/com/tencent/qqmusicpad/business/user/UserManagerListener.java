/*
 * Callbacks for user account events: logout, cancelled, successful or failed login, update
 * progress, and the result of refreshing user info.
 */
package com.tencent.qqmusicpad.business.user;

public interface UserManagerListener {

    void onLogout();

    void onLoginCancel();

    void onloginOK(Boolean isNew, String openid);

    void onloginFail(final int accType, final String errCode, String msgDesc);

    void onUpdate(int total, int index);

    void onRefreshUserinfo(final int ret, final String errMsg);
}

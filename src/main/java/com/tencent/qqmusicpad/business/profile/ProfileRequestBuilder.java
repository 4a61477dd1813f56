package com.tencent.qqmusicpad.business.profile;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;

/**
 * The body of a profile request to the user profile address (as the follow request's): the command
 * id, the signed-in user's uin and auth token, and whether the user's page is locked (the lockflag
 * that the user info answer carries back).
 */
public class ProfileRequestBuilder {

    private final OnlineRequest request;

    public ProfileRequestBuilder(int commandId) {
        request = new OnlineRequest(Integer.toString(commandId));
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        LocalUser user = userManager.getUser();
        if (user != null) {
            request.setAuthToken(user.getAuthToken() != null ? user.getAuthToken() : "");
        }
        request.setUin(userManager.getMusicUin());
    }

    public void setLock(boolean lock) {
        request.addParam("lockflag", lock ? 1 : 0);
    }

    public String build() {
        return request.getRequestString();
    }
}

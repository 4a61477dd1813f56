package com.tencent.qqmusicpad.business.forme;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.MusicApplication;

/**
 * The body of the forme list request: the command id, then (prepare) the logged-in user's uin and
 * auth token as flat elements ({@link XmlRequest}).
 */
public class RequestBuilder extends XmlRequest {

    public RequestBuilder(int commandId) {
        setCID(commandId);
    }

    /** Adds the user's uin and auth token; with no logged-in user both are left out. */
    public void prepare() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null) {
            addRequestXml("uin", user.getUin() != null ? user.getUin() : "", false);
            addRequestXml("authst", user.getAuthToken() != null ? user.getAuthToken() : "", false);
        }
    }

    public String build() {
        return getRequestXml();
    }
}

/*
 * Builds the login basic-info request. initParams sets the target URL from LoginConfig.
 * checkRequest wraps a module/method item in a LoginBody, fills its comm section with a gray flag
 * and the user's credentials, serializes it to JSON and sets that as the post content.
 * getDataObject parses the response bytes into LoginResponseRoot.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.login;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.login.business.RLog;
import com.tencent.qqmusic.login.net.request.module.basemodule.ModuleRequestItem;
import com.tencent.qqmusic.login.net.response.loginresponse.LoginResponseRoot;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.login.user.LocalUser;

public class LoginRequest extends BaseCgiRequest {

    /**
     * Source of the credentials; it may be null, in which case the body carries only the gray flag
     * in comm.
     */
    private LocalUser user;

    public LoginRequest(LocalUser user) {
        this.user = user;
    }

    @Override
    protected void initParams() {
        mUrl = LoginConfig.Companion.getUnifiedUrl();
    }


    @Override
    public void checkRequest() {
        ModuleRequestItem item = new ModuleRequestItem();
        item.setModule("login.BasicinfoServer");
        item.setMethod("CallBasicInfo");

        final LoginBody body = new LoginBody(item);

        // The gray flag is written explicitly either way, so comm always carries 1 or 0.
        if (LoginConfig.Companion.isGray()) {
            body.getComm().setGray(1);
        } else {
            body.getComm().setGray(0);
        }

        if (user != null) {
            // 1: QQ user, 2: WeChat user
            switch (user.getUserType()) {
                // Type 1 sends the current account number through setQQ and the app id as a
                // base-10 string, for example an app id of 123 becomes "123".
                case 1:
                    body.getComm().setQQ(user.getCurrQQ());
                    body.getComm().setAuthst(user.getAuthToken());
                    body.getComm().setAppid(Long.toString(LoginConfig.Companion.getMAppid(), 10));
                    RLog.Companion.d(TAG, "appid : " + Long.toString(LoginConfig.Companion.getMAppid(), 10));
                    break;
                // Type 2 reuses the same setQQ field for the music id and adds the open id and
                // refresh token; any other type leaves the credentials unset.
                case 2:
                    body.getComm().setQQ(user.getWxMusicId());
                    body.getComm().setAuthst(user.getAuthToken());
                    body.getComm().setWxopenid(user.getWXOpenId());
                    body.getComm().setWxrefreshToken(user.getWXRefreshToken());
                    break;
            }
        }

        // content stays null when serialization throws; the exception is only logged and no post
        // content is set.
        String content = null;
        try {
            content = JsonUtil.toJsonString(body);
            RLog.Companion.d(TAG, "content length : " + (content != null ? content.length() : 0));
        } catch (Exception e) {
            RLog.Companion.e(TAG, "Exception : " + e);
        }

        if (content != null) {
            setPostContent(content);
        }

    }

    @Override
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        RLog.Companion.d(TAG, "getDataObject length : " + data.length);
        return JsonUtil.fromJsonBytes(LoginResponseRoot.class, data);
    }

}

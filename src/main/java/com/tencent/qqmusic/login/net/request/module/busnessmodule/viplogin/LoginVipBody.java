package com.tencent.qqmusic.login.net.request.module.busnessmodule.viplogin;

import com.tencent.qqmusic.login.musickey.BaseBody;
import com.tencent.qqmusic.login.net.request.module.basemodule.ModuleRequestItem;

/**
 * Body of the VIP login call: the common fields and the VipLogin.VipLoginInter item, under the
 * key the reply answers with (see LoginVipResponseRoot).
 */
public class LoginVipBody extends BaseBody {
    private ModuleRequestItem vipLogin;

    public LoginVipBody(ModuleRequestItem vipLogin) {
        this.vipLogin = vipLogin;
    }
}

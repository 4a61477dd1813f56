package com.tencent.qqmusic.login.net.request.module.busnessmodule.login;

import com.tencent.qqmusic.login.musickey.BaseBody;
import com.tencent.qqmusic.login.net.request.module.basemodule.ModuleRequestItem;

/**
 * Body of the basic-info login call: the common fields and the login.BasicinfoServer item,
 * under the key the reply answers with (see LoginResponseRoot).
 */
public class LoginBody extends BaseBody {
    private ModuleRequestItem basicinfoServer;

    public LoginBody(ModuleRequestItem basicinfoServer) {
        this.basicinfoServer = basicinfoServer;
    }
}

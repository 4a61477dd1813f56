/*
 * Base for request bodies: each instance creates its own CommonParamJsonBody and exposes it
 * read-only through getComm.
 */
package com.tencent.qqmusic.login.musickey;

import com.tencent.qqmusic.network.request.common.CommonParamJsonBody;

public class BaseBody {
    private CommonParamJsonBody comm = new CommonParamJsonBody();

    protected BaseBody() {
    }

    public CommonParamJsonBody getComm() {
        return comm;
    }
}

/*
 * Request body that wraps the GetMvUrls module item for serialization; the no-argument constructor
 * leaves it null.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class MvGetUrlBody extends BaseBody {
    public MvGetUrlBody() {
        super();
    }

    public MvGetUrlBody(ModuleRequestItem getMvUrl) {
        this.getMvUrl = getMvUrl;
    }

    private ModuleRequestItem getMvUrl;
}

/*
 * Request body that wraps one module item for the video info batch call; the no-argument
 * constructor leaves the item null.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class MvGetListBody extends BaseBody {
    public MvGetListBody() {
        super();
    }

    public MvGetListBody(ModuleRequestItem request) {
        this.request = request;
    }

    private ModuleRequestItem request;
}

/*
 * Request body that carries the live show module item, which StreamLiveUnifiedRequest serializes
 * with GsonUtil; built with no argument, it holds no item.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class StreamLiveBody extends BaseBody {
    private static final String TAG = "StreamLiveBody";

    private ModuleRequestItem moduleStreamLive;

    public StreamLiveBody(ModuleRequestItem moduleStreamLive) {
        super();
        this.moduleStreamLive = moduleStreamLive;
    }

    public StreamLiveBody() {
        super();
    }

}

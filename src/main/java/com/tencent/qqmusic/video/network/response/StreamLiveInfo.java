package com.tencent.qqmusic.video.network.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * Reply of StreamLiveUnifiedRequest (live.LiveShowEntries GetLiveShowInfo): the live shows asked for.
 * The reply holds one entry under the key the request body used for its module ("moduleStreamLive"); its
 * data is kept as JSON for the module's own parser.
 */
public class StreamLiveInfo extends BaseInfo {

    @SerializedName("code")
    private int code;
    @SerializedName("ts")
    private long ts;
    @SerializedName("moduleStreamLive")
    private Module moduleStreamLive;

    public int getCode() {
        return code;
    }

    public long getTs() {
        return ts;
    }

    public Module getModuleStreamLive() {
        return moduleStreamLive;
    }

    public static class Module {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private JsonObject data;

        public int getCode() {
            return code;
        }

        public JsonObject getData() {
            return data;
        }
    }
}

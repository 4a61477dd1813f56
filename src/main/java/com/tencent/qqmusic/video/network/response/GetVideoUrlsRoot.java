package com.tencent.qqmusic.video.network.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * Reply of GetVideoUrlsRequest (gosrf.Stream.MvUrlProxy GetMvUrls): the play urls of each vid.
 * The reply holds one entry under the key the request body used for its module ("getMvUrl"); its
 * data is kept as JSON for the module's own parser.
 */
public class GetVideoUrlsRoot extends BaseInfo {

    @SerializedName("code")
    private int code;
    @SerializedName("ts")
    private long ts;
    @SerializedName("getMvUrl")
    private Module getMvUrl;

    public int getCode() {
        return code;
    }

    public long getTs() {
        return ts;
    }

    public Module getGetMvUrl() {
        return getMvUrl;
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

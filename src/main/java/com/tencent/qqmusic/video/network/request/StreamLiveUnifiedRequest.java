/*
 * Asks the live show entries module for the full info, with basic_only 0, of the shows whose ids
 * were given to the constructor. It serializes the item inside StreamLiveBody and decodes the
 * reply into StreamLiveInfo. initParams takes the server URL from the configuration.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusic.innovation.common.util.GsonUtil;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.video.network.response.StreamLiveInfo;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

import java.util.ArrayList;

import config.ServerConfig;
import logging.Logger;

/**
 * 直播的请求
 */
public class StreamLiveUnifiedRequest extends ModuleCgiRequest {
    private static final String TAG = "StreamLiveUnifiedRequest";

    private ArrayList<Integer> mShowIdList;

    public StreamLiveUnifiedRequest(ArrayList<Integer> showIdList){
        // Keeps the caller's list itself, so changes made to that list before checkRequest appear
        // in the body.
        mShowIdList = showIdList;
    }

    @Override
    public void checkRequest() {
        // Building the module item happens outside the try, so a failure here propagates to the
        // caller; only serialization failures are caught and logged.
        ModuleRequestItem moduleStreamLive = new ModuleRequestItem();
        moduleStreamLive.setModule("live.LiveShowEntries");
        moduleStreamLive.setMethod("GetLiveShowInfo");
        moduleStreamLive.addProperty("showid", GsonUtil.toJsonArray(mShowIdList).toString());
        moduleStreamLive.addProperty("basic_only", 0);

        StreamLiveBody body = new StreamLiveBody(moduleStreamLive);

        /*
         * 去掉数组两侧多余的引号和转义符
         */
        String content = null;
        try {
            content = GsonUtil.toJson(body).replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\\\\", "");
            Logger.info(TAG, "content : " + content);
        } catch (Exception E) {
            Logger.errorWithMessage(TAG, " E : ", E);
        }

        // After a failed serialization content is still null, so no post content is set.
        if (content != null)
            setPostContent(content);
    }

    @Override
    protected BaseInfo getDataObject(byte[] bytes) throws Exception {
        // Logs the length of the response body, or 0 when it is null.
        Logger.verbose(TAG, "getDataObject : " + (bytes != null ? bytes.length : 0));
        return GsonUtil.fromJsonBytes(StreamLiveInfo.class, bytes);
    }

    @Override
    protected void initParams() {
        super.initParams();
        mUrl = ServerConfig.getInstance().getUrl();
    }
}

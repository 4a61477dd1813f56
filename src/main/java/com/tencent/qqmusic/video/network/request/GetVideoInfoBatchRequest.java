/*
 * Builds the POST body that asks the video data server's get_video_info_batch method for the vids
 * set by setVidList, together with the required field list from GetVideoInfoBatch. It decodes the
 * reply into GetVideoInfoBatchRoot. setVidList must run before checkRequest, which reads the list,
 * and initParams points the request at the configured server URL.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.video.network.cgi.GetVideoInfoBatch;
import com.tencent.qqmusic.video.network.response.GetVideoInfoBatchRoot;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

import java.util.ArrayList;

import config.ServerConfig;
import logging.Logger;

public class GetVideoInfoBatchRequest extends ModuleCgiRequest {

    private static final String TAG = "GetVideoInfoBatchRequest";
    private String mQuality;
    private ArrayList<String> mVidList;

    @Override
    public void checkRequest() {
        try {
            ModuleRequestItem itemVideoInfoBatch = new ModuleRequestItem();
            itemVideoInfoBatch.setMethod("get_video_info_batch");
            itemVideoInfoBatch.setModule("video.VideoDataServer");
            itemVideoInfoBatch.addProperty("vidlist", JsonUtil.mapArray(mVidList).toString());
            itemVideoInfoBatch.addProperty("required", JsonUtil.mapArray(GetVideoInfoBatch.INSTANCE.getRequird()).toString());

            MvGetListBody itemBody = new MvGetListBody(itemVideoInfoBatch);
            // 去掉数组两侧多余的引号和转义符
            String content = JsonUtil.toJsonString(itemBody).replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\\\\", "");
            Logger.info(TAG, "content : " + content);
            if (content != null) {
                setPostContent(content);
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    protected BaseInfo getDataObject(byte[] bytes) throws Exception {
        Logger.verbose(TAG, "getDataObject : " + (bytes != null ? bytes.length : 0));
        return JsonUtil.fromJsonBytes(GetVideoInfoBatchRoot.class, bytes);
    }

    @Override
    protected void initParams() {
        super.initParams();
        mUrl = ServerConfig.getInstance().getUrl();
    }

    /**
     * Maps a definition name to its number, from "sd" at 0 up to "fhd" at 3. Any other name gives
     * 0, and null throws NullPointerException because a string switch calls hashCode.
     */
    private int buildVideoQualityForRequest(String mQuality) {
        switch (mQuality) {
            case "sd":
                return 0;
            case "hd":
                return 1;
            case "shd":
                return 2;
            case "fhd":
                return 3;
        }
        return 0;
    }

    public void setQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    public void setVidList(ArrayList<String> mVidList) {
        this.mVidList = mVidList;
    }
}

/*
 * Packs two module calls into one POST: the video info batch for the vids, and GetMvUrls from the
 * stream URL proxy for the same vids, with format options taken from the setters. All setters must
 * run before checkRequest, which reads them once to build the body. ModuleResponseParser parses
 * the reply as a multi-module response rather than as a single typed object.
 */
package com.tencent.qqmusic.video.network.request;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.login.other.JsonUtil;
import com.tencent.qqmusic.video.network.cgi.GetVideoInfoBatch;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.network.request.ModuleRequestPacker;
import com.tencent.qqmusiccommon.network.response.ModuleResponseParser;

import java.util.ArrayList;

import config.ServerConfig;
import logging.Logger;

public class GetVideoUnifiedRequest extends ModuleCgiRequest {

    private static final String TAG = "GetVideoUnifiedRequest";
    private int videoformat = 0;
    private int filetype;
    private boolean h265First = false;
    private ArrayList<String> mVidList;

    @Override
    public void checkRequest() {
        try {
            ModuleRequestItem itemVideoInfoBatch = new ModuleRequestItem();
            itemVideoInfoBatch.setMethod("get_video_info_batch");
            itemVideoInfoBatch.setModule("video.VideoDataServer");
            itemVideoInfoBatch.addProperty("vidlist", JsonUtil.mapArray(mVidList).toString());
            itemVideoInfoBatch.addProperty("required", JsonUtil.mapArray(GetVideoInfoBatch.INSTANCE.getRequird()).toString());

            ModuleRequestItem itemVideoUrlList = new ModuleRequestItem();
            itemVideoUrlList.setModule("gosrf.Stream.MvUrlProxy");
            itemVideoUrlList.setMethod("GetMvUrls");
            itemVideoUrlList.addProperty("vids", JsonUtil.mapArray(mVidList).toString());
            itemVideoUrlList.addProperty("request_type",10003);
            // the request's videoformat is the inverse of the configured one
            if (videoformat == 1) {
                itemVideoUrlList.addProperty("videoformat", 0);
            } else {
                itemVideoUrlList.addProperty("videoformat", 1);
            }
            // filetype and h265First default to 0 and false, so an unset request sends filetype 0
            // and format 264.
            itemVideoUrlList.addProperty("filetype", filetype);
            // Sends 265 when H.265 is preferred and 264 otherwise.
            itemVideoUrlList.addProperty("format", h265First?265:264);
            itemVideoUrlList.addProperty("use_ipv6", 1);
            itemVideoUrlList.addProperty("use_new_domain", 1);

            // Items go into the packed body in put order: the info batch first, then the URL list.
            String content = ModuleRequestPacker.get()
                    .put(itemVideoInfoBatch)
                    .put(itemVideoUrlList)
                    .pack();
            // 去掉数组两侧多余的引号和转义符
            content = content.replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\\\\", "");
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
        return ModuleResponseParser.parse(bytes);
    }

    @Override
    protected void initParams() {
        super.initParams();
        mUrl = ServerConfig.getInstance().getUrl();
    }

    /**
     * Same mapping as in the batch request: "sd" to "fhd" give 0 to 3, any other name gives 0, and
     * null throws.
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

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setH265First(boolean h265First) {
        this.h265First = h265First;
    }

    public void setVidList(ArrayList<String> mVidList) {
        this.mVidList = mVidList;
    }

    public void setVideoFormat(int videoformat) {
        this.videoformat = videoformat;
    }
}

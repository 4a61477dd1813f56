/*
 * Requests play URLs for a list of vids from the stream URL proxy's GetMvUrls method. videoformat
 * is fixed at 1 and filetype comes from setFiletype; the item is serialized with GsonUtil inside
 * MvGetUrlBody, and the reply is decoded into GetVideoUrlsRoot. The request is Parcelable: the
 * base state, filetype and vid list travel in that order, so a copy rebuilt through CREATOR builds
 * the same body.
 */
package com.tencent.qqmusic.video.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.GsonUtil;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.video.network.response.GetVideoUrlsRoot;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

import java.util.ArrayList;

import config.ServerConfig;
import logging.Logger;

public class GetVideoUrlsRequest extends ModuleCgiRequest {

    private static final String TAG = "GetVideoUrlsRequest";
    private int filetype;
    private ArrayList<String> mVidList;

    /**
     * The vid list and filetype are written by writeToParcel, so a request rebuilt from a
     * parcel keeps them.
     */
    @Override
    public void checkRequest() {
        try {
            ModuleRequestItem itemVideoUrlList = new ModuleRequestItem();
            itemVideoUrlList.setModule("gosrf.Stream.MvUrlProxy");
            itemVideoUrlList.setMethod("GetMvUrls");
            // The vid array is added as JSON text; the replaceAll chain below turns that quoted
            // string back into a raw array.
            itemVideoUrlList.addProperty("vids", GsonUtil.toJsonArray(mVidList).toString());
            itemVideoUrlList.addProperty("request_type",10003);
            itemVideoUrlList.addProperty("videoformat", 1);
            itemVideoUrlList.addProperty("filetype", filetype);

            MvGetUrlBody itemBody = new MvGetUrlBody(itemVideoUrlList);
            // 去掉数组两侧多余的引号和转义符
            String content = GsonUtil.toJson(itemBody).replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\\\\", "");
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
        return GsonUtil.fromJsonBytes(GetVideoUrlsRoot.class, bytes);
    }

    @Override
    protected void initParams() {
        super.initParams();
        mUrl = ServerConfig.getInstance().getUrl();
    }

    /*
     * For Parcelable Class.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state goes first because the parcel constructor calls super(in) before reading
        // filetype and the vid list, so all three must keep this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(filetype);
        dest.writeStringList(mVidList);
    }

    /**
     * The base class state, filetype and vid list are restored.
     */
    protected GetVideoUrlsRequest(Parcel in) {
        super(in);
        filetype = in.readInt();
        // A vid list written as null comes back as null.
        mVidList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<GetVideoUrlsRequest> CREATOR = new Parcelable.Creator<GetVideoUrlsRequest>() {
        public GetVideoUrlsRequest createFromParcel(Parcel in) {
            return new GetVideoUrlsRequest(in);
        }

        public GetVideoUrlsRequest[] newArray(int size) {
            return new GetVideoUrlsRequest[size];
        }
    };

    /**
     * A request made here starts with filetype 0 and no vid list, so setVidList must run before
     * checkRequest.
     */
    public GetVideoUrlsRequest() {
        super();
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }
    public void setVidList(ArrayList<String> mVidList) {
        this.mVidList = mVidList;
    }
}

/*
 * Builds the unified-CGI request that asks for MV info by a list of vids and parses the reply into
 * GetMvListRoot. setVidList must be called before checkRequest, because checkRequest turns that
 * list into the POST body. initParams points the request at the unified CGI URLs.
 */
package com.tencent.qqmusicpad.network.request;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;
import com.tencent.qqmusicpad.networknew.unifiedcgi.UnifiedCgiParameter;
import com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.mvinfoquery.MvGetListBody;
import com.tencent.qqmusicpad.networknew.unifiedcgi.response.mvinforesponse.GetMvListRoot;

import java.util.ArrayList;

import cgi.CgiConfig;

import log.Logger;

import util.ResourceUtil;

public class MvGetUrlListUnifiedRequest extends BaseCgiRequest {


    private ArrayList<String> vidList;

    public void setVidList(ArrayList<String> vidList) {
        this.vidList = vidList;
    }

    @Override
    public void checkRequest() {
        try {
            ModuleRequestItem requestItem = new ModuleRequestItem();
            requestItem.setModule(UnifiedCgiParameter.GET_MV_URL_MODULE);
            requestItem.setMethod(UnifiedCgiParameter.GET_MV_URL_METHOD);
            // The vid list is stored as a JSON string, so serializing the body quotes and escapes
            // it: the list ["a","b"] becomes "[\"a\",\"b\"]".
            requestItem.addProperty("vidlist", ResourceUtil.toJsonArray(vidList).toString());

            MvGetListBody mvGetListBody = new MvGetListBody(requestItem);
            String content = ResourceUtil.toJson(mvGetListBody);
            // unquote the embedded JSON array and drop escape characters
            content = content.replaceAll("\"\\[", "\\[");
            content = content.replaceAll("\\]\"", "\\]");
            // Continuing the example, the first two replaces give [\"a\",\"b\"] and this one
            // leaves ["a","b"]. It also strips every other backslash anywhere in the body.
            content = content.replaceAll("\\\\", "");

            Logger.debug("MvGetUrlListUnifiedRequest","content : "+content);
            if (content != null) {
                setPostContent(content);
            }
        } catch (Throwable tr) {
            // Any Throwable is only logged, and the post content is then left unset for this call.
            Logger.logException("MvGetUrlListUnifiedRequest", tr);
        }
    }

    @Override
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        // The raw reply is logged after decoding with the platform default charset, before
        // parsing.
        Logger.debug("MvGetUrlListUnifiedRequest","getDataObject : "+new String(data));
        return ResourceUtil.fromJson(GetMvListRoot.class, data);
    }

    @Override
    protected void initParams() {
        mUrl = CgiConfig.UNIFIED_CGI.getUrl();
        mWnsUrl = CgiConfig.UNIFIED_CGI.getWnsUrl();
    }

}

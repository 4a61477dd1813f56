/*
 * Asks the unified CGI for the GetUniteConfig method of the UniteConfig.UniteConfigRead module and
 * parses the JSON reply into an AllocateRoot. checkRequest packs the module, the method and three
 * properties into a ModuleRequestItem, wraps it in an UnifiedAllocateBody and posts it as JSON.
 * Unlike the XML requests beside it, no cid or compression flag is set here.
 */
package com.tencent.qqmusicpad.network.request;

import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;
import com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.unifiedallocate.UnifiedAllocateBody;
import com.tencent.qqmusicpad.networknew.unifiedcgi.response.allocateresponse.AllocateRoot;

import cgi.CgiConfig;

import util.ResourceUtil;

public class UnifiedAllocateRequest extends BaseCgiRequest implements Parcelable{
    private static final String TAG = "UnifiedAllocateRequest";

    @Override
    protected void initParams() {
        // The unite config is a module of the app's unified CGI, where the car app asks for it too.
        mUrl = CgiConfig.UNIFIED_CGI.getUrl();
        mWnsUrl = CgiConfig.UNIFIED_CGI.getWnsUrl();
    }

    @Override
    public void checkRequest() {

        ModuleRequestItem item = new ModuleRequestItem();
        item.setModule("UniteConfig.UniteConfigRead");
        item.setMethod("GetUniteConfig");
        item.addProperty("ct", "3");
        item.addProperty("cv", "4120104");
        // The timestamp is read from preferences on every send, so the request always carries the
        // currently stored allocate timestamp.
        item.addProperty("timestamp",TvPreferences.getInstance().getAllocateTimestamp());

        String content = null;

        UnifiedAllocateBody body = new UnifiedAllocateBody(item);
        try {
            content = ResourceUtil.toJson(body);
            MLog.d(TAG, "content : " + content);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // A failed JSON conversion leaves content null, and no post content is set.
        if (content != null) {
            setPostContent(content);
        }
    }

    @Override
    protected BaseInfo getDataObject(byte[] data) throws Exception {
        // The reply is decoded to a string only for the debug log; parsing works on the raw bytes.
        String c = new String(data);
        MLog.d(TAG, "getDataObject : " + c);
        return ResourceUtil.fromJson(AllocateRoot.class, data);
    }
}

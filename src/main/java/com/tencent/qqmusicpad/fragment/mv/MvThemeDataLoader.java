package com.tencent.qqmusicpad.fragment.mv;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/** Loads an MV theme's page (its profile and MVs, one MvThemeData) by the theme's item and list type. */
public class MvThemeDataLoader extends OnlineDataLoader {

    /** The command id of the MV theme request. */
    private static final int CID = 288;

    private final int itemId;
    private final int listType;

    public MvThemeDataLoader(Context context, Handler handler, String url, int itemId, int listType) {
        super(context, handler, url);
        this.itemId = itemId;
        this.listType = listType;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("id", itemId);
        request.addParam("type", listType);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new MvThemeData();
    }
}

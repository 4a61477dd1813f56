package com.tencent.qqmusicpad.fragment.mv;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.MvPackageResponse;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/** Loads an MV package's page (its profile and tabs, one MvPackageResponse) by the package's item. */
public class MvPackageDataLoader extends OnlineDataLoader {

    /** The command id of the MV package request. */
    private static final int CID = 289;

    private final int itemId;

    public MvPackageDataLoader(Context context, Handler handler, String url, int itemId) {
        super(context, handler, url);
        this.itemId = itemId;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("id", itemId);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new MvPackageResponse();
    }
}

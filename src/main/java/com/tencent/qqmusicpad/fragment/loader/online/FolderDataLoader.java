package com.tencent.qqmusicpad.fragment.loader.online;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;

/**
 * Loads a user's profile home (the profile request 316, as the settings page asks for its own) with
 * or without the song lists the user made, one ProfileResponse.
 */
public class FolderDataLoader extends OnlineDataLoader {

    private static final int CID = 316;

    private final long uin;
    private final int type;
    private final boolean withList;

    public FolderDataLoader(Context context, Handler handler, long uin, int type, boolean withList) {
        super(context, handler, ServerUrls.PROFILE_HOME_CGI.getUrl());
        this.uin = uin;
        this.type = type;
        this.withList = withList;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("id", uin);
        request.addParam("type", type);
        request.addParam("nolist", withList ? 0 : 1);
        request.setMode(0);
        request.setClientType(19);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new ProfileResponse();
    }
}

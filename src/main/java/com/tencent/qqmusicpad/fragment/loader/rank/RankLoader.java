package com.tencent.qqmusicpad.fragment.loader.rank;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.data.FolderListData;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/** Loads a rank's page (its profile and songs, one FolderListData) by the rank's id and type. */
public class RankLoader extends OnlineDataLoader {

    /** The command id of the rank request. */
    private static final int CID = 218;

    private final long rankId;
    private final int rankType;

    public RankLoader(Context context, Handler handler, String url, long rankId, int rankType) {
        super(context, handler, url);
        this.rankId = rankId;
        this.rankType = rankType;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("topid", rankId);
        request.addParam("type", rankType);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new FolderListData();
    }
}

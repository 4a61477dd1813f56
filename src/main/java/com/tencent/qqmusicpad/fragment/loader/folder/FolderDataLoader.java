package com.tencent.qqmusicpad.fragment.loader.folder;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/**
 * Loads a song list's page (its profile and songs, one DissInfo) from the folder song list
 * address, by the list's diss id.
 */
public class FolderDataLoader extends OnlineDataLoader {

    /** The command id of the folder song list request. */
    private static final int CID = 215;

    private final FolderInfo folder;

    public FolderDataLoader(Context context, Handler handler, FolderInfo folder) {
        super(context, handler, ServerUrls.folderSongList.getUrl());
        this.folder = folder;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("disstid", folder.getDisstId());
        request.addParam("dirid", folder.getId());
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new DissInfo();
    }
}

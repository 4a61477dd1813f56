package com.tencent.qqmusicpad.business.online.query;

import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;


/**
 * Loads a song list's answer (a DissInfo, with its song items) by the list's diss and dir ids, as
 * the song list page does (FolderDataLoader); the handler hears the loader's messages (2 once the
 * answer is in).
 */
public class FolderSongQuery extends OnlineDataLoader {

    /** The command id of the folder song list request. */
    private static final int CID = 215;

    private FolderInfo folderInfo;

    public FolderSongQuery(Handler handler, String url) {
        super(MusicApplication.getContext(), handler, url);
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public void startQuery() {
        load();
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("disstid", folderInfo.getDisstId());
        request.addParam("dirid", folderInfo.getId());
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new DissInfo();
    }
}

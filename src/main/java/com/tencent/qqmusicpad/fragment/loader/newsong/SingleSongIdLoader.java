package com.tencent.qqmusicpad.fragment.loader.newsong;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/**
 * Loads a new song's page (the single and its songs, one AlbumListData) by the song's id and type,
 * from the song information address.
 */
public class SingleSongIdLoader extends OnlineDataLoader {

    /** The command id of the new song single request. */
    private static final int CID = 227;

    private int songType;
    private long songId;

    public SingleSongIdLoader(Context context, Handler handler) {
        super(context, handler, ServerUrls.SONG_INFO_URL.getUrl());
    }

    /** Loads the page of the song of that type and id. */
    public void load(int songType, long songId) {
        this.songType = songType;
        this.songId = songId;
        load();
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("songid", songId);
        request.addParam("songtype", songType);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new AlbumListData();
    }
}

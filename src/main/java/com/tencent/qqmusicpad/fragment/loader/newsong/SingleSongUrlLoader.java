package com.tencent.qqmusicpad.fragment.loader.newsong;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;

/** Loads a new song's page (one AlbumListData) from the address the page was opened with. */
public class SingleSongUrlLoader extends OnlineDataLoader {

    public SingleSongUrlLoader(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected Response createResponse() {
        return new AlbumListData();
    }
}

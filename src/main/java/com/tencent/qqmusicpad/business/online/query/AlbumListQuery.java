package com.tencent.qqmusicpad.business.online.query;

import android.os.Handler;

import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;


/**
 * Loads one album's answer (an AlbumInfo, with its song items) from the album's address, as the
 * album page does; the handler hears the loader's messages (2 once the answer is in).
 */
public class AlbumListQuery extends OnlineDataLoader {

    public AlbumListQuery(Handler handler, String albumId) {
        super(MusicApplication.getContext(), handler,
                AlbumUrlBuilder.buildAlbumUrl(Response.decodeLong(albumId, 0)));
    }

    public void startQuery() {
        load();
    }
}

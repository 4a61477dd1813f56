/*
 * Pages through a singer's albums in 30-item ranges asked with cmd 1; each answer parses into a
 * new AlbumGroup, whose total decides whether another page is offered.
 */
package com.tencent.qqmusicpad.fragment.loader.online;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.parser.AlbumGroup;

/** Loads a singer's albums (cmd 1 of the singer request), each page an AlbumGroup. */
public class AlbumDataLoader extends SingerDetailLoader {

    public AlbumDataLoader(Context context, Handler handler, String url, String singerId) {
        super(context, handler, url, singerId, 1);
    }

    @Override
    protected Response createResponse() {
        return new AlbumGroup();
    }

    @Override
    protected boolean hasNextPage(Response response, int page) {
        // Page 1 of a total of 70 gives 60 < 70, so one more page follows.
        return hasNextPage(((AlbumGroup) response).getTotal(), page);
    }
}

/*
 * Pages through a singer's MVs, 30 to a range, asked with cmd 4; each answer parses into a new
 * MvGroup, whose total decides if another page follows.
 */
package com.tencent.qqmusicpad.fragment.loader.online;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.parser.MvGroup;

/** Loads a singer's MVs (cmd 4 of the singer request), each page an MvGroup. */
public class MvDataLoader extends SingerDetailLoader {

    public MvDataLoader(Context context, Handler handler, String url, String singerId) {
        super(context, handler, url, singerId, 4);
    }

    @Override
    protected Response createResponse() {
        return new MvGroup();
    }

    @Override
    protected boolean hasNextPage(Response response, int page) {
        // Page 0 of a total of 30 gives 30 < 30, which fails, so no more pages.
        return hasNextPage(((MvGroup) response).getTotal(), page);
    }
}

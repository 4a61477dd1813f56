package com.tencent.qqmusicpad.fragment.loader.online;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusicpad.business.online.request.OnlineRequest;

/**
 * Loads one list of a singer's page (the singer request 266 with the list's cmd), 30 items a page
 * asked for by range.
 */
abstract class SingerDetailLoader extends OnlineDataLoader {

    private static final int CID = 266;
    static final int PAGE_SIZE = 30;

    private final String singerId;
    private final int cmd;

    SingerDetailLoader(Context context, Handler handler, String url, String singerId, int cmd) {
        super(context, handler, url);
        this.singerId = singerId;
        this.cmd = cmd;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = newRequest(CID);
        request.addParam("sin", (long) page * PAGE_SIZE);
        request.addParam("ein", (long) (page + 1) * PAGE_SIZE);
        request.addParam("cmd", String.valueOf(cmd), false);
        request.addParam("singerid", singerId, false);
        request.addParam("flag", 1);
        return request.getRequestString();
    }

    /** Whether the singer has items after the given page, out of the total the answer names. */
    protected boolean hasNextPage(int total, int page) {
        return (page + 1) * PAGE_SIZE < total;
    }
}

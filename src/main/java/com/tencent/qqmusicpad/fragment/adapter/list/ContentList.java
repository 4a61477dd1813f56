package com.tencent.qqmusicpad.fragment.adapter.list;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.SearchResultPage;
import com.tencent.qqmusicpad.fragment.loader.ContentListLoader;

/**
 * The songs found for a word, a page (SearchResultPage) at a time: the search page's song tab
 * loads its first page and the next ones as the list is scrolled to its end.
 */
public class ContentList extends ContentListLoader {

    /** The command id of the song search request. */
    private static final int SEARCH_CID = 351;
    private static final int PAGE_SIZE = 20;

    public ContentList(Context context, Handler handler, String url, String key) {
        super(context, handler, url, key);
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = new OnlineRequest(Integer.toString(SEARCH_CID));
        request.addParam("key", key, true);
        request.addParam("sin", (long) page * PAGE_SIZE);
        request.addParam("ein", (long) (page + 1) * PAGE_SIZE);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new SearchResultPage();
    }

    @Override
    protected boolean hasNextPage(Response response, int page) {
        return (page + 1) * PAGE_SIZE < ((SearchResultPage) response).getSongTotal();
    }
}

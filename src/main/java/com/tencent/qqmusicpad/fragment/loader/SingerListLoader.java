package com.tencent.qqmusicpad.fragment.loader;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.SingerListResponse;

import java.util.Vector;

/**
 * The singers of one category (a key of SingerCategoryKeys, or one the answer's categories name),
 * a page (SingerListResponse) at a time, from the singer address.
 */
public class SingerListLoader extends ContentListLoader {

    /** The command id of the singer list request. */
    private static final int SINGER_LIST_CID = 267;

    public SingerListLoader(Context context, Handler handler, String categoryKey) {
        super(context, handler, ServerUrls.singerDetail.getUrl(), categoryKey);
    }

    /** The category the next first-page load asks for. */
    public void setCategoryKey(String categoryKey) {
        key = categoryKey;
    }

    @Override
    protected String buildRequest(int page) {
        OnlineRequest request = new OnlineRequest(Integer.toString(SINGER_LIST_CID));
        request.addParam("key", key, false);
        request.addParam("page", page);
        return request.getRequestString();
    }

    @Override
    protected Response createResponse() {
        return new SingerListResponse();
    }

    /** A page that brought singers may have one after it. */
    @Override
    protected boolean hasNextPage(Response response, int page) {
        Vector<String> singers = ((SingerListResponse) response).getSingers();
        return singers != null && !singers.isEmpty();
    }
}

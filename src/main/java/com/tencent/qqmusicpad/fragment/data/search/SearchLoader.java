package com.tencent.qqmusicpad.fragment.data.search;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusicpad.fragment.loader.DetailLoader;
import com.tencent.qqmusicpad.network.request.RequestFactory;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;

/**
 * Loads the search result pages of one word and one kind (tab: 0 songs, 2 albums, 3 song lists,
 * 4 MVs), a page per request; each answer is the network's CommonResponse holding the
 * SearchResultRespInfo. The server tells in the answer's meta whether a next page follows.
 */
public class SearchLoader extends DetailLoader {

    private final String word;
    private final int tab;
    private final String remoteplace;

    public SearchLoader(Context context, Handler handler, String word, int tab, String remoteplace) {
        super(context, handler);
        this.word = word;
        this.tab = tab;
        this.remoteplace = remoteplace;
    }

    @Override
    protected void loadPage(final int page) {
        Network.getInstance().sendRequest(RequestFactory.createSearchRequsetNew(word, tab, remoteplace, page),
                new OnResultListener.Stub() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (response == null || !(response.getData() instanceof SearchResultRespInfo)) {
                            onLoadError(ERROR_DATA);
                            return;
                        }
                        SearchResultRespInfo info = (SearchResultRespInfo) response.getData();
                        boolean more = info.getMeta() != null && info.getMeta().nextpage > 0;
                        onPageLoaded(page, response, more);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onLoadError(ERROR_NETWORK);
                    }
                });
    }
}

package com.tencent.qqmusicpad.fragment.loader;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.SmartSearchInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import services.ServiceLocator;

/**
 * Loads a list of the search pages a server page (leaf) at a time, posting the old protocol's XML
 * request of each page to its address off the main thread and keeping the parsed answers in
 * order. It tells the page's handler: 0 when its state changed (a load started), 1 when a next
 * page came in, 2 when the first page came in (the list is rebuilt), 3 when the first page failed,
 * 4 when a next page failed. Used as it is, it loads the search box's suggestions for a word
 * (one SmartSearchInfo); a subclass names another request and answer.
 */
public class ContentListLoader {

    private static final String TAG = "ContentListLoader";

    /** The command id of the search box's suggestion request. */
    private static final int SMART_SEARCH_CID = 352;

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;

    protected final Context context;
    protected final Handler handler;
    protected final String url;
    protected String key;

    private final ArrayList<Response> responses = new ArrayList<Response>();
    private volatile int loadState = STATE_IDLE;
    private volatile boolean more = true;
    /** Counts the first-page loads, so that the answer of a load given up on is dropped. */
    private int generation = 0;

    public ContentListLoader(Context context, Handler handler, String url, String key) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.key = key;
    }

    /** The XML body of the given page's request (0 first). */
    protected String buildRequest(int page) {
        OnlineRequest request = new OnlineRequest(Integer.toString(SMART_SEARCH_CID));
        request.addParam("key", key, true);
        return request.getRequestString();
    }

    /** A new parser of one page's answer. */
    protected Response createResponse() {
        return new SmartSearchInfo();
    }

    /** Whether the server has a page after the given one, read from that page's answer. */
    protected boolean hasNextPage(Response response, int page) {
        return false;
    }

    public void startLoad() {
        loadFirstPage();
    }

    /** Loads the list anew from its first page. */
    public synchronized void loadFirstPage() {
        generation++;
        responses.clear();
        more = true;
        load(0, generation);
    }

    /** Loads the page after those held, when there is one and no load is out. */
    public synchronized void loadNextPage() {
        if (!more || loadState == STATE_LOADING) {
            return;
        }
        load(responses.size(), generation);
    }

    public boolean hasMore() {
        return more;
    }

    /** STATE_LOADING while a page is being loaded, else STATE_IDLE. */
    public int getLoadState() {
        return loadState;
    }

    /** The answers of the pages loaded, in page order. */
    public synchronized ArrayList<Response> getResponses() {
        return new ArrayList<Response>(responses);
    }

    private void load(final int page, final int loadGeneration) {
        loadState = STATE_LOADING;
        notifyHandler(0);
        final String body = buildRequest(page);
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                Response response = null;
                String answer = (url == null || body == null) ? null : ServiceLocator.cgiFetcher().request(url, body);
                if (answer != null && answer.length() > 0) {
                    try {
                        response = createResponse();
                        response.parse(answer.getBytes(StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        MLog.e(TAG, "parse failed", e);
                        response = null;
                    }
                }
                onLoaded(page, loadGeneration, response);
                return null;
            }
        });
    }

    private void onLoaded(int page, int loadGeneration, Response response) {
        synchronized (this) {
            if (loadGeneration != generation || page != responses.size()) {
                return;
            }
            loadState = STATE_IDLE;
            if (response != null) {
                responses.add(response);
                more = hasNextPage(response, page);
            }
        }
        if (response == null) {
            notifyHandler(page == 0 ? 3 : 4);
        } else {
            notifyHandler(page == 0 ? 2 : 1);
        }
    }

    private void notifyHandler(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}

package com.tencent.qqmusicpad.fragment.loader;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * The data engine behind the pad's list and detail pages: it loads the page's data one server
 * page at a time (a subclass sends the request of a page in loadPage and reports the answer with
 * onPageLoaded or onLoadError) and keeps the answers in order. It tells the page's handler:
 * 0 when the state changed (a load started or failed), 2 when the first page came in, 3 when a
 * later page came in.
 * States: 0 loaded (or idle), 1 loading, 4 failed (getErrorType: 1 network, 2 data).
 */
public abstract class DetailLoader {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 4;

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_DATA = 2;

    protected final Context context;
    private Handler handler;
    private final ArrayList<Object> responses = new ArrayList<Object>();
    private volatile int state = STATE_NORMAL;
    private volatile int errorType = 0;
    private volatile boolean more = true;
    private volatile boolean stopped = false;
    private volatile boolean needUpdate = true;

    public DetailLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Sends the request of the given page (0 first); the answer goes to onPageLoaded/onLoadError. */
    protected abstract void loadPage(int page);

    /** Loads the data anew from the first page. */
    public synchronized void load() {
        responses.clear();
        more = true;
        stopped = false;
        needUpdate = false;
        errorType = 0;
        state = STATE_LOADING;
        notifyHandler(0);
        loadPage(0);
    }

    public void startLoad() {
        load();
    }

    /** Called by the subclass with the answer of the page it was asked for. */
    protected synchronized void onPageLoaded(int page, Object response, boolean hasMore) {
        if (stopped || page != responses.size()) {
            return;
        }
        responses.add(response);
        more = hasMore;
        state = STATE_NORMAL;
        notifyHandler(page == 0 ? 2 : 3);
    }

    /** Called by the subclass when the page's request failed (ERROR_NETWORK or ERROR_DATA). */
    protected synchronized void onLoadError(int type) {
        if (stopped) {
            return;
        }
        errorType = type;
        state = STATE_ERROR;
        needUpdate = true;
        notifyHandler(0);
    }

    /** Gives up on the load that is out: its answer is dropped, and the next start loads anew. */
    public synchronized void stop() {
        stopped = true;
        if (state == STATE_LOADING) {
            state = STATE_NORMAL;
            needUpdate = true;
        }
    }

    public void stopLoad() {
        stop();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The page is gone: no more messages, and the answers held are let go. */
    public synchronized void release() {
        stop();
        handler = null;
        responses.clear();
    }

    public boolean needUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getState() {
        return state;
    }

    public int getErrorType() {
        return errorType;
    }

    /** Whether the server has pages after those held. */
    public boolean hasMore() {
        return more;
    }

    /** Whether the next page can be asked for now: there is one and no load is out. */
    public boolean isLoadNextEnabled() {
        return more && state == STATE_NORMAL && !stopped;
    }

    /**
     * Brings the pages held in line with the answers come in, before a page reads them: each
     * answer is kept in page order as it comes (one of another page is dropped), so the pages
     * are always in line and there is nothing left to do.
     */
    public void syncPages() {
    }

    /** The answers of the pages loaded, in page order. */
    @SuppressWarnings("rawtypes")
    public synchronized ArrayList getResponses() {
        return new ArrayList<Object>(responses);
    }

    private void notifyHandler(int what) {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }
}

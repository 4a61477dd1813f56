package protocol;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;

/**
 * Loads a paged list leaf by leaf (a leaf is one page of the list) and keeps the parsed answers in
 * order. Subclasses build and send the request of a leaf; the page's handler hears when a leaf
 * arrived ({@link #MSG_LOAD_FINISHED}) or failed ({@link #MSG_LOAD_FAILED}, arg1 the error).
 */
public abstract class BaseListProtocol {

    public static final int MSG_LOAD_FINISHED = 1;
    public static final int MSG_LOAD_FAILED = 2;

    /** No load running. */
    public static final int STATE_IDLE = 0;
    /** The next leaf is loading; its answer is added to the held ones. */
    public static final int STATE_LOADING_NEXT = 1;
    /** The list is loading anew; the first answer replaces the held ones. */
    public static final int STATE_RELOADING = 2;

    protected final Context mContext;
    protected final Handler mHandler;
    protected final String mUrl;
    /** The last leaf held; -1 before the first arrives. */
    protected volatile int currentLeaf = -1;
    protected volatile int loadState = STATE_IDLE;
    private volatile int totalCount;
    private final ArrayList<Response> leaves = new ArrayList<>();

    public BaseListProtocol(Context context, Handler pageHandler, String url) {
        mContext = context;
        mHandler = pageHandler;
        mUrl = url;
    }

    /** The key the list's answers are kept under. */
    protected abstract String cacheKey();

    protected int getPageSize() {
        return 30;
    }

    protected boolean supportsPaging() {
        return true;
    }

    public boolean hasNextPage() {
        return currentLeaf < getLeafCount() - 1;
    }

    /** Sends the request of leaf loadleaf; 0 when it went out, -1 when it could not. */
    protected abstract int loadNextLeaf(int loadleaf);

    /** Parses a leaf's answer. */
    protected abstract Response parseDatas(byte[] datas);

    /** Loads the list anew from its first leaf. */
    public int loadFirstLeaf() {
        loadState = STATE_RELOADING;
        currentLeaf = -1;
        int ret = loadNextLeaf(0);
        if (ret < 0) {
            loadState = STATE_IDLE;
        }
        return ret;
    }

    /** Loads the leaf after the held ones, when the list pages and has one. */
    public int loadNextPage() {
        if (loadState != STATE_IDLE || !supportsPaging() || !hasNextPage()) {
            return -1;
        }
        loadState = STATE_LOADING_NEXT;
        int ret = loadNextLeaf(currentLeaf + 1);
        if (ret < 0) {
            loadState = STATE_IDLE;
        }
        return ret;
    }

    /** How many leaves the whole list has, from its total item count. */
    public int getLeafCount() {
        int pageSize = getPageSize();
        return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    protected void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    protected void clearLeaves() {
        synchronized (leaves) {
            leaves.clear();
            currentLeaf = -1;
        }
    }

    /** Keeps a leaf's parsed answer as the next leaf. */
    protected void applyResponse(Response response) {
        synchronized (leaves) {
            leaves.add(response);
            currentLeaf = leaves.size() - 1;
        }
    }

    /** The parsed answers of the leaves held, first leaf first. */
    public ArrayList<Response> getResult() {
        synchronized (leaves) {
            return new ArrayList<>(leaves);
        }
    }

    protected void notifyLoadFinished() {
        loadState = STATE_IDLE;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_LOAD_FINISHED);
        }
    }

    protected void notifyLoadFailed(int errorCode) {
        loadState = STATE_IDLE;
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_FAILED, errorCode, 0));
        }
    }
}

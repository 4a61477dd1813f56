/*
 * Base for paged network protocols with an optional database cache. A refresh through
 * findFirstPage clears loaded pages and marks the first page as loading. It then either tries the
 * cache in a background job or requests page 0 directly. Subclasses supply the request, cache key,
 * parsing and storage. Loaded pages collect in responses, with pageIndex tracking the last stored
 * one, and progress goes to handler as message codes 0 to 4, while lock coordinates requestId and
 * the background load.
 */
package com.tencent.qqmusiccar.baseprotocol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;

import java.util.ArrayList;

public abstract class BaseProtocol {

    protected Context context;

    /**
     * Holds one entry per loaded page. addResponse appends and increments pageIndex, so in this
     * class pageIndex equals responses.size() - 1, which is -1 when the list is empty.
     */
    protected ArrayList<CommonResponse> responses;
    protected String baseKey;
    protected String currentKey;
    protected String cacheTitle;
    protected int pageIndex;
    /**
     * Holds the id returned by requestData, or -1 when no request is pending; cancelRequest passes
     * it to Network.cancel.
     */
    protected int requestId;
    /**
     * Values used in this class: 0 idle, 1 first page loading after a clearing refresh, 2
     * non-clearing refresh, 4 set by switchState(1). State 3, when set, makes requestPage ask for
     * the next page and makes finishLoad send a page message.
     */
    protected int state;

    private int totalCount;
    private int pendingPage;
    /**
     * This field is private, true at declaration and never reassigned in this class. So
     * reflushCurPage always calls requestPage directly on the caller's thread.
     */
    private boolean loadImmediately = true;

    public Handler handler;
    /**
     * Guards requestId in cancelRequest and the load steps of reflushCurPage. The field is public,
     * so code outside the class can lock on it too.
     */
    public final Object lock = new Object();

    public BaseProtocol(Context context, Handler h, String baseKey) {
        this.context = context;
        handler = h;
        this.baseKey = baseKey;

        responses = new ArrayList<CommonResponse>();
        // -1 means no page is loaded yet; the first addResponse brings it to 0.
        pageIndex = -1;
        requestId = -1;
        state = 0;
        pendingPage = 0;
    }

    /**
     * 获取数据缓存时间
     * <br/>默认缓存时间为WIFI下1小时，Mobile下80分钟
     */
    public long getCacheTime(boolean wifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[163] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(wifi, this, 34908);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }

        // Example: wifi gives 60 × 60 × 1000 = 3,600,000 ms; otherwise the result is 80 × 60 ×
        // 1000 = 4,800,000 ms.
        if (wifi) {
            return 60 * 60 * 1000;
        }
        return 80 * 60 * 1000;
    }

    /**
     * 是否启用缓存
     *
     * <p>启用时先尝试从缓存中加载</p>
     */
    public abstract boolean isCacheEnabled();

    public boolean isForceRefresh() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[163] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 34907);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return false;
    }

    public boolean isCacheExpired(long lastCacheTime, long curTime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[163] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{lastCacheTime, curTime}, this, 34905);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // Age only counts while a network is available. Offline, a cache entry never expires by
        // age, and only isForceRefresh can expire it. Example on mobile: an entry stored at 0 ms
        // and checked at 4,000,000 ms is below 4,800,000, so it is still valid. On wifi the same
        // entry is past 3,600,000 and has expired. Math.abs makes a timestamp in the future age
        // the same way.
        if (ApnManager.isNetworkAvailable()) {
            if (ApnManager.isWifiNetwork()) {
                if (Math.abs(curTime - lastCacheTime) >= getCacheTime(true)) {
                    return true;
                }
            } else if (Math.abs(curTime - lastCacheTime) >= getCacheTime(false)) {
                return true;
            }
        }

        if (isForceRefresh()) {
            return true;
        }

        return false;
    }

    public boolean loadFromDB() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[161] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 34894);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // A null or blank key skips the cache. On a hit, the data is parsed, passed to
        // cacheResponse and appended as a page, which after a clear moves pageIndex from -1 to 0.
        // A false result tells the caller to request from the network instead.
        String key = getCacheKey();
        long currentTime = System.currentTimeMillis();
        if (key != null && key.trim().length() > 0) {
            ProtocolDBCell cacheCell = ProtocolDBManager.getInstance().getCell(key);
            MLog.w("BaseProtocol", "loadFromDB getCacheData cacheCell cacheTime:" + (cacheCell == null ? "null" : cacheCell.timestamp));
            // A missing cell, null or empty data, or an expired entry all count as a miss.
            if (cacheCell != null && cacheCell.data != null && cacheCell.data.length > 0) {
                if (!isCacheExpired(cacheCell.timestamp, currentTime)) {
                    MLog.w("BaseProtocol", "use cache data from db ... key: " + getCacheKey());
                    CommonResponse r = parseCacheData(cacheCell.data);
                    cacheResponse(r);
                    addResponse(r);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取缓存key的标示
     */
    public abstract String getCacheKey();

    /**
     * 对返回数据的缓存
     *
     * @param response obj
     */
    public abstract void cacheResponse(CommonResponse response);

    /**
     * 解析缓存的数据
     *
     * @param data obj
     */
    public abstract CommonResponse parseCacheData(byte[] data);

    /**
     * 请求服务后返回数据的分页命令
     *
     * @param pageIndex 需要请求的页码，从0开始
     * @return 网络请求ID。用于取消网络的状态标示
     */
    public abstract int requestData(int pageIndex);

    /**
     * 加载数据
     */
    public void requestPage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[162] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34898).isSupported) {
            return;
        }
        // State 3 asks for the page after the last stored one; for example, pageIndex 1 requests
        // page 2. Any other state restarts at page 0. An id of -1 means no request was started,
        // and that is reported as an error through switchState(2).
        if (state == 3) {
            requestId = requestData(pageIndex + 1);
        } else {
            requestId = requestData(0);
        }
        if (requestId == -1) {
            switchState(2);
        }
    }

    public void switchState(int flag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[162] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(flag, this, 34901).isSupported) {
            return;
        }
        // Flag numbers are not state values: flag 1 sets state 4, and every other flag returns
        // state to 0. The message codes sent are reset 0, loading 2, error 3 and page end 4.
        // Unknown flags behave like 0.
        switch (flag) {
            case 0:// 停止状态
            default:
                state = 0;
                sendResetMessage();
                break;
            case 2:// 出错状态
                state = 0;
                sendErrorMessage();
                sendResetMessage();
                break;
            case 1:// 第一页加载状态
                this.state = 4;
                pendingPage = flag;
                sendLoadingMessage();
                break;
            case 3:// 正在加载其他分页
                state = 0;
                sendPageEndMessage();
                sendResetMessage();
                break;
        }
    }

    /**
     * 清除数据
     */
    public void clearPages() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[159] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34876).isSupported) {
            return;
        }
        // Cancelling first also resets requestId to -1, so no id from the old request remains
        // after the clear.
        cancelRequest();
        for (int i = 0; i < responses.size(); i++) {
        }
        responses.clear();
        totalCount = 0;
        pageIndex = -1;
        currentKey = null;
        state = 0;
        pendingPage = 0;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[162] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34903).isSupported) {
            return;
        }
        synchronized (lock) {
            // Only ids of 0 or more are cancelled, since -1 marks no pending request. Resetting to
            // -1 makes a second call do nothing.
            if (requestId >= 0) {
                Network.cancel(requestId);
                requestId = -1;
            }
        }
    }

    /**
     * 向handler发送消息重新设置新的请求页码
     */
    public void sendResetMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[159] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34880).isSupported) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 成功向handler发送消息
     */
    public void sendPageMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[160] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34882).isSupported) {
            return;
        }
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle data = new Bundle();
            // The handler reads the page number under "HANDLE_KEY_PAGE"; it is the index of the
            // last stored page.
            data.putInt("HANDLE_KEY_PAGE", pageIndex);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * 请求第一页向handler发送消息,每次向handler发送消息前，先移除之前的同类消息
     */
    public void sendLoadingMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[160] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34883).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 分页加载结束时向handler发送消息
     */
    public void sendPageEndMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[160] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34881).isSupported) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 请求失败向handler发送消息
     */
    public void sendErrorMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[160] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34884).isSupported) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 请求完成后的回调函数
     */
    public void finishLoad() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[162] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34899).isSupported) {
            return;
        }
        // The old state is read before it is reset. Only state 3 reports a new page with code 1;
        // anything else, including state 1 after a cache hit, sends loading code 2.
        boolean pageMessage = state == 3;
        state = 0;
        pendingPage = 0;

        if (pageMessage) {
            sendPageMessage();
        } else {
            sendLoadingMessage();
        }
    }

    /**
     * 清除所有的请求页面，重新加载第一页
     */
    public void findFirstPage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[161] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34890).isSupported) {
            return;
        }
        MLog.d("BaseProtocol", "findFirstPage");
        reflushCurPage(true, true);
    }

    /**
     * useDB 是否先查询本地数据，还需isCacheEnabled()返回true
     * clearImiediately 是否立即清理
     */
    private void reflushCurPage(final Boolean useDB, Boolean clearImiediately) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[161] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{useDB, clearImiediately}, this, 34892).isSupported) {
            return;
        }

        MLog.i("BaseProtocol", "reflushCurPage: useDB: " + useDB + " clearImmediately: " + clearImiediately);

        // A non-clearing refresh is skipped while an earlier non-clearing refresh (state 2) has
        // not ended.
        if (!clearImiediately && state == 2) {
            return;
        }

        cancelRequest();

        // 先把分页全清理了
        if (clearImiediately) {
            // clearPages sets state to 0, so state 1 has to be assigned after it.
            clearPages();
            // 输出第一页的等待
            state = 1;
            sendLoadingMessage();
        } else {
            state = 2;
            sendResetMessage();
        }

        // The cache lookup runs as a background job. After a 50 ms pause the job takes lock and
        // continues only if state is still 1. So a refresh run with clearImiediately false (state
        // 2), or any state change in between, makes the job do nothing.
        if (useDB && isCacheEnabled()) {
            //如果需要先查找缓存则把此操作在子线程中进行
            JobDispatcher.doOnBackground(new Runnable() {

                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[159] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 34874).isSupported) {
                        return;
                    }
                    MLog.d("BaseProtocol", "reflushCurPage ");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                    synchronized (lock) {
                        try {
                            if (state == 1) {
                                // A cache hit ends the load through finishLoad; a miss falls back
                                // to a network request for page 0.
                                if (loadFromDB()) {
                                    finishLoad();
                                } else {
                                    requestPage();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the cache or request path is logged and reported
                            // through switchState(2), which also returns state to 0.
                            MLog.e("BaseProtocol", e);
                            switchState(2);
                        }

                    }
                }
            });
        } else {
            synchronized (lock) {

                if (loadImmediately) {
                    requestPage();
                } else {
                    JobDispatcher.doOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[155] >> 7 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 34848).isSupported) {
                                return;
                            }
                            requestPage();
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置分页内容
     */
    public void addResponse(CommonResponse r) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[162] & 1) > 0
                && SwordProxy.proxyOneArg(r, this, 34897).isSupported) {
            return;
        }
        // Null responses are ignored and leave pageIndex unchanged.
        if (r != null) {
            responses.add(r);
            pageIndex++;
        }
    }

    public int getState() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[159] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 34878);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return state;
    }

    /**
     * 以缓存key是否相同作为判断两个Protocol是否相同的标准
     */
    @Override
    public boolean equals(Object obj) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[161] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(obj, this, 34893);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // Two protocols are equal when Util4Common.isTextEqual finds their cache keys equal,
        // whatever their subclass.
        if (obj != null && obj instanceof BaseProtocol) {
            BaseProtocol o = (BaseProtocol) obj;
            return Util4Common.isTextEqual(getCacheKey(), o.getCacheKey());
        }
        return false;
    }
}

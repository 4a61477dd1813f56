/*
 * Ranks a set of hosts by timing one download from each, in turn, and reports the fastest usable
 * host. The constructor pairs each base URL with the first test URL that contains it, building
 * beans that are shared by two lists: beans keeps the test order and results is re-sorted by
 * timeCost. Each test resolves the host in the background, asks the subclass for a RequestMsg and
 * starts a download whose listener records the time and moves on. A failed test schedules a
 * handler message that retries up to TRY_MAX times and then advances. Every result change re-sorts
 * results, calls saveResults and reports the time costs by original position; callers then read or
 * switch the chosen host under lock.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.network.DownloadService;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public abstract class SpeedTest {

    public String logTag = "CdnManager.SpeedTest";
    /**
     * Guards speedingNum, retryCount, isError, the bean timings and the order of results across
     * the listener callbacks, the handler thread and callers.
     */
    protected final Object lock = new Object();

    /**
     * The same bean objects as beans, re-sorted ascending by timeCost on every refresh;
     * resultIndex points into this list.
     */
    Vector<SpeedTestBean> results = new Vector<>();//测速结果
    /**
     * Beans in build order; speedingNum indexes this list to select the bean under test.
     */
    ArrayList<SpeedTestBean> beans = new ArrayList<>();
    @NonNull
    private final Bundle extras;
    @Nullable
    private final SpeedTestResultUpdateListener resultListener;
    protected final String cachePath;

    private boolean isError = false;

    /**
     * Position in beans of the bean currently being tested; it only advances in
     * startNextSpeedTest.
     */
    protected int speedingNum = 0;//第几个

    /**
     * Id returned by the download service for the running test, or -1 once the run is finished, so
     * clear knows whether to abort.
     */
    protected int downloadTaskId = -1;
    private static final int TRY_MAX = 2;
    private int retryCount = 0;
    /**
     * Index into results of the host handed out; it is volatile because switchToNextUrl and
     * refreshResult change it.
     */
    protected volatile int resultIndex = 0;

    /**
     * Once set by switchToNextUrl, it stops the first matching pass there; nothing shown here
     * clears it.
     */
    private boolean dnsSwitchFailed = false;

    /**
     * Builds the beans and starts timing at once with the first bean; a run with no beans is
     * marked as an error and never starts.
     */
    public SpeedTest(@NonNull Vector<String> baseUrls, @NonNull Vector<String> urls,
            @NonNull Bundle configBundle, @Nullable SpeedTestResultUpdateListener resultListener, String cacheFileName) {
        this.extras = configBundle;
        this.resultListener = resultListener;
        SDKLog.info(logTag, "init start, baseUrls:" + baseUrls + " urls:" + urls);
        // The handler must exist before startSpeed, because a failed download posts its retry to
        // it.
        initHandler();
        buildBeans(baseUrls, urls);
        cachePath = UtilContext.getApp().getDir("speedtest", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + cacheFileName;

        if (results.size() == 0) {
            SDKLog.error(logTag, "ERROR");
            isError = true;
            SDKLog.error(logTag,
                    "SpeedTest() SpeedTest set mIsError true. mSpeedingNum:" + speedingNum);
        } else {
            SDKLog.info(logTag, "startSpeed");
            startSpeed();
        }
        SDKLog.info(logTag, "initSpeedTest");

        // Resolves every base host on a background job; the addresses are only logged.
        if (baseUrls.size() > 0) {
            JobDispatcher.doOnBackground(() -> preResolveHosts(baseUrls));
        }
    }

    /**
     * Restores stored timings instead of testing; timeCosts needs at least one entry per built
     * bean, assigned by build position, and no download is started.
     */
    public SpeedTest(@NonNull Vector<String> baseUrls, @NonNull Vector<String> urls, @NonNull long[] timeCosts,
            @NonNull Bundle configBundle, @Nullable SpeedTestResultUpdateListener resultListener, String cacheFileName) {
        this.extras = configBundle;
        this.resultListener = resultListener;
        SDKLog.info(logTag, "initFromDB start, baseUrls:" + baseUrls + " urls:" + urls);
        initHandler();
        buildBeans(baseUrls, urls);

        for (int i = 0; i < results.size(); i++) {
            results.elementAt(i).timeCost = timeCosts[i];
        }
        cachePath = UtilContext.getApp().getDir("speedtest", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + cacheFileName;
        // Runs with isFromDB true, so it sorts and saves but does not notify the listener.
        if (!refreshResult(true)) {
            isError = true;
            SDKLog.error(logTag, "SpeedTest() SpeedTest set mIsError true. mSpeedingNum:" + speedingNum);
        }
        SDKLog.info(logTag, "initSpeedTest by DB:" + !isError);
    }

    /**
     * Created by a field initializer, which runs before either constructor body, so it already
     * exists when the first download starts.
     */
    protected DownloadServiceListener downloadListener = new DownloadServiceListener() {

        @Override
        public void onFinish(int resultCode, int respCode, int fileLen, Bundle header) {
            synchronized (lock) {
                long time = getTime(header);
                SDKLog.info(logTag,
                        "onFinish() SpeedTest time = " + time + ",mSpeedingNum = " + speedingNum);
                // A time of 0 or less is not recorded, and the bean keeps its previous cost, but
                // the run still advances to the next bean.
                if (time > 0 && speedingNum < beans.size()) {
                    beans.get(speedingNum).timeCost = time;
                    beans.get(speedingNum).respCode = respCode;
                    updateTimeCost(time, true);
                    refreshResult(false);
                }
                // Called even for an invalid time, so a single bad reading does not stall the run.
                startNextSpeedTest();
            }
        }

        @Override
        public void onUnFinish(int resultCode, int respCode, int errorCode, Bundle header) {
            // A result code of -5 returns at once, with no retry scheduled and the bean left
            // untouched.
            if (resultCode == -5) {
                SDKLog.info(logTag, "[onUnFinish] canceled.");
                return;
            }
            SDKLog.warn(logTag,
                    "onUnFinish() SpeedTest resultState:" + resultCode + " respCode1:" + respCode
                            + " errorCode:" + errorCode + ",mSpeedingNum = " + speedingNum);
            synchronized (lock) {
                if (speedingNum < beans.size()) {
                    // Integer.MAX_VALUE is larger than the starting cost from createBean, so a
                    // failed host sorts after untested ones.
                    beans.get(speedingNum).timeCost = Integer.MAX_VALUE;
                    beans.get(speedingNum).respCode = respCode;
                    beans.get(speedingNum).errorCount++;
                    // The hook hears of the failure only on the last allowed attempt, not on the
                    // earlier retries.
                    if (retryCount >= TRY_MAX) {
                        long time = getTime(header);
                        updateTimeCost(time, false);
                    }
                    refreshResult(false);
                }
                // The handler decides in 3 seconds whether to retry this bean or move on.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }

        // Null headers and read errors both give Integer.MAX_VALUE, which is positive and so is
        // recorded as the slowest time.
        private long getTime(Bundle keyValue) {
            long time;
            if (keyValue == null) {
                SDKLog.info(logTag, "[onFinish] key is null! set time to max.");
                time = Integer.MAX_VALUE;
            } else {
                try {
                    // Bundle.getLong returns 0 when the key is absent, so a missing receive time
                    // becomes an invalid time.
                    time = keyValue.getLong("recvtime");
                } catch (Throwable ex) {
                    SDKLog.errorWithThrowable(logTag, "[getTime]: ", ex);
                    time = Integer.MAX_VALUE;
                }
            }
            if (time <= 0) {
                SDKLog.infoFormatted(logTag, "[onFinish] invalid time: %d, set to max.", time);
            }
            return time;
        }

        @Override
        public boolean onDownloading(Bundle bundle, long now, long total) {
            return true;
        }
    };

    protected Handler handler = null;


    /**
     * The callers all hold lock. Finishing the last bean does a final refresh, clears the task id
     * and pushes the CDN choice to the player process.
     */
    private void startNextSpeedTest() {
        SDKLog.info(logTag, "startNextSpeedTest() mSpeedingNum:" + speedingNum);
        retryCount = 0;
        // For example, with 3 beans the run ends when speedingNum is 2 or more.
        if (speedingNum >= beans.size() - 1) {
            if (!refreshResult(false)) {
                isError = true;
                SDKLog.error(logTag,
                        "startNextSpeedTest() SpeedTest set mIsError true. mSpeedingNum:"
                                + speedingNum);
            }
            downloadTaskId = -1;
            SDKLog.debug(logTag, "startNextSpeedTest(), speed test finish.");
            MusicPlayerHelper.getInstance().updateCdnToPlayerProcess();
        } else {
            speedingNum++;
            startSpeed();
        }
    }

    /**
     * Stops quietly when the index is past the end or the bean has no URL, in which case no
     * download and no retry are scheduled.
     */
    private void startSpeed() {
        SDKLog.info(logTag, "startSpeed()  start mSpeedingNum:" + speedingNum);
        if (speedingNum >= beans.size()) {
            return;
        }
        final SpeedTestBean bean = beans.get(speedingNum);
        final String url = bean.fileUrl;
        if (url == null) {
            return;
        }
        SDKLog.info(logTag, "SpeedTest startSpeed() before getIPByDNS, url:" + url);
        // Runs in the background because startDownload performs a blocking DNS lookup.
        JobDispatcher.doOnBackground(() -> startDownload(url, bean));
    }

    /**
     * create http task
     */
    public abstract RequestMsg createRequestMsg(SpeedTestBean speedTestBean);

    /**
     * Finds which inclusive bucket a cost falls in, each bucket starting one past the previous
     * limit. With [100, 300, 800]: 250 gives 1, 100 gives 0, and 900 or a negative cost gives
     * Integer.MAX_VALUE.
     */
    public static int findRangeIndex(@NonNull List<Integer> timeRange, long timeCost) {
        int lastTime = 0;
        for (int i = 0; i < timeRange.size(); i++) {
            int time = timeRange.get(i);
            if (timeCost >= lastTime && timeCost <= time) {
                return i;
            }
            lastTime = time + 1;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the first resolved address as text, or an empty string on any failure.
     */
    @WorkerThread
    private String resolveHostAddress(String url) {
        try {
            // A scheme is added to an input that lacks this prefix, so that URL can parse a bare
            // host.
            if (!url.startsWith("http://")) {
                url = "http://" + url;
            }
            URL urlHttp = new URL(url);
            InetAddress address = InetAddress.getByName(urlHttp.getHost());
            return address.getHostAddress();
        } catch (Exception e) {
            SDKLog.errorWithThrowable(logTag, "getInetAddress : ", e);
        }
        return "";
    }

    /**
     * The caller must hold lock. Returns the host at resultIndex if its cost lies between 0 and
     * the starting value from createBean, or if it uses https, and null otherwise.
     */
    private String getResultUrlLocked() {
        if (this.resultIndex >= 0 && this.resultIndex < results.size()) {
            // An untested bean still has the starting cost, so it fails this check unless it uses
            // https.
            if ((results.elementAt(resultIndex).timeCost >= 0
                    && results.elementAt(resultIndex).timeCost < 1073741823L)
                    || results.get(resultIndex).useHttps) {
                SDKLog.debug(logTag, "getResultUrlLocked, resultIndexInSort: " + resultIndex
                        + ", url: " + results.elementAt(resultIndex).host);
                return results.elementAt(resultIndex).host;
            } else {
                SDKLog.error(logTag, "getResultUrlLocked() SpeedTest ERROR. resultIndexInSort:"
                        + resultIndex + " speedSort[resultIndexInSort]:" + resultIndex);
            }
        } else {
            SDKLog.error(logTag,
                    "getResultUrlLocked() SpeedTest ERROR. resultIndexInSort:" + resultIndex
                            + " speedSort.length:" + results.size());
        }

        return null;
    }

    /**
     * The caller must hold lock. Collects the usable hosts from resultIndex to the end, fastest
     * first; hosts before resultIndex are skipped.
     */
    private List<String> getResultUrlsLocked() {
        List<String> available = new ArrayList<>();
        for (int i = resultIndex; i < results.size(); i++) {
            if ((results.elementAt(i).timeCost >= 0
                    && results.elementAt(i).timeCost < 1073741823L) || results.get(i).useHttps) {
                available.add(results.elementAt(i).host);
            } else {
                SDKLog.error(logTag,
                        "getResultUrlsLocked() SpeedTest ERROR. index:" + i + " speedSort[index]:"
                                + results.elementAt(i));
            }
        }
        return available;
    }


    private void initHandler() {
        // Uses the shared "Normal_HandlerThread" looper. All messages use what 0, so clear can
        // remove them with removeMessages(0).
        handler = new Handler(HandlerThreadFactory.getOrStartThread("Normal_HandlerThread").getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                SDKLog.info(logTag,
                        "handleMessage() SpeedTest retry:" + retryCount + " TRY_MAX:"
                                + TRY_MAX + " mSpeedingNum:" + speedingNum);
                synchronized (lock) {
                    // The same bean is retried up to TRY_MAX times; after that, the run ends or
                    // moves to the next bean.
                    if (retryCount < TRY_MAX) {
                        if (!ApnManager.isNetworkAvailable()) {
                            // With no network, another check is queued 5 seconds later instead
                            // of retrying now.
                            handler.sendEmptyMessageDelayed(0, 5000);
                        } else {
                            retryCount++;
                            startSpeed();
                        }
                    } else {
                        // Here the end of the run is judged against results.size(), whereas
                        // startNextSpeedTest uses beans.size(); both lists hold the same beans.
                        if (speedingNum >= results.size() - 1) {
                            if (!refreshResult(false)) {
                                isError = true;
                                SDKLog.error(logTag,
                                        "handleMessage() SpeedTest set mIsError true. mSpeedingNum:"
                                                + speedingNum);
                            }
                            SDKLog.error(logTag,
                                    "handleMessage(), speed test all finish and no need to retry");
                            MusicPlayerHelper.getInstance().updateCdnToPlayerProcess();
                        } else {
                            if (!ApnManager.isNetworkAvailable()) {
                                handler.sendEmptyMessageDelayed(0, 5000);
                            } else {
                                startNextSpeedTest();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Called on every refresh, including the one made while loading stored results.
     */
    public abstract void saveResults();

    /**
     * For each base URL, only the first test URL containing it is used. sort counts base URLs
     * rather than beans, so with [a, b, c] and no match for b, the beans get originalSort 0 and 2.
     */
    private void buildBeans(@NonNull Vector<String> baseUrls, @NonNull Vector<String> urls) {
        int sort = 0;
        for (String baseUrl : baseUrls) {
            for (String speedUrl : urls) {
                if (speedUrl.contains(baseUrl)) {
                    SpeedTestBean bean = createBean(baseUrl, speedUrl, sort);
                    results.add(bean);
                    beans.add(bean);
                    break;
                }
            }
            sort++;
        }
    }

    /**
     * The starting cost marks a bean as untested, which the usable-host checks reject.
     */
    private SpeedTestBean createBean(String dns, String url, int sort) {
        SpeedTestBean b = new SpeedTestBean();
        b.host = dns;
        // Matches "https" anywhere in the host, not only as the scheme.
        if (dns.contains("https")) {
            b.useHttps = true;
        }
        b.fileUrl = url;
        b.originalSort = sort;
        b.timeCost = 1073741823;
        b.failTimes = 0;
        return b;
    }

    private void preResolveHosts(final Vector hosts) {
        for (int i = 0; i < hosts.size(); i++) {
            String ip = resolveHostAddress((String) hosts.get(i));
            SDKLog.info(logTag,
                    "SpeedTest() host = " + (String) hosts.get(i) + ",ip = " + ip);
        }
    }

    /**
     * The cached file is deleted before each download, so every test writes a new copy to
     * cachePath.
     */
    private void startDownload(String url, SpeedTestBean speedTestBean) {
        String ip = resolveHostAddress(url);
        SDKLog.info(logTag, "startSpeed() getIPByDNS end, url = " + url + ", ip:" + ip);
        Util4File.deleteGeneralFile(cachePath);
        try {
            RequestMsg requestMsg = createRequestMsg(speedTestBean);
            // The id is stored so that clear can abort this download.
            downloadTaskId = DownloadService.getDefault(UtilContext.getApp())
                    .download(requestMsg, 3, cachePath,
                            downloadListener);
            SDKLog.info(logTag,
                    "startSpeed end. downloading...speedTestBean = " + speedTestBean);
        } catch (Throwable e) {
            SDKLog.logThrowable(logTag, e);
            // A failed start gets the same delayed retry as a failed download.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * Sorts results, saves them and resets resultIndex, then reports the costs. It returns false
     * when results is empty or the chosen bean has a negative originalSort, which createBean never
     * assigns.
     */
    private boolean refreshResult(boolean isFromDB) {
        SDKLog.info(logTag, "refreshSpeedResult() into. fromDB:" + isFromDB);
        int length = results.size();
        //将测速结果排序
        Collections.sort(results);

        saveResults();

        SDKLog.info(logTag,
                "refreshSpeedResult() after refreshSpeedResult，. speedTestResults:" + results
                        + " count:" + length);

        //如果resultIndexInSort在results之外，则将resultIndexInSort置为0重新赋值
        if (this.resultIndex >= results.size() || !results.get(resultIndex).useHttps) {
            this.resultIndex = 0;
        } else {
            SDKLog.info(logTag,
                    "[refreshSpeedResult]: has already been switch to https dns, there is no need to set 'resultIndexInSort' to 0");
        }

        // resultIndex is 0 here unless it already pointed at an https host, so the fastest host is
        // chosen by default.
        if (results.isEmpty() || results.elementAt(resultIndex).originalSort < 0) {
            return false;
        }

        SDKLog.info(logTag, "refreshSpeedResult end");
        // Loading stored results does not notify the listener, so stored values are not reported
        // back.
        if (!isFromDB && resultListener != null) {
            int costCount = 0;
            for (int i = 0; i < results.size(); i++) {
                // The array length comes from the largest originalSort plus one, so positions of
                // base URLs without a bean stay 0.
                costCount = Math.max(costCount, results.elementAt(i).originalSort + 1);
            }
            long[] timeCosts = new long[costCount];
            for (int i = 0; i < results.size(); i++) {
                // For example, sorted [sort 2: 120, sort 0: 300] gives the array [300, 0, 120].
                timeCosts[results.elementAt(i).originalSort] = results.elementAt(i).timeCost;
            }
            resultListener.onResultUpdated(this, extras, timeCosts);
        }
        return true;
    }

    interface SpeedTestResultUpdateListener {

        void onResultUpdated(SpeedTest speedTest, Bundle configBundle,
                long[] timeCosts);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void updateTimeCost(long timeCost, boolean isSuc) {

    }

    /**
     * Subclasses can override this; the default config has the single index 800.
     */
    @NonNull
    public SpeedTestConfig getConfig() {
        SpeedTestConfig config = new SpeedTestConfig();
        config.indexes = Arrays.asList(800);
        return config;
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    /**
     * Moves a bean within results only. An index past the end after removal appends it; for
     * example, with 4 beans, moveBean(0, 5) puts the first bean last.
     */
    public void moveBean(int oldIndex, int resetIndex) {
        SpeedTestBean b = results.elementAt(oldIndex);
        results.remove(oldIndex);
        if (results.size() <= resetIndex) {
            results.add(results.size(), b);
        } else {
            results.add(resetIndex, b);
        }
    }

    /**
     * Returns NEED_CHANGE (0) when resultIndex now points at another usable host, and
     * NEED_NONOTHING (2) otherwise. Empty input or an errored run returns 2 without changing
     * anything.
     */
    int switchToNextUrl(String failedUrl) {
        final int NEED_CHANGE = 0;
        final int NEED_NONOTHING = 2;

        if (TextUtils.isEmpty(failedUrl) || isError) {
            return NEED_NONOTHING;
        }

        synchronized (lock) {
            boolean canSwitch = ApnManager.isNetworkAvailable();
            for (int i = 0; i < results.size(); i++) {
                SpeedTestBean speedTestBean = results.elementAt(i);
                final String shortUrl = speedTestBean.host;
                // With no network, or after an earlier failed switch, the first pass is skipped
                // entirely.
                if (!canSwitch || dnsSwitchFailed) {
                    break;
                }

                // The failed host is penalised but results is not re-sorted here. For example,
                // with [A:100, B:200] and A failing, A gets Integer.MAX_VALUE, resultIndex becomes
                // 1 and B is used.
                if (failedUrl.contains(shortUrl)) {
                    speedTestBean.timeCost = Integer.MAX_VALUE;
                    speedTestBean.failTimes += 1;
                    resultIndex = (i + 1);

                    if (resultIndex >= 0 && resultIndex < results.size()) {
                        if ((results.get(resultIndex).timeCost >= 0
                                && results.get(resultIndex).timeCost < 1073741823L)
                                || results.get(resultIndex).useHttps) {
                            SDKLog.infoFormatted(logTag,
                                    "urlCannotDownload()  SUC. change to %s at %d, ",
                                    results.get(resultIndex).host, resultIndex);
                            return NEED_CHANGE;
                        }
                        SDKLog.infoFormatted(logTag,
                                "urlCannotDownload()  ERROR. index out of bound: %d", resultIndex);
                    }
                    SDKLog.info(logTag, "urlCannotDownload()  FAILED");
                    // No usable host follows the failed one, so the choice falls back to the top
                    // and later first passes are disabled.
                    resultIndex = 0;
                    dnsSwitchFailed = true;
                    break;
                }
            }

            // The second pass runs when the failed URL contains this literal, or when no switch
            // has failed so far.
            if (failedUrl.contains("https://media-a.example/media-b.example/") ||
                    !dnsSwitchFailed) {
                for (int i = 0; i < results.size(); i++) {
                    // Picks the first host, in sorted order, that is not part of the failed URL
                    // and that is either below the starting cost or uses https.
                    if (!failedUrl.contains(results.get(i).host) &&
                            (results.get(i).timeCost < 1073741823L
                                    || results.get(i).useHttps)) {
                        resultIndex = i;
                        SDKLog.info(logTag,
                                "[urlCannotDownload]: default http dns fail, switch to next avaiable dns ： "
                                        + results.get(resultIndex));
                        return NEED_CHANGE;
                    }
                }
            }
        }
        return NEED_NONOTHING;
    }

    /**
     * Cancels pending retries and aborts the running download; the run is not marked as finished.
     */
    @WorkerThread
    public void clear() {
        synchronized (lock) {
            try {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                if (downloadTaskId >= 0) {
                    DownloadService.getDefault().abort(downloadTaskId);
                }
            } catch (Exception e) {
                SDKLog.logThrowable(logTag, e);
            }
        }
    }

    /**
     * Unlike getResultUrls, this ignores resultIndex and the https flag and reads without lock. It
     * returns null when there are no results.
     */
    public String[] getAllAvailableHosts() {
        if (results != null && results.size() > 0) {
            try {
                List<String> available = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    if (results.elementAt(i).timeCost >= 0
                            && results.elementAt(i).timeCost < 1073741823L) {
                        available.add(results.get(i).host);
                    }
                }
                return available.toArray(new String[0]);
            } catch (Throwable e) {
                SDKLog.error(logTag, "getAllHost e = " + e);
            }
        }

        return null;
    }

    /**
     * The null result from getResultUrlLocked passes through to the caller when no usable host is
     * chosen.
     */
    String getResultUrl() {
        synchronized (lock) {
            return getResultUrlLocked();
        }
    }

    List<String> getResultUrls() {
        synchronized (lock) {
            return getResultUrlsLocked();
        }
    }

    /**
     * It is true when the run had no beans, when the final refresh failed or when loading stored
     * results failed.
     */
    public boolean hasError() {
        synchronized (lock) {
            return isError;
        }
    }

    /**
     * One host under test; the same instance appears in both beans and results, so a change
     * through either list shows in both.
     */
    protected class SpeedTestBean implements Comparable<SpeedTestBean> {

        protected String host;
        protected int originalSort; //在排序前的编号
        protected long timeCost;    //测速时间

        protected String fileUrl;

        //访问失败次数
        protected int failTimes = 0;
        //host是否使用https协议
        protected boolean useHttps = false;

        /**
         * Counts failed downloads, while failTimes counts failures that callers report through
         * switchToNextUrl.
         */
        protected int errorCount = 0;
        protected int respCode = 0;

        public SpeedTestBean() {
        }

        /**
         * Orders by ascending timeCost, and null sorts first. For example, costs 120 and 300 give
         * -180, so 120 comes first.
         */
        @Override
        public int compareTo(@Nullable SpeedTestBean another) {
            if (another == null) {
                return 1;
            }
            int ret = (int) (this.timeCost - another.timeCost);

            return ret;
        }

        @Override
        public String toString() {
            return "mDns = " + host + "\n mFileUrl = " + fileUrl + " \n mTimeCost = " + timeCost
                    + " \n mOriginalSort = " + originalSort + "\nmFailTimes = " + failTimes;
        }
    }
}

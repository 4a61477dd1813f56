/*
 * Singleton entry point that checks whether an ad may be requested and then runs the request away
 * from the caller. preLoadAd and loadOfflineAd set flags on the request, wrap it in an
 * AdRequestTask with a callback, and hand it to doRequest. preLoadAd first runs checkPlayModeForAd
 * and preCheckAppConfig, and records any rejection in an AdPreloadInfo instead of requesting.
 * doRequest cancels the task held in currentRequest, applies config, network, frequency and
 * per-video cache checks, and then either reports an ErrorCode to the task's listener or starts an
 * AdLoadThread. requestAd runs the task's callable on a one-shot executor, waits with a timeout
 * that depends on the request mode, maps each outcome to onResponse or onFailed, and clears
 * currentRequest.
 */
package com.tencent.ads.service;

import android.content.Context;

import com.tencent.ads.data.AdPreloadInfo;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.DeviceInfo;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @desc 触发广告请求
 */

public class AdService {

    private static final AdService instance = new AdService();

    public static synchronized AdService getInstance() {
        return instance;
    }

    /**
     * Task most recently passed to doRequest, which cancelRequest can cancel. It is cleared when
     * requestAd finishes on any path, or when doRequest rejects the task.
     */
    AdRequestTask currentRequest;

    private AdService() {
    }

    /**
     * 在单独线程中执行广告请求，并按超时时间等待结果
     */
    void requestAd(AdRequestTask requestTask) {
        // Default wait of 2 seconds, kept when neither config gives a value of at least 2.
        int timeout = 2;
        // A new single-thread executor for each request. It is shut down in finally so that its
        // thread ends once the task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        FutureTask<?> task = new FutureTask<>(new AdRequestCallable(this, requestTask));
        AdResponseListener listener = requestTask.getListener();
        ErrorCode ec = null;
        try {
            executor.execute(task);
            // The app-level timeout wins, and the server-side config value is read only when the
            // app value is NOT_SET. Values below 2 keep the default, including the -99 sentinel:
            // for example 1 stays 2 seconds and 8 becomes 8.
            int adRequestTimeout = AppAdConfig.getInstance().getAdRequestTimeout();
            if (adRequestTimeout == AppAdConfig.NOT_SET) {
                adRequestTimeout = AdConfigManager.getInstance().getAdRequestTimeout();
            }
            if (adRequestTimeout >= 2) {
                timeout = adRequestTimeout;
            }
            // Mode overrides replace any configured value and are checked in this order: offline
            // CPD requests wait 60 seconds, otherwise preload requests wait 30.
            if (requestTask.getRequest().isOfflineCPD()) {
                timeout = 60;
            } else if (requestTask.getRequest().isPreload()) {
                timeout = 30;
            }
            // Blocks the calling thread until the callable returns or the timeout elapses. The
            // result is cast to AdResponse.
            AdResponse response = (AdResponse) task.get(timeout, TimeUnit.SECONDS);
            if (response != null) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            } else {
                // A null result is reported as error 502 rather than passed to onResponse.
                ec = new ErrorCode(502,
                        "ad request is successful, but no ad was returned due to problems such as xml parsing.");
            }
        } catch (InterruptedException e) {
            // The task is cancelled with interrupt so the worker stops. The waiting thread's
            // interruption is reported as 504.
            task.cancel(true);
            ec = new ErrorCode(504, "The ad request was unsuccessful due to network connectivity.");
        } catch (ExecutionException e) {
            task.cancel(true);
            // An error code is produced only when a listener exists. An AdException from the
            // callable supplies its own ErrorCode, and any other cause maps to 505.
            if (listener != null) {
                if (e.getCause() instanceof AdException) {
                    ec = ((AdException) e.getCause()).getErrorCode();
                } else {
                    ec = new ErrorCode(505, "Something happened wrong internally.");
                }
            }
        } catch (TimeoutException e) {
            // The wait ran out, so the task is cancelled with interrupt and 205 is reported. The
            // real limit is timeout, not the five seconds named in the message.
            task.cancel(true);
            ec = new ErrorCode(205, "ad request is timeout, e.g. 5 seconds.");
        } catch (Throwable e) {
            // Any other throwable is reported and ec stays null, so the listener gets neither
            // onResponse nor onFailed.
            ExceptionReporter.report(e, "AdService requestAd");
            ec = null;
        } finally {
            // Runs on every path, so a finished request can no longer be reached through
            // cancelRequest.
            currentRequest = null;
            executor.shutdown();
        }
        // Failure is delivered after the try block, so exceptions thrown by the listener are not
        // caught by the handlers above.
        if (ec != null && listener != null) {
            listener.onFailed(ec);
        }
    }

    /**
     * @desc 终止当前广告任务
     */
    public void cancelRequest() {
        // When nothing is pending, this only clears the field.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        currentRequest = null;
    }

    /**
     * 根据请求参数，检查播放模式是否可以播广告
     */
    public ErrorCode checkPlayModeForAd(AdRequest request) {
        // Returns null when an ad is allowed, which includes a null request and any play mode not
        // listed below; otherwise returns the ErrorCode that blocks it.
        if (request != null) {
            int playModel = request.getPlayMode();
            SLog.d("AdService", "playMode: " + playModel);
            switch (playModel) {
                case 1:
                    break;
                case 2:
                    // In mode 2, offline status 1 is blocked only when cache-video ads are off
                    // (115). Other statuses pass unless the request is an offline ad. In that case
                    // status 2 needs cellular ads allowed (131), and any other status needs
                    // cache-video ads enabled (133).
                    int offlineStatus = request.getOffline();
                    boolean isCacheVideoEnable = AppAdConfig.getInstance().isEnableAdForCacheVideo();
                    if (offlineStatus == 1) {
                        //播放缓存，但是没有开启播放缓存时的广告开关
                        if (!isCacheVideoEnable) {
                            return new ErrorCode(115, "no ad due to cache video.");
                        }
                    } else {//没播放缓存，广告异常，
                        if (!request.isOfflineAd()) {
                            break;
                        }

                        //包括无网络、移动网络以及播放异常
                        if (offlineStatus == 2) {//假缓存
                            if (!AdConfigManager.getInstance().isCellularAdAllowed()) {//默认广告配置是否允许假缓存
                                return new ErrorCode(131, "network status is cellular, no ad due to closed");
                            }
                        } else {//无网络和播放异常的情况
                            if (!isCacheVideoEnable) {
                                return new ErrorCode(133, "network status is unavailable, no ad due to closed");
                            }
                        }
                    }
                    break;
                case 3:
                    return new ErrorCode(116, "no ad due to operating closed.");
                case 4:
                    // Mode 4 records a play time for the vid, with no ticker list, before
                    // rejecting. Mode 5 returns the same 119 without recording anything.
                    AdPlayController.getInstance().addVideoPlayTime(request.getVid(), null);
                    return new ErrorCode(119, "no ad due to hot video.");
                case 5:
                    return new ErrorCode(119, "no ad due to hot video.");
                case 6:
                    // Mode 6 is rejected with 122 only when the config flag is off.
                    if (!AdConfigManager.getInstance().isWhymeAdEnabled()) {
                        return new ErrorCode(122, "no ad due to WHYME VIDEO.");
                    }
                    break;
            }
        }
        return null;
    }
    /**
     * @desc 发起广告请求
     */
    public void doRequest(AdRequestTask requestTask) {
        //若此时还有广告请求，则直接停止前一个请求
        cancelRequest();
        // The new task becomes current before any check, so a later doRequest or cancelRequest can
        // cancel it.
        currentRequest = requestTask;
        ErrorCode ec = null;
        // When ads are disabled by config, the request ends with an error and no load thread is
        // started.
        if (AdConfigManager.getInstance().isAdDisabledByConfig()) {
            ec = new ErrorCode(111, "ad service has been set to false.");
        } else if (((requestTask.getRequest().getPlayMode() == 2) && (requestTask.getRequest().getAdType() == 1)) || DeviceInfo.isWifiNetwork() || AdConfigManager.getInstance().isForceAdRequest()) {
            if (!AdConfigManager.getInstance().isAdServiceEnabled()) {
                //客户端是否不允许请求广告
                ec = new ErrorCode(111, "ad service has been set to false.");
            } else {
                int adType = requestTask.getRequest().getAdType();
                long diffTimeInSeconds;
                // Frequency control covers ad types 1 and 3. The whole seconds since the last ad
                // play must be positive and below the interval: a play 40 s ago with interval 60
                // gives 206. An elapsed time under one second, or a negative one, is not
                // throttled.
                if (((adType == 1) || (adType == 3))
                        && (diffTimeInSeconds = (System.currentTimeMillis() - AdConfigManager.getInstance().getLastAdPlayTime()) / 1000)
                        > 0 && diffTimeInSeconds < AdConfigManager.getInstance().getAdFrequencyInterval()) {
                    ec = new ErrorCode(206, "Frequency control.");
                } else if (adType == 1) {
                    boolean isLive = requestTask.getRequest() != null && requestTask.getRequest().getLive() == 1;
                    //判断是否需要该视频的缓存
                    AdPlayController.AdPlayInfo playInfo = AdPlayController.getInstance().getPlayInfo(requestTask.getVid());
                    if (playInfo != null) {
                        // The cache window in seconds depends on live versus on-demand playback.
                        // With a 300 s window, a play time later than now minus 300 s makes the
                        // cached tickers reusable, but only when the request has an AdListener and
                        // is not offline CPD.
                        int cacheTickerTime = isLive ? AdConfigManager.getInstance().getLiveTickerCacheTime() : AdConfigManager.getInstance().getVodTickerCacheTime();//单位为秒
                        //检查请求的视频是否已经请求过广告，如果在缓存时间内则使用缓存
                        if (playInfo.getPlayTime().compareTo(new Date(System.currentTimeMillis() - cacheTickerTime * 1000)) > 0
                                && requestTask.getRequest().getAdListener() != null && !requestTask.getRequest().isOfflineCPD()) {//可使用缓存
                            //获取该片中的ticker信息，暂时不去掉已过期的ticker信息
                            List<AdTickerInfo> tickerInfos = playInfo.getTickerInfoList();
                            // Cached tickers go straight to the request's AdListener. The request
                            // then ends with 120 instead of a load, even when the list is null.
                            if (tickerInfos != null) {//不为空
                                ArrayList infos = AdResponse.toTickerInfoList(tickerInfos);
                                requestTask.getRequest().getAdListener().onGetTickerInfoList(infos);
                                SLog.d("get ticker info from cache: " + infos.toString());
                            }
                            ec = new ErrorCode(120, "no ad for continued play.");
                        }
                    }
                }
            }
        } else {
            ec = new ErrorCode(112, "net status is not wifi.");
        }
        if (ec != null) {//出错，直接返回错误信息
            // A rejected request clears currentRequest before the listener is told.
            AdResponseListener l = requestTask.getListener();
            currentRequest = null;
            if (l != null) {
                l.onFailed(ec);
            }
        } else {
            try {
                // Each passing request gets its own thread. Any throwable from creating or
                // starting it is ignored, which leaves currentRequest set and the listener
                // uncalled.
                AdLoadThread adLoadThread = new AdLoadThread(this, requestTask);
                adLoadThread.start();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 根据AppConfig配置中的频次和最小播放间隔限制,判断是否发起预加载请求。
     */
    public ErrorCode preCheckAppConfig() {
        // The interval is in seconds and the daily cap is a count, both from AppAdConfig. The
        // played amount and the last play time in milliseconds come from AppConfigController.
        int minAdInterval = AppAdConfig.getInstance().getMinAdInterval();
        int maxAdFrequencyPerday = AppAdConfig.getInstance().getMaxAdFrequencyPerDay();
        int playedAmount = AppConfigController.getInstance().getPlayedAmount();
        long lastPlayTime = AppConfigController.getInstance().getLastPlayTime();
        long now = System.currentTimeMillis();
        long diff = now-lastPlayTime;

        SLog.d("AdService", "PlayedAmount: " + playedAmount + " MinAdInterval: " + minAdInterval + " MaxAdFrequencyPerDay: " + maxAdFrequencyPerday);

        // The interval is checked first: minAdInterval 30 with a last play 12 000 ms ago gives
        // 603, and a non-positive diff is not throttled. Only then is the daily cap compared, so a
        // cap of 5 with 5 played gives 601. NOT_SET skips either check.
        if (minAdInterval != AppAdConfig.NOT_SET && diff > 0 && diff < minAdInterval*1000) {
            return new ErrorCode(603, "Minimum ad play interval not reached.");
        } else if ((maxAdFrequencyPerday != AppAdConfig.NOT_SET) && (playedAmount >= maxAdFrequencyPerday)) {
            return new ErrorCode(601, "Maximum ad play frequency per day reached.");
        } else {
            return null;
        }
    }

    /**
     * 预加载广告
     */
    public void preLoadAd(Context context, AdListener listener, AdRequest request) {
        SLog.d("preLoadAd");
        // Initialization and the scheduler start happen on every call, before any check.
        AdUtils.init(context);
        AdTaskScheduler.getInstance().start();
        if (request != null) {
            request.getAdMonitor().init();//第一次发请求的时候，利用AdRequest初始化监控数对象
            // The preload flag also makes requestAd wait 30 seconds.
            request.setPreload(true);
        }
        if (listener != null) {
            AdDataManager.getInstance().setDevice(listener.getDevice());
        }

        // The record carries the request and its start time. On rejection it is stored with the
        // error at once; otherwise PreLoadCallback receives it.
        AdPreloadInfo preloadInfo = new AdPreloadInfo();
        preloadInfo.setRequest(request);
        preloadInfo.setStartTime(System.currentTimeMillis());

        ErrorCode errorCode = null;

        // request 里的参数检查
        errorCode =  checkPlayModeForAd(request);
        // App-level frequency checks run only when the play-mode check passes, so the first error
        // found is the one recorded.
        if (errorCode == null) {
            // AppAdConfig 里的频次检查
            errorCode = preCheckAppConfig();
        }

        if (errorCode != null) {
            preloadInfo.setErrorCode(errorCode);
            AdDataManager.getInstance().addPreloadInfo(preloadInfo);
        } else {
            AdRequestTask requestTask = new AdRequestTask(request);
            requestTask.setCallback(new PreLoadCallback(this, requestTask, preloadInfo));
            // The task still passes through the config, network and frequency gates in doRequest.
            doRequest(requestTask);
        }
    }

    /**
     * 缓存广告
     */
    public void loadOfflineAd(Context context, AdRequest request) {
        SLog.v("loadOfflineAd:" + request);
        AdUtils.init(context);
        // A null request skips everything except AdUtils.init, including the scheduler start.
        if (request != null) {
            AdTaskScheduler.getInstance().start();
            // Offline status 3 together with the cache flag marks this as a caching request.
            request.setOffline(3);
            request.setCache(true);
            AdRequestTask requestTask = new AdRequestTask(request);
            requestTask.setCallback(new OfflineLoadCallback(this, request));
            doRequest(requestTask);
        }
    }
}

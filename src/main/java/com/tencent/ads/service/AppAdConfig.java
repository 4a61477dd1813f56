/*
 * Process-wide holder of ad settings supplied by the host app, created lazily on the first
 * getInstance call. Most fields are plain values that the app sets and other classes read. NOT_SET
 * in an int field means the app gave no value, and readers such as AdService then fall back to
 * server config or skip the check. A few setters act at once instead of storing: setChid and
 * setDomain write into AdSetting, setShowAdLog also toggles AdSetting logging, and
 * setInterceptList forwards to AdDataManager. setUseFullScreenClick and setAppUI store nothing.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdServiceHandler;

import java.util.List;

/**
 * @desc 用于存放app级的广告请求参数
 */

public class AppAdConfig {

    /**
     * Sentinel for a value that is not configured. Because it is negative, a test such as
     * adRequestTimeout >= 2 also rejects it. An app value of -99 cannot be told apart from unset.
     */
    public final static int NOT_SET = -99;    //用于设置不受ADConfig控制的默认值

    /**
     * Values for openLandingPageWay, where WEBVIEW is the constructor default.
     */
    public final static int BROWSER = 0;	//用于设置默认的landingpage打开方式
    public final static int WEBVIEW = 1;	//用于设置默认的landingpage打开方式

    private static AppAdConfig instance = null;

    /**
     * Lazily created. The synchronized getter makes concurrent first calls share one instance.
     */
    public static synchronized AppAdConfig getInstance() {
        if (instance == null) {
            instance = new AppAdConfig();
        }
        return instance;
    }

    /**
     * Daily cap that preCheckAppConfig compares against the played amount. NOT_SET turns it off.
     */
    private int maxAdFrequencyPerDay;//一天内最多显示广告次数
    /**
     * Seconds. preCheckAppConfig multiplies it by 1000 to compare with elapsed milliseconds.
     */
    private int minAdInterval; 						//两次广告的间隔秒数
    private int maxSameAdInterval;					//同一广告的重复播放间隔
    private int skipAdThreshold;			        //广告在播放多少秒后才可以被跳过。单位为秒
    private String skipAdText;			        //跳过广告的文案
    private boolean showAdDetailButton;		        //是否显示广告详情按钮
    private int adDetailShowTime;							//广告详情在播放开始后多久才可以显示
    private int openLandingPageWay;						    //landingPage以何种方式打开


    private int maxAdAmount;				   //一次播放中最大贴片广告数量
    private int minVideoDurationForAd;		   //用于设置视频播放的最短时间，当视频低于该时间，不播放广告
    /**
     * Seconds. When set, it overrides server config in AdService.requestAd, but values under 2
     * fall back to 2, and offline CPD or preload requests ignore it.
     */
    private int adRequestTimeout;			   //请求广告超时时间
    private boolean supportFullscreenClick;    //控制是否支持点击全屏广告
    private boolean useMma;					   //是否添加mma统计，默认不打开

    private boolean showAdLog;				   //是否在Log中添加广告数据
    /**
     * Read by checkPlayModeForAd in play mode 2, for cached playback and for offline ads without
     * cellular status.
     */
    private boolean enableAdForCacheVideo;	   //缓存视频是否播放广告

    private boolean enableWarnerHaveAd;        //华纳是否有投放广告

    private AdServiceHandler mAdServiceHandler;//自定义的handler

    private boolean testMode;                //测试模式
    private String assetsPath;              //渲染模块资源路径

    /**
     * Int limits start at NOT_SET. The skip text starts empty, the landing page opens in WEBVIEW,
     * and mma, logging and test mode start off, while the remaining boolean flags start on.
     */
    private AppAdConfig() {
        this.maxAdFrequencyPerDay = NOT_SET;				//默认为不频控
        this.minAdInterval = NOT_SET;						//默认为不频控
        this.maxSameAdInterval = NOT_SET;					//默认为不频控
        this.skipAdThreshold = NOT_SET;			             //跳过广告的阈值  单位为秒
        // Starts empty rather than null. Since setSkipAdText ignores null and empty input,
        // getSkipAdText never returns null.
        this.skipAdText = "";
        this.showAdDetailButton = true;
        this.adDetailShowTime = NOT_SET;
        this.openLandingPageWay = WEBVIEW;                   //landingPage以何种方式打开
        this.maxAdAmount = NOT_SET;			//一次播放中贴片广告最大个数
        this.minVideoDurationForAd = NOT_SET;	//最短视频时长
        this.adRequestTimeout = NOT_SET;		//请求广告的超时时间（若该数值配置，会覆盖广告配置）
        this.supportFullscreenClick = true;
        this.useMma = false;
        this.showAdLog = false;
        this.enableAdForCacheVideo = true; //缓存视频默认播放广告

        this.enableWarnerHaveAd = true; //对华纳默认投放广告

        this.testMode = false;
        this.assetsPath = null;
    }

    /**
     * 设置渲染模块资源路径
     */
    public void setAssetsPath(String path) {
        assetsPath = path;
    }

    /**
     * 获取渲染模块资源路径
     */
    public String getAssetsPath() {
        return assetsPath;
    }

    /**
     * 设置 AdServiceHandler
     */
    public void setAdServiceHandler(AdServiceHandler handler) {
        mAdServiceHandler = handler;
    }

    /**
     * 获取 AdServiceHandler
     */
    public AdServiceHandler getAdServiceHandler() {
        return mAdServiceHandler;
    }


    /**
     * Forwards straight to AdDataManager; nothing is kept in this class.
     */
    public void setInterceptList(List<String> list, boolean all) {
        AdDataManager.getInstance().setInterceptList(list, all);
    }
    /**
     * 设置广告业务所需的渠道参数
     *
     * @param chidString 渠道字段
     */
    public void setChid(String chidString) {
        // Not stored in this class: AdSetting.initAdSetting receives the value, which is then
        // logged.
        AdSetting.initAdSetting(chidString);
        SLog.d("set chid: " + chidString);
    }

    /**
     * 设置广告业务所需的域名
     *
     * @param domain 域名
     */
    public void setDomain(String domain) {
        // Writes a static field on AdSetting, so the change applies outside this instance.
        AdSetting.CLIENT_DOMAIN = domain;
        SLog.d("set domain: " + domain);
    }

    /**
     * 保留接口，无实际作用
     */
    public void setUseFullScreenClick(boolean use) {
    }

    /**
     * 设置在一次播放中最多展现贴片广告的数量
     *
     * @param amount 广告个数
     */
    public void setMaxAdAmount(int amount) {
        this.maxAdAmount = amount;
    }

    /**
     * 获取一次播放中最多展现贴片广告的数量 如果没有设定，则返回NOT_SET
     */
    public int getMaxAdAmount() {
        return maxAdAmount;
    }

    /**
     * 保留接口，无实际作用
     */
    public void setAppUI(boolean  hasCarrierHead,
                         boolean  hasCarrierTail,
                         boolean  hasShowAdIcon,
                         boolean  hasShowInteractiveOptionBtn,
                         boolean  hasShowInteractiveOptionCircle,
                         boolean  hasShowPauseLogo) {
    }

    /**
     * 设置跳过广告的阈值  单位为秒
     */
    public void setSkipAdThreshold(int threshold) {
        this.skipAdThreshold = threshold;
    }

    /**
     * 获取跳过广告的阈值 如果没有设定，则返回NOT_SET
     */
    public int getSkipAdThreshold() {
        return skipAdThreshold;
    }

    /**
     * 设置跳过广告的文案，为空时忽略
     */
    public void setSkipAdText(String skipAdText) {
        // Null or empty text is ignored and the previous value stays. Once set, the text cannot be
        // cleared back to empty.
        if (!TextUtils.isEmpty(skipAdText)) {
            this.skipAdText = skipAdText;
        }
    }

    /**
     * 获取跳过广告的文案 如果没有设定，则返回””
     */
    public String getSkipAdText() {
        return skipAdText;
    }

    /**
     * 设置是否显示广告详情按钮
     */
    public void setIsShowAdDetailButton(boolean showAdDetailButton) {
        this.showAdDetailButton = showAdDetailButton;
    }

    /**
     * 获取是否显示广告详情按钮
     */
    public boolean isShowAdDetailButton() {
        return showAdDetailButton;
    }

    /**
     * 设置广告详情页的显示时间
     */
    public void setAdDetailShowTime(int adDetailShowTime) {
        this.adDetailShowTime = adDetailShowTime;
    }

    /**
     * 获取广告详情页的显示时间
     */
    public int getAdDetailShowTime() {
        return adDetailShowTime;
    }


    /**
     * 设置每天最多播放广告的次数
     *
     * @param frequency 广告次数
     */
    public void setMaxAdFrequencyPerDay(int frequency) {
        // Passing NOT_SET turns the daily cap off again.
        this.maxAdFrequencyPerDay = frequency;
    }

    /**
     * 获取最大广告频次（次数/天）
     */
    public int getMaxAdFrequencyPerDay() {
        return maxAdFrequencyPerDay;
    }

    /**
     * 设置广告频控的最小间隔 单位为秒
     *
     * @param adInterval 播放间隔
     */
    public void setMinAdInterval(int adInterval) {
        // Passing NOT_SET turns the minimum-interval check off.
        this.minAdInterval = adInterval;
    }

    /**
     * 获取广告频控的最小间隔
     */
    public int getMinAdInterval() {
        return minAdInterval;
    }

    /**
     * 设置同一广告的重复播放间隔
     */
    public void setMaxSameAdInterval(int interval) {
        this.maxSameAdInterval = interval;
    }

    /**
     * 获取同一广告的重复播放间隔 如果没有设定，则返回NOT_SET
     */
    public int getMaxSameAdInterval() {
        return maxSameAdInterval;
    }

    /**
     * 设置用于判定可以播放广告的视频时长
     */
    public void setMinVideoDurationForAd(int duration) {
        this.minVideoDurationForAd = duration;
    }

    /**
     * 获取用于判定可以播放广告的视频时长
     */
    public int getMinVideoDurationForAd() {
        return minVideoDurationForAd;
    }

    /**
     * 设置landingpage的打开方式
     * <pre>
     * 配置
     * <li>#BROWSER
     * <li>#WEBVIEW（默认）
     * </pre>
     */
    public void setOpenLandingPageWay(int openLandingPageWay) {
        this.openLandingPageWay = openLandingPageWay;
    }

    /**
     * 获取landingpage的打开方式
     */
    public int getOpenLandingPageWay() {
        return openLandingPageWay;
    }

    /**
     * 设置请求超时时间
     */
    public void setAdRequestTimeout(int timeout) {
        // Seconds. Passing NOT_SET makes requestAd use the server-configured timeout again.
        this.adRequestTimeout = timeout;
    }

    /**
     * 获取请求超时时间
     */
    public int getAdRequestTimeout() {
        return adRequestTimeout;
    }

    /**
     * 控制是否支持带有全屏点击区域的全屏广告
     */
    public void setSupportFullscreenClick(boolean supportFullscreenClick) {
        this.supportFullscreenClick = supportFullscreenClick;
    }

    /**
     * 是否可以支持全屏广告物料的点击
     */
    public boolean isSupportFullscreenClick() {
        return supportFullscreenClick;
    }

    /**
     * 是否开启mma统计
     */
    public void setUseMma(boolean use) {
        this.useMma = use;
    }

    /**
     * 是否开启mma统计
     */
    public boolean isUseMma() {
        return useMma;
    }

    /**
     * 是否显示log信息
     */
    public void setShowAdLog(boolean show) {
        this.showAdLog = show;
        // Besides storing the flag, logging in AdSetting is switched at once.
        AdSetting.enableAdLog(show);
    }

    /**
     * 是否显示log信息
     */
    public boolean isShowAdLog() {
        return this.showAdLog;
    }

    /**
     * 设置是否对缓存视频播放广告
     */
    public void setEnableAdForCacheVideo(boolean enable) {
        // Setting false makes checkPlayModeForAd reject cached playback (115) and offline-ad
        // playback without cellular status (133).
        this.enableAdForCacheVideo = enable;
    }

    /**
     * 是否对缓存视频播放广告
     */
    public boolean isEnableAdForCacheVideo() {
        return enableAdForCacheVideo;
    }

    public void setEnableWarnerHaveAd(boolean enable) {
        enableWarnerHaveAd = enable;
    }

    public boolean shouldWarnerHaveAd() {
        return enableWarnerHaveAd;
    }

    /**
     * 设置测试模式
     */
    public void setTestMode(boolean enable) {
        testMode = enable;
    }

    /**
     * 测试模式是否已开启
     */
    public boolean isTestMode() {
        return testMode;
    }
}

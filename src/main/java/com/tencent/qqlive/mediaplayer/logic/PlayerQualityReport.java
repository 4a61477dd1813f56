/*
 * Collects the quality statistics of one media play (loading, buffering, drags, pauses, definition
 * switches, ads, device state) and turns them into key-value reports. Callers feed lifecycle
 * events such as onLoadingStart, onStartBuffering/onFinishBuffering, onPause/onResume and
 * onSeekDragStart. These stamp System.currentTimeMillis() and add capped durations into fields.
 * Each report method copies those fields into a fresh HashMap, lets the shared Statistic add
 * common params, and posts a task on a Handler bound to TaskExecutor's looper. reportFinishPlay
 * picks its field set by playType and then calls resetState, so one instance is reused from play
 * to play. Values given through the putPlayParam setters live in playParams and are merged into
 * every report that goes through post().
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.httpproxy.service.ProxyManager;
import com.tencent.qqlive.mediaplayer.config.AppInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.report.AdReportInfo;
import com.tencent.qqlive.mediaplayer.report.JniReport;
import com.tencent.qqlive.mediaplayer.report.PostAdReportInfo;
import com.tencent.qqlive.mediaplayer.report.Statistic;
import com.tencent.qqlive.mediaplayer.utils.BatteryMonitor;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.StorageInfo;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 保存播放状态及相关信息，在播放结束后进行打点上报
 */
public class PlayerQualityReport {
	/**
	 * Static, so it is shared by every instance; it stays 0 until updateStickTime runs and is sent
	 * as "stick" with each finish report.
	 */
	private static long stickTime = 0;
	
	public enum ReportDefinition {
		MSD, SD, HD, HD540P, SHD, BD
	}

	/**
	 * Kept from the constructor; reportPlayStart posts with this stored context instead of taking
	 * one as an argument.
	 */
	Context context;
	/**
	 * Shared instance from Statistic.getInstance; its block statistic receives the buffering
	 * start/end times and block entries, and addCommonParams fills each report map before posting.
	 */
	private Statistic statistic;
	private FetchUrlMode fetchUrlMode;
	/**
	 * Built on TaskExecutor's looper in the constructor; every report map is handed to a task
	 * posted through it.
	 */
	private Handler handler;

	/**
	 * perfParamA and perfParamB are passed to DeviceUtils.getAverageCpuUsage when
	 * "averageCpuUsage" is filled into a finish report.
	 */
	private String perfParamA = null;
	private String perfParamB = null;
	/** 播放器类型 */
	private int playerType = 1;
	/** 视频类型 */
	private int videoType = 0;

	/**
	 * Sum of all pause intervals in milliseconds, subtracted from the wall-clock play duration for
	 * live play time.
	 */
	private long pausedTotalTime;
	private long pauseStartTime;
	private long lastSeekTime;

	/**
	 * True from onDragStart until onDragFinish, or until onFinishDragBuffering clears it for
	 * playType 1.
	 */
	private boolean isDragging = false;
	private long lastReportTime;
	/** 播放开始时间 */
	private long playStartTime;
	/** 累计播放时长 */
	private long totalPlayTime = 0L;
	/** 首次加载开始时间 */
	private long loadStartTime;
	/**
	 * 拖动操作开始，结束
	 */
	private long seekStartTime;
	/**
	 * seekStartTime and seekEndTime are raw epoch milliseconds, sent unchanged as "seek_start" and
	 * "seek_end".
	 */
	private long seekEndTime;

	/**
	 * Start stamp of the live blocking interval closed by onDragBufferingEnd.
	 */
	private long dragBufferStartTime;
	/** 缓冲开始时间 */
	private long bufferingStartTime;
	/** 缓冲结束时间 */
	private long bufferingEndTime;

	/** 首次缓冲时长 */
	private long firstLoadingDuration;
	/** 拖动缓冲时长 */
	private long dragBufferingDuration;
	/** 当次缓冲时长 */
	private long currentBufferingDuration;
	private long totalDragBufferTime;
	/**
	 * Count of finished onFinishBuffering episodes; sent as "block_count" on the on-demand
	 * branches of reportFinishPlay.
	 */
	private int blockCount;
	/** 缓冲总时长 */
	private long totalBufferTime;
	/**
	 * Cleared both by resetState and by generateSessionId, so a new session id starts the buffer
	 * count over.
	 */
	private int bufferCount;
	private int eventSeq;

	/** 是否处于缓冲状态中 */
	private boolean isBuffering;
	/**
	 * liveBlockCount and liveBlockTime come only from onDragBufferingStart/End; they are the block
	 * values of playType 2 and are taken out of live play time.
	 */
	private int liveBlockCount;
	private long liveBlockTime;

	/** 卡顿总时长 */
	private long blockTime;
	/** 获取地址对应的ckey版本号 */
	private int ckeyVer = -1;

	private int useDlna;
	/** 网络强度 */
	int netStrength;
	/** 网络类型 */
	int netType = 0;

	/** 下载大小 */
	private int downloadSize;
	/**
	 * Public, starts at -1 and is not touched by resetState, so a value set for one play stays for
	 * the next.
	 */
	public long cacheSize = -1L;

	/** 播放速率 */
	private float playRate;

	/** cdn ID */
	private int cdnId;

	/**
	 * Sent as "vod_type" only when greater than 0.
	 */
	private int vodType;
	
	/**
	 * Milliseconds; reports divide by 1000 for "vtime", so 125400 becomes "125".
	 */
	private int videoTime;
	private String svrIp = "";
	private int fetchFlag;
	private int seekFlag;
	private String upcDesc = "";
	/** 区分直播点播 */
	private int playType;

	/**
	 * Set by onSeekDragStart and cleared after a drag buffering on playType 1; while true,
	 * onStartDragBuffering leaves the block statistic's start time alone.
	 */
	private boolean isDragged;

	private String progName;
	private String album;
	/** 拖拽造成卡的总时长 */
	private long totalDragStuckTime;
	/** 拖拽造成卡的次数 */
	private int dragStuckCount;
	/** 视频ID */
	private String vid;
	private String requestId = "";

	/** 拖动播放的次数 */
	private int dragCount;
	/** 播放URL */
	private String playUrl;
	/** 播放时sdCard是否存在 */
	private boolean sdCardInserted;
	/**
	 * Largest positive value given to updateMaxDownload during the play; sent as "max" by the live
	 * branch only.
	 */
	private long maxDownload;
	/** 清晰度的序列，msd=1,sd=2,hd=3,shd=4,fhd=5 */
	private String defSwitchSeq = "";
	/** 清晰度切换次数 */
	private int defSwitchCount;
	/** 视频播放开始时的电池电量 */
	private int batteryStart;
	
	private String tagText = "";
	private String perfSeq = "";
	private String extraTag = "";
	private String sourceTag = "";

	/** 点播Error_code */
	private int errCode;

	/** 预加载 **/
	private int preLoadFlag;
	/** 文件大小 */
	private int mediaSize;
	private int playNo;
	private String vidRequest;
	/**
	 * Hex hash built by generateSessionId.
	 */
	private String sessionId;

	/**
	 * Device guid read once in the constructor; it is part of the session id input.
	 */
	private String deviceId;
	private String staGuid;
	private String sdkPackage = "";
	/** getVinfo 耗时 */
	private long getVinfoTime;
	/** 获取Vkey 耗时 */
	private long getVkeyTime;
	/** 获取Vinfo errcode */
	private int getVinfoErrCode = 0;
	private String sessionTag;
	private int videoEncodeType = 1;

	private boolean bufferFlag;
	/** 广告相关数据打点 */
	private int adCall;
	private int adTime;
	private int adPlayTime;
	private int skipAdFlag;
	private int clickAdDetailFlag;
	private int adTotalFlag;
	private int adReserved;
	// 广告播放进度
	private int adPlayStep = 50;

	private int playerInnerError;
	/** 播放 状态 */
	private int playStatus;
	private int playerStatus;
	private int bufferingState;
	
	/** 收费状态 **/
	private int payStatus;

	private boolean flagOn = false;

	private int stateCode = -1;

	/**
	 * -1 means not set; reports omit "source_type" while it is -1.
	 */
	private int sourceType = -1;

	private int payType;
	private int retryType;
	private int playerSwitchType;
	private int playerSwitchCode;
	private int playerSwitchFlag;

	/**
	 * These five constants are fixed to 1 through 5 in the constructor.
	 */
	private final int modeOne;
	private final int modeTwo;
	private final int modeThree;
	private final int modeFour;
	private final int modeFive;

	/**
	 * statV through statBc are all put back to 0 by resetState.
	 */
	private int statV = 0;
	private int statW = 0;
	private int statX = 0;
	private int statY = 0;
	private int statZ = 0;
	private int statBa = 0;
	private int statBb = 0;
	private int statBc = 0;

	/**
	 * At most 1024 characters, enforced by setExtraInfo; sent as "extraInfo" only when not empty.
	 */
	private String extraInfo = "";

	private boolean isVip;

	private String proxyVer = "";

	/** 截图时不上报 */
	private boolean isScreenshot = false;

	/**
	 * The constructor encodes the pre-start and quick-player flags as 0, 1, 10 or 11; resetState
	 * sets it to -1, and only the constructor assigns the flag-based value.
	 */
	private int phoneDolbyLevel = -1;
	
	/**
	 * Reports send "phone_player_level" only when it is 0 or more, so -1 keeps the key out.
	 */
	private int phonePlayerLevel = -1;

	/**
	 * ssid is cut to 64 characters and bssid to 32 by their setters.
	 */
	private String ssid = "";
	private String bssid = "";

	private int useDownloadProxy;
	/**
	 * 记录起始播放时间点
	 */
	private long startPlayTime;
	/**
	 * Milliseconds from markPlayStart to the first prepared state; 0 means not measured yet, and
	 * whichever of onEnterPrepared or onFirstLoadingFinished runs first fills it, capped at 60000.
	 */
	private long enterPreparedTime;
	/**
	 * 是否已进入广告准备好状态 1:准备好了
	 */
	private int isAdPrepared;

	// 记录是否使用OmxPlayer
	private int useOmx = -1;
	private int useOmxRet = -1;
	/**
	 * useOmx, useOmxRet, blockTime1 and haPlayerErrorCode all use -1 for not reported, and
	 * resetState restores -1.
	 */
	private int blockTime1 = -1;
	// 记录HAplay错误码
	private int haPlayerErrorCode = -1;

	/**
	 * Live only: reconnectCount and blockingCount go into the live finish report only when above
	 * 0.
	 */
	private int reconnectCount;
	private int blockingCount;
	private int dataSize;
	private int cacheFlag;
	private int skipCount;
	private int vodFlag;
	private int downLastError;
	private String cpuInfo;
	private int mmaFlag;
	private String playSerialNumber;

	/** 播放器是否处于暂停状态 **/
	private boolean paused = false;

	/**
	 * Fills a Properties table with device, account and network fields taken from AppInfo and
	 * DeviceUtils, and as a side effect refreshes the report's netType and netStrength.
	 */
	static void fillCommonProperties(PlayerQualityReport report, Properties properties) {
		// These two writes change the report object itself, so a later finish or seek report sends
		// the refreshed network values.
		report.netType = DeviceUtils.getNetType(AppInfo.getContext());
		report.netStrength = DeviceUtils.getNetStrength(AppInfo.getContext());
		properties.put("devtype", Integer.toString(2));
		if (AppInfo.getQq() != null) {
			properties.put("qq", AppInfo.getQq());
		}
		if (AppInfo.getOpenId() != null) {
			properties.put("openid", AppInfo.getOpenId());
		}
		properties.put("main_login", String.valueOf(AppInfo.getMainLogin()));
		if (AppInfo.getVuserId() != null) {
			properties.put("vuserid", AppInfo.getVuserId());
		}
		if (DeviceUtils.getGuid(AppInfo.getContext()) != null) {
			properties.put("guid", DeviceUtils.getGuid(AppInfo.getContext()));
			properties.put("devid", DeviceUtils.getGuid(AppInfo.getContext()));
		}
		// String.valueOf of a number never gives an empty string, so market_id, mcc and mnc are
		// always written.
		if (!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMarketId(AppInfo.getContext())))) {
			properties.put("market_id", String.valueOf(DeviceUtils.getMarketId(AppInfo.getContext())));
		}
		properties.put("os_ver", Build.VERSION.RELEASE);
		properties.put("dev_model", Build.MODEL);
		if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
			properties.put("dev_manufacturer", Build.MANUFACTURER);
		}
		if (!TextUtils.isEmpty(AppInfo.getStaGuid())) {
			properties.put("sta_guid", AppInfo.getStaGuid());
		}
		if (!TextUtils.isEmpty(DeviceUtils.getImei(AppInfo.getContext()))) {
			properties.put("imei", DeviceUtils.getImei(AppInfo.getContext()));
		}
		if (!TextUtils.isEmpty(DeviceUtils.getImsi(AppInfo.getContext()))) {
			properties.put("imsi", DeviceUtils.getImsi(AppInfo.getContext()));
		}
		if (!TextUtils.isEmpty(DeviceUtils.getMac(AppInfo.getContext()))) {
			properties.put("mac", DeviceUtils.getMac(AppInfo.getContext()));
		}
		if (!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMcc(AppInfo.getContext())))) {
			properties.put("mcc", String.valueOf(DeviceUtils.getMcc(AppInfo.getContext())));
		}
		if (!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMnc(AppInfo.getContext())))) {
			properties.put("mnc", String.valueOf(DeviceUtils.getMnc(AppInfo.getContext())));
		}
		properties.put("rslt", DeviceUtils.getScreenWidth(AppInfo.getContext()) + "*"
				+ DeviceUtils.getScreenHeight(AppInfo.getContext()));
		properties.put("app_ver", PlayerUtils.getPlayerVersion());
		properties.put("th3_app", DeviceUtils.getAppName(AppInfo.getContext()));
		properties.put("network_type", String.valueOf(DeviceUtils.getNetworkType(AppInfo.getContext())));
		// Stored as a Long object rather than a string, unlike the other entries.
		properties.put("current_time", System.currentTimeMillis());
		properties.put("play_ver", PlayerUtils.getPlayerVersion());
		// Extra params go in last, so a key that matches an earlier entry such as "os_ver"
		// replaces it.
		if (AppInfo.getExtraReportParams() != null) {
			for (Map.Entry<String, String> entry : AppInfo.getExtraReportParams().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key != null && value != null) {
					properties.put(key, value);
				}
			}
		}
	}

	/**
	 * Builds the pre-roll ad report: cmd 32, ad_type 1, the play's ids and the ad's own timings,
	 * then posts it as a PreAdReportTask. Nothing is sent when reporting is off, during a
	 * screenshot, or when adInfo is null.
	 */
	public void reportPreAd(Context context, PreAdReportInfo adInfo, int serialNumber) {
		int playSource = 1;
		if (!PlayerUtils.reportEnabled) {
			return;
		}
		if (true == isScreenshot) {
			LogUtil.log("", 0, 40, "广告事件", "截图直接返回不上报");
			return;
		}
		if (adInfo == null) {
			return;
		}
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("video_type", Integer.toString(videoType));
		m.put("vid", getVid());
		m.put("cmd", Integer.toString(32));
		m.put("serial_number", Integer.toString(serialNumber));
		m.put("ad_type", Integer.toString(1));
		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}
		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}
		m.put("sdk_package", sdkPackage);
		m.put("ad_use_p2p", Integer.toString(adInfo.isUseP2p() ? 1 : 0));
		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}
		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}
		m.put("retry_type", String.valueOf(retryType));
		m.put("pay_type", String.valueOf(payType));
		// Swaps sources 2 and 3, keeps 4 and 5, and turns anything else into 1; an adInfo source
		// of 3 is sent as play_source "2".
		switch (adInfo.getPlaySource()) {
		case 2:
			playSource = 3;
			break;
		case 3:
			playSource = 2;
			break;
		case 4:
			playSource = 4;
			break;
		case 5:
			playSource = 5;
			break;
		default:
			break;
		}
		m.put("play_source", Integer.toString(playSource));
		m.put("report_type", Integer.toString(adInfo.getReportType()));
		m.put("duration", Integer.toString(adInfo.getDuration()));
		m.put("serial_number", Integer.toString(serialNumber));
		m.put("play_url", adInfo.getPlayUrl());
		m.put("ad_time", Integer.toString(adInfo.getAdTime()));
		m.put("ad_play_time", Integer.toString(adInfo.getAdPlayTime()));
		m.put("errcode", Integer.toString(adInfo.getErrCode()));
		// Common params are added before posting, so the task receives a complete map.
		statistic.addCommonParams(m, JniReport.reportType);
		handler.post(new PreAdReportTask(this, m, context));
	}

	/**
	 * Same map as reportPreAd with ad_type 2 and a PostAdReportTask; retry_type and pay_type are
	 * written after the ad fields here.
	 */
	public void reportPostAd(Context context, PostAdReportInfo adInfo, int serialNumber) {
		int playSource = 1;
		if (!PlayerUtils.reportEnabled) {
			return;
		}
		if (true == isScreenshot) {
			LogUtil.log("", 0, 40, "广告事件", "截图直接返回不上报");
			return;
		}
		if (adInfo == null) {
			return;
		}
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("video_type", Integer.toString(videoType));
		m.put("vid", getVid());
		m.put("cmd", Integer.toString(32));
		m.put("serial_number", Integer.toString(serialNumber));
		m.put("ad_type", Integer.toString(2));
		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}
		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}
		m.put("sdk_package", sdkPackage);
		m.put("ad_use_p2p", Integer.toString(adInfo.isUseP2p() ? 1 : 0));
		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}
		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}
		switch (adInfo.getPlaySource()) {
		case 2:
			playSource = 3;
			break;
		case 3:
			playSource = 2;
			break;
		case 4:
			playSource = 4;
			break;
		case 5:
			playSource = 5;
			break;
		default:
			break;
		}
		m.put("play_source", Integer.toString(playSource));
		m.put("report_type", Integer.toString(adInfo.getReportType()));
		m.put("duration", Integer.toString(adInfo.getDuration()));
		m.put("serial_number", Integer.toString(serialNumber));
		m.put("play_url", adInfo.getPlayUrl());
		m.put("ad_time", Integer.toString(adInfo.getAdTime()));
		m.put("ad_play_time", Integer.toString(adInfo.getAdPlayTime()));
		m.put("errcode", Integer.toString(adInfo.getErrCode()));
		m.put("retry_type", String.valueOf(retryType));
		m.put("pay_type", String.valueOf(payType));
		LogUtil.log("", 0, 40, "后贴片广告事件", "开始上报");
		statistic.addCommonParams(m, JniReport.reportType);
		handler.post(new PostAdReportTask(this, m, context));
	}

	/**
	 * Snapshot report with cmd 14; it checks neither the reporting switch nor the screenshot flag,
	 * and the snap_* keys appear only when snapshotInfo is non-null.
	 */
	public void reportSnapshot(Context context, SnapshotReportInfo snapshotInfo) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("video_type", Integer.toString(videoType));
		m.put("cmd", Integer.toString(14));
		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}
		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}
		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}
		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}
		if (snapshotInfo != null) {
			m.put("snap_format", snapshotInfo.getFormat());
			m.put("snap_width", Integer.toString(snapshotInfo.getWidth()));
			m.put("snap_height", Integer.toString(snapshotInfo.getHeight()));
			m.put("snap_errcode", Integer.toString(snapshotInfo.getErrCode()));
			m.put("snap_duration", Integer.toString(snapshotInfo.getDuration()));
			m.put("snap_filesize", Integer.toString(snapshotInfo.getFileSize()));
			m.put("snap_quality", Integer.toString(snapshotInfo.getQuality()));
			m.put("snap_source", Integer.toString(snapshotInfo.getSource()));
		}
		statistic.addCommonParams(m, JniReport.reportType);
		handler.post(new SnapshotReportTask(this, m, context));
	}
	
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVodType(int vodType) {
		this.vodType = vodType;
	}

	public PlayerQualityReport(Context context) {
		modeOne = 1;
		modeTwo = 2;
		modeThree = 3;
		modeFour = 4;
		modeFive = 5;
		this.context = context;
		statistic = Statistic.getInstance(context);
		deviceId = DeviceUtils.getGuid(context);
		staGuid = AppInfo.getStaGuid();
		sdkPackage = context.getPackageName();
		fetchUrlMode = FetchUrlMode.defaultUrl;
		// Starting the battery monitor here lets onLoadingStart and reportFinishPlay read levels;
		// they check again themselves.
		if (!BatteryMonitor.isStarted()) {
			BatteryMonitor.start();
		}
		handler = new Handler(TaskExecutor.getLooper());

		// 设置是否处于秒开的状态
		boolean isPreStart = PlayerUtils.isPreStartEnabled(this.context);
		// 设置是否处于快速选源的状态
		boolean isQuickPlayer = PlayerUtils.isQuickPlayerEnabled();
		// The tens digit marks the quick player and the ones digit marks pre-start, so quick
		// player alone gives 10 and both give 11; the four branches cover every combination.
		if (!isQuickPlayer && !isPreStart) {
			phoneDolbyLevel = 0;// 不用预拉起，也不快速选源
		} else if (isPreStart && !isQuickPlayer) {
			phoneDolbyLevel = 1;// 用预拉起，不快速选源
		} else if (!isPreStart && isQuickPlayer) {
			phoneDolbyLevel = 10;// 不用预拉起，只快速选源
		} else if (isQuickPlayer && isPreStart) {
			phoneDolbyLevel = 11;// 同时用预拉起和快速选源
		}
		int level = DeviceUtils.getPlayerLevel();
		setPhonePlayerLevel(level);
	}

	/**
	 * Per-seek report with five gates: the config switch, a null seekInfo, ten reports already
	 * sent for this seekInfo, a negative buffer time, and less than 200 ms since the last report.
	 * Only a seek that passes them all updates seekInfo's last time and count.
	 */
	public void reportSeek(Context context, SeekReportInfo seekInfo, int serialNumber) {
		if (!MediaPlayerConfig.PlayerConfig.is_allow_seek_report || seekInfo == null) {
			return;
		}
		if (seekInfo.getReportCount() >= 10) {
			LogUtil.log("", 0, 40, "PlayerQualityReport", "一次播放的拖拉上限上报次数超过设定值"
					+ seekInfo.getReportCount());
			return;
		}
		// Buffer end minus start, for example 1450 - 1000 = 450 ms; a negative result means the
		// times are out of order and the report is dropped.
		int seekBufferTime = (int) (seekInfo.getBufferEndTime() - seekInfo.getBufferStartTime());
		if (seekBufferTime < 0) {
			LogUtil.log("", 0, 40, "PlayerQualityReport", "拖动缓冲时长" + seekBufferTime);
			return;
		}
		long lastTime = seekInfo.getLastReportTime();
		long now = System.currentTimeMillis();
		// With a last report at t and now at t + 150 the gap is 150 < 200, so this seek is skipped
		// and the count is left as it is.
		if (now - lastTime < 200L) {
			LogUtil.log("", 0, 40, "PlayerQualityReport", "上报的时间间隔过小" + (now - lastTime));
			return;
		}
		seekInfo.setLastReportTime(now);
		seekInfo.increaseReportCount();

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("seek_buffer_time", Integer.toString(seekBufferTime));
		m.put("seek_start_position", Integer.toString((int) seekInfo.getStartPosition()));
		m.put("seek_to_position", Integer.toString((int) seekInfo.getTargetPosition()));
		m.put("seek_type", Integer.toString(seekInfo.getSeekType()));
		m.put("down_last_error", Integer.toString(downLastError));
		if (errCode != 0) {
			m.put("err_code", Integer.toString(errCode));
		}
		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}
		m.put("serial_number", Integer.toString(serialNumber));
		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}
		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}
		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}
		int vtSource;
		// Same mapping as the ad reports: 2 and 3 are swapped, 1, 4 and 5 stay, and anything else
		// falls back to 1.
		switch (getPlayType()) {
		case 1:
			vtSource = 1;
			break;
		case 2:
			vtSource = 3;
			break;
		case 3:
			vtSource = 2;
			break;
		case 4:
			vtSource = 4;
			break;
		case 5:
			vtSource = 5;
			break;
		default:
			vtSource = 1;
			break;
		}
		m.put("play_source", Integer.toString(vtSource));
		m.put("vodf", Integer.toString(vodFlag));
		m.put("video_type", Integer.toString(videoType));
		if (videoTime > 0) {
			m.put("vtime", Integer.toString(videoTime / 1000));
		}
		if (!TextUtils.isEmpty(getVid())) {
			m.put("vid", getVid());
		}
		if (!TextUtils.isEmpty(playUrl)) {
			m.put("play_url", playUrl);
		}
		if (cdnId > 0) {
			m.put("cdnid", Integer.toString(cdnId));
		}
		m.put("net_strength", Integer.toString(netStrength));
		m.put("net_type", Integer.toString(netType));
		// 1 when DeviceUtils reports the network available, 2 otherwise.
		m.put("net_ok", Integer.toString(DeviceUtils.isNetworkAvailable(context) ? 1 : 2));
		m.put("down", Integer.toString(downloadSize));
		m.put("player_type", Integer.toString(getPlayerType()));
		m.put("proxy_ver", getProxyVer());
		m.put("play_status", Integer.toString(playStatus));
		m.put("seek_player_state", Integer.toString(seekInfo.getPlayerState()));
		LogUtil.log("", 0, 40, "拖动事件", "开始上报");
		handler.post(new SeekReportTask(this, m, context));
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
	
	public void setPlayerStatus(int playerStatus) {
		this.playerStatus = playerStatus;
	}
	
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Clears the per-play counters, times and flags so the instance can serve the next play;
	 * reportFinishPlay calls it after posting. vid, playType, videoType, cdnId, album, vodFlag,
	 * upcDesc, extraInfo, playStatus, proxyVer, cacheSize and playParams are not touched.
	 */
	public void resetState() {
		totalDragStuckTime = 0L;
		dragStuckCount = 0;
		blockTime = 0L;
		playUrl = null;
		playSerialNumber = null;
		maxDownload = 0L;
		loadStartTime = 0L;
		playStartTime = 0L;
		totalPlayTime = 0L;
		bufferingStartTime = 0L;
		bufferCount = 0;
		eventSeq = 0;
		totalBufferTime = 0L;
		totalDragBufferTime = 0L;
		dragCount = 0;
		seekFlag = 0;
		blockCount = 0;
		fetchUrlMode = FetchUrlMode.defaultUrl;
		lastReportTime = 0L;
		firstLoadingDuration = 0L;
		useDlna = 0;
		errCode = 0;
		defSwitchSeq = "";
		defSwitchCount = 0;
		dataSize = 0;
		downloadSize = 0;
		maxDownload = 0L;
		cacheFlag = 0;
		playRate = 0.0F;
		videoTime = 0;
		reconnectCount = 0;
		blockingCount = 0;
		vodType = 0;
		mediaSize = 0;
		skipCount = 0;
		preLoadFlag = 0;
		bufferFlag = false;
		getVinfoTime = 0L;
		playerInnerError = 0;
		statV = 0;
		statW = 0;
		statX = 0;
		statY = 0;
		statZ = 0;
		statBa = 0;
		statBb = 0;
		statBc = 0;
		downLastError = 0;
		setMmaFlag(0);
		adCall = 0;
		adPlayStep = 50;
		adReserved = 0;
		adTime = 0;
		adPlayTime = 0;
		clickAdDetailFlag = 0;
		skipAdFlag = 0;
		adTotalFlag = 0;
		playerInnerError = 0;
		vidRequest = null;
		setFlagOn(false);
		stateCode = -1;
		isScreenshot = false;
		liveBlockTime = 0;
		liveBlockCount = 0;
		seekFlag = 0;
		pausedTotalTime = 0L;
		dragBufferStartTime = 0L;
		pauseStartTime = 0L;
		paused = false;
		isBuffering = false;
		ckeyVer = -1;
		sourceTag = "";
		ssid = "";
		bssid = "";
		requestId = "";
		useOmx = -1;
		useOmxRet = -1;
		blockTime1 = -1;
		haPlayerErrorCode = -1;
		// Both levels drop to -1 here, so a later finish report sends phone_dolby_level -1 and
		// leaves out phone_player_level.
		phoneDolbyLevel = -1;
		phonePlayerLevel = -1;
		isAdPrepared = 0;
		enterPreparedTime = 0;
		isVip = false;
		retryType = 0;
		payType = 0;
		playerSwitchType = 0;
		playerSwitchCode = 0;
		useDownloadProxy = 0;
	}

	public void setVidRequest(String vidRequest) {
		this.vidRequest = vidRequest;
	}

	public void setSessionTag(String sessionTag) {
		this.sessionTag = sessionTag;
	}

	public String getPlaySerialNumber() {
		return playSerialNumber;
	}

	public void setPlaySerialNumber(String playSerialNumber) {
		this.playSerialNumber = playSerialNumber;
	}

	/**
	 * Keeps a running maximum; zero, negative and smaller values are ignored.
	 */
	public void updateMaxDownload(long url) {
		if (url > 0L && url > maxDownload) {
			this.maxDownload = url;
		}
	}

	public void setDownloadSize(long downloadSize) {
		// The long is narrowed to int, so values above Integer.MAX_VALUE wrap.
		this.downloadSize = (int) downloadSize;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getPlayType() {
		return this.playType;
	}

	/**
	 * Hashes vid, the current time to the millisecond and the device guid, then hex-encodes the
	 * int; a hash of -1 gives "ffffffff", and a null vid joins in as "null".
	 */
	public void generateSessionId(String vid) {
		this.sessionId = Integer.toHexString((vid
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")
						.format(new Date()) + deviceId).hashCode());
		// A new session starts its buffer count and event sequence at 0.
		bufferCount = 0;
		eventSeq = 0;
	}

	public void onLoadingStart(int mode, int bitrates) {

		if (!BatteryMonitor.isStarted()) {
			BatteryMonitor.start();
		}

		// batteryStart is sent as "battery_start" and compared with the level read when the finish
		// report is built.
		batteryStart = BatteryMonitor.getBatteryLevel();
		// onFirstLoadingFinished subtracts this stamp to get the first loading time.
		loadStartTime = System.currentTimeMillis();

		LogUtil.log("", 0, 40, "PlayerQualityReport", "loadingUrlStartTime:"
				+ loadStartTime);
	}

	public void setPlayUrl(String url) {

		// An empty or null url is only logged, and the previous playUrl stays.
		if (!TextUtils.isEmpty(url)) {
			this.playUrl = url;
		} else {

			LogUtil.log("", 0, 40, "PlayerQualityReport", "url is empty,url=" + url);
		}

	}

	public void onDragStart() {
		long time = System.currentTimeMillis();
		isDragging = true;
	}

	public void onDragFinish(boolean success) {
		isDragging = false;
	}

	/**
	 * Measures once per play, while firstLoadingDuration is still 0. If onLoadingStart never ran,
	 * loadStartTime is 0, the difference is the whole epoch time, and the cap turns it into 30000.
	 */
	public void onFirstLoadingFinished() {
		if (this.firstLoadingDuration == 0L) {
			this.firstLoadingDuration = (System.currentTimeMillis() - loadStartTime);
			LogUtil.log("", 0, 30, "PlayerQualityReport",
					"首次缓冲时长fistLoadingDuration="
							+ this.firstLoadingDuration);
			// Values over 30000 ms or below 0 both become 30000.
			if ((firstLoadingDuration > 30000L) || (firstLoadingDuration < 0L)) {
				firstLoadingDuration = 30000L;
			}
			
			// Fills the prepared time only when onEnterPrepared has not done so; isAdPrepared
			// stays 0 on this path.
			if(0 == enterPreparedTime){
				enterPreparedTime = System.currentTimeMillis() - startPlayTime;
				if (enterPreparedTime > 60000L || enterPreparedTime < 0L) {
					enterPreparedTime = 60000L;
				}
				LogUtil.log("", 0, 50, "PlayerQualityReport", "从进入播放器到正片准备好的时长是"+enterPreparedTime);

			}
		}
	}

	/**
	 * This protocol is called when play start.
	 * 
	 * @param time
	 */
	public void onPlayStart(long time, Context context) {
		// The time argument only feeds lastReportTime; the play start used by getPlayDuration is
		// the current wall clock.
		setLastReportTime(time);
		this.playStartTime = System.currentTimeMillis();
	}

	public void setSkipCount(int count) {
		this.skipCount = count;
	}

	/**
	 * Opens a normal buffering interval closed by onFinishBuffering; the same start is handed to
	 * the block statistic.
	 */
	public void onStartBuffering(int state) {

		LogUtil.log("", 0, 40, "PlayerQualityReport", "开始缓冲时间点(startBuffering)="
				+ state);

		setBufferingState(state);
		this.bufferingStartTime = System.currentTimeMillis();

		LogUtil.log("", 0, 30, "PlayerQualityReport", "开始缓冲时间bufferingStartTime="
				+ bufferingStartTime);

		statistic.getBlockStatistic().setBufferingStartTime(bufferingStartTime);
	}

	/**
	 * Closes a buffering interval: end minus start, capped, is added to totalBufferTime and
	 * blockTime and counted in blockCount and bufferCount. A start of 10000 and end of 12500 adds
	 * 2500 ms to each total.
	 */
	public void onFinishBuffering(int state, int type1, int type2, int type3, int type4) {

		long time = System.currentTimeMillis();
		this.bufferingEndTime = time;

		statistic.getBlockStatistic().setBufferingEndTime(bufferingEndTime);
		this.currentBufferingDuration = bufferingEndTime - bufferingStartTime;

		LogUtil.log("", 0, 30, "PlayerQualityReport", "缓冲结束时间currentBufferingDuration="
				+ currentBufferingDuration);

		blockCount += 1;
		bufferCount += 1;

		LogUtil.log("", 0, 30, "PlayerQualityReport", "缓冲耗时finishBuffering="
				+ this.currentBufferingDuration);

		// Without a matching onStartBuffering the start is 0 or stale and the difference is huge,
		// so anything over 30 s or negative is counted as 30000.
		if ((currentBufferingDuration > 30000L)
				|| (currentBufferingDuration < 0L)) {
			currentBufferingDuration = 30000L;
		}

		totalBufferTime += currentBufferingDuration;

		// The block statistic receives the capped duration narrowed to int, plus the state and the
		// four type codes.
		statistic.getBlockStatistic().addBlock(state, (int) currentBufferingDuration, type1, type2, type3, type4);

		blockTime += currentBufferingDuration;
	}

	/**
	 * 拖动缓冲开始
	 */
	public void onStartDragBuffering(int state) {
		// Drag buffering reuses bufferingStartTime, so it shares the start stamp with normal
		// buffering.
		setBufferingState(state);
		this.bufferingStartTime = System.currentTimeMillis();
		LogUtil.log("", 0, 30, "PlayerQualityReport", "拖动缓冲开始时间bufferingStartTime="
				+ bufferingStartTime);

		// After onSeekDragStart the block statistic keeps its previous start time.
		if (!isDragged) {
			statistic.getBlockStatistic().setBufferingStartTime(bufferingStartTime);

		}
	}

	/**
	 * 拖动缓冲结束
	 */
	public void onFinishDragBuffering(int state, int type1, int type2, int type3, int type4) {

		// Adds the capped drag buffering time to totalDragBufferTime and totalBufferTime, but not
		// to blockTime or blockCount.
		this.bufferingEndTime = System.currentTimeMillis();

		LogUtil.log("", 0, 30, "统计值", "拖动缓冲结束时间bufferingEndTime="
				+ this.bufferingEndTime);
		this.dragBufferingDuration = (this.bufferingEndTime - this.bufferingStartTime);

		LogUtil.log("", 0, 30, "统计值", "拖动缓冲耗时finishBufferingAfterDrag="
				+ this.dragBufferingDuration + " isDraged=" + isDragged);

		if ((this.dragBufferingDuration > 30000L)
				|| (this.dragBufferingDuration < 0L)) {

			this.dragBufferingDuration = 30000L;
		}
		this.totalDragBufferTime += this.dragBufferingDuration;
		this.totalBufferTime += this.dragBufferingDuration;

		// Only playType 1 counts drag stalls; any other type only adds to the totals above.
		switch (this.playType) {
		case 1: // 只针对点播
			if (isDragged || isDragging) { // 点播正常播放过程中的缓冲不在统计值中统计

				// Only stalls over 800 ms count: 1200 ms adds 1200 to totalDragStuckTime and 1 to
				// dragStuckCount, while 600 ms adds nothing.
				if (this.dragBufferingDuration > 800) {

					long caclTime = System.currentTimeMillis();

					// If the clock is now earlier than the stored drag block time, 0 is stored
					// instead of the current time.
					if (caclTime < statistic.getBlockStatistic().getDragBlockTime()) {
						caclTime = 0;
					}
					statistic.getBlockStatistic().setDragBlockTime(caclTime);
					totalDragStuckTime += this.dragBufferingDuration;
					dragStuckCount += 1;
					LogUtil.log("", 0, 30, "PlayerQualityReport", "duration="
							+ this.dragBufferingDuration + "ms,拖拽卡的总时长="
							+ totalDragStuckTime + "ms,拖拽造成卡的次数="
							+ dragStuckCount);
				}
				// Both drag flags clear after any drag buffering on playType 1, whether or not it
				// counted as a stall.
				isDragged = false;
				isDragging = false;
			}
			break;

		default:
			break;
		}
	}

	public void onPause() {
		// onResume adds the time since this stamp, so each onResume needs an earlier onPause; with
		// the stamp still 0 the whole epoch time would be added.
		this.pauseStartTime = System.currentTimeMillis();
		this.paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public void onResume() {
		this.pausedTotalTime += (System.currentTimeMillis() - this.pauseStartTime);
		this.paused = false;
	}

	public void onResumeFallback() {
		// Same accounting as onResume.
		this.pausedTotalTime += (System.currentTimeMillis() - this.pauseStartTime);
		this.paused = false;
	}

	public void markLastSeek(boolean isDrag, boolean isSeeking) {
		// A drag or seek still in progress does not move the last seek time.
		if (isDrag || isSeeking) {
			return;
		}
		this.lastSeekTime = System.currentTimeMillis();
		statistic.getBlockStatistic().setLastSeekTime(lastSeekTime);
	}

	public long getTotalPlayTime() {
		return totalPlayTime;
	}

	/**
	 * Builds and posts the end-of-play report, chosen by playType: 1, 4, 5 and 6 send the full
	 * on-demand set with cmd 8, 2 sends the live set with cmd 9, and 3 sends a reduced cmd 8 set.
	 * Any other type returns before posting and before resetState, so the counters carry over.
	 * Screenshot mode returns at once.
	 */
	public void reportFinishPlay(Context context, boolean isWifiOk,
			boolean isReadingSdCard, int hotPlayFlag) {
		if (true == isScreenshot) {
			LogUtil.log("", 0, 40, "PlayerQualityReport", "finishPlay() 截图直接返回不上报");
			return;
		}

		HashMap<String, String> m = new HashMap<String, String>();

		// Start level from onLoadingStart; battery_stop below is read now.
		m.put("battery_start", Integer.toString(batteryStart));

		if (!BatteryMonitor.isStarted()) {
			BatteryMonitor.start();
		}

		m.put("battery_stop", Integer.toString(BatteryMonitor.getBatteryLevel()));

		m.put("mma", Integer.toString(mmaFlag));

		m.put("hot_play_flag", Integer.toString(hotPlayFlag));

		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}

		if (-1 != getSourceType()) {
			m.put("source_type", Integer.toString(getSourceType()));
		}

		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}

		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}

		m.put("sdk_package", sdkPackage);
		m.put("confid", String.valueOf(AppInfo.getConfigId()));
		m.put("player_confid",
				String.valueOf(AppInfo.getPlayerConfigId()));

		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}
		m.put("is_ad_prepared", String.valueOf(isAdPrepared));
		if (enterPreparedTime > 0) {
			m.put("enter_prepared_t", String.valueOf(enterPreparedTime));
		}
		m.put("retry_type", String.valueOf(retryType));
		m.put("pay_type", String.valueOf(payType));
		m.put("player_switch_type", String.valueOf(playerSwitchType));
		m.put("player_switch_code", String.valueOf(playerSwitchCode));
		m.put("use_download_proxy", String.valueOf(useDownloadProxy));
		m.put("os_ver_int", String.valueOf(android.os.Build.VERSION.SDK_INT));
		m.put("cpu_core_num",String.valueOf(DeviceUtils.getCpuCoreNum()));
		m.put("cpu_max_freq", String.valueOf(DeviceUtils.getCpuMaxFreq()));
		m.put("cpu_current_freq", String.valueOf(DeviceUtils.getCpuCurrentFreq()));
		m.put("mem_total", String.valueOf(DeviceUtils.getTotalMemory(AppInfo.getContext())));
		m.put("mem_available", String.valueOf(DeviceUtils.getAvailableMemory(AppInfo.getContext())));
		m.put("disk_root_total", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getRootTotal()));
		m.put("disk_root_available", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getRootAvailable()));
		m.put("disk_internal_total", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getInternalTotal()));
		m.put("disk_internal_available", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getInternalAvailable()));
		m.put("disk_external_total", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getExternalTotal()));
		m.put("disk_external_available", String.valueOf(StorageInfo.getInstance(AppInfo.getContext()).getExternalAvailable()));
		if(null != CKeyFacade.getflag_repack()){
			m.put("ckey_flag_repack", CKeyFacade.getflag_repack());
		}
		if(null != CKeyFacade.getflag_treg()){
			m.put("ckey_flag_treg", CKeyFacade.getflag_treg());
		}
		
		// Selects the task's command tag: "boss_cmd_live" for playType 2 and "boss_cmd_vod" for
		// the other sent types.
		String cmd = "boss_cmd_vod";

		switch (this.playType) {

		case 1:
		case 4:
		case 5:
		case 6:
			m.put("cmd", Integer.toString(8));
			// Play time comes from addPlayTime and is sent only when positive. It is also passed
			// to a static increaseAppPlayTime(long) found by reflection on a class looked up by
			// its full name; any Throwable, such as the class being absent, is only logged.
			if (this.totalPlayTime > 0L) {
				m.put("play", Integer.toString((int) totalPlayTime));

				try {
					Class clazz = Class
							.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
					Method method = clazz.getMethod("increaseAppPlayTime",
							long.class);
					method.invoke(null, new Long(totalPlayTime));
				} catch (Throwable e) {
					LogUtil.log("PlayerQualityReport.java", 0, 20,
							"PlayerQualityReport",
							"increaseAppPlayTime :" + e.toString());
				}
			}

			m.put("seek_count", Integer.toString(dragStuckCount));

			m.put("seek_time", Integer.toString((int) totalDragStuckTime));
			// The block detail string is read and then cleared, so the next play's report starts
			// empty.
			m.put("block_d", statistic.getBlockStatistic().getBlockDetail());

			statistic.getBlockStatistic().resetBlockDetail();

			// 1 and 5 both send play_source 1; for 4 and 6 the inner checks keep the type as it
			// is, so they send 4 and 6.
			if ((1 == this.playType) || (5 == this.playType)) {
				m.put("play_source", Integer.toString(1));
			} else {
				int type = this.playType;

				if (6 == this.playType) {
					type = 6;
				}

				if (4 == this.playType) {
					type = 4;
				}
				m.put("play_source", String.valueOf(type));
			}

			// 视频播放地址
			m.put("play_url", this.playUrl);

			if (!TextUtils.isEmpty(this.getVid())) {
				m.put("vid", this.getVid());
			}

			m.put("block_count", Integer.toString(blockCount));
			m.put("block_time", Integer.toString((int) blockTime));

			if (this.firstLoadingDuration > 0L) {
				m.put("ptick", Integer.toString((int) this.firstLoadingDuration));
			}

			if (this.getVinfoTime > 0L) {
				m.put("get_vinfo_t", Integer.toString((int) getVinfoTime));
			}

			if (videoTime > 0) {
				m.put("vtime", Integer.toString(videoTime / 1000));
			}
			if (vodFlag > 0) {
				m.put("vodf", Integer.toString(vodFlag));
			}
			if (this.videoType > 0) {
				m.put("video_type", Integer.toString(videoType));
			}
			m.put("use_dlna", Integer.toString(this.useDlna));
			if (this.cdnId > 0) {
				m.put("cdnid", Integer.toString(cdnId));
			}

			m.put("err_code", Integer.toString(errCode));

			if (!TextUtils.isEmpty(defSwitchSeq)) {

				m.put("def_switch_seq", defSwitchSeq);
			}

			// defSwitchCount is only ever incremented or reset to 0, so def_switch is always
			// present.
			if (defSwitchCount >= 0) {
				m.put("def_switch", Integer.toString(defSwitchCount));
			}

			if (dataSize >= 0) {
				m.put("d_data_size", Integer.toString(dataSize));
			}

			if (vodType > 0) {
				m.put("vod_type", Integer.toString(vodType));
			}
			m.put("media_size", Integer.toString(mediaSize));

			m.put("playno", Integer.toString(playNo));

			m.put("net_strength", Integer.toString(netStrength));

			m.put("net_type", Integer.toString(netType));

			m.put("sd_card", Integer.toString(sdCardInserted ? 1 : 0));

			m.put("pay_status", Integer.toString(this.payStatus));

			m.put("skip", Integer.toString(skipCount));
			// 预加载标记

			m.put("pre_load", Integer.toString(this.preLoadFlag));

			if (!TextUtils.isEmpty(album)) {
				m.put("ablum", album);
			}
			m.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));

			m.put("play_status", Integer.toString(this.playStatus));
			if (getPhonePlayerLevel() >= 0) {
				m.put("phone_player_level", Integer.toString(getPhonePlayerLevel()));
			}
			
			/* Start Play Ad Report */
			m.put("adcall", Integer.toString(adCall));
			m.put("ad_play_step", Integer.toString(adPlayStep));
			m.put("ad_time", Integer.toString(adTime));
			m.put("ad_play_time", Integer.toString(adPlayTime));
			m.put("skip_ad_flag", Integer.toString(skipAdFlag));
			m.put("click_ad_detail_flag",
					Integer.toString(clickAdDetailFlag));
			/* End Play Ad Report */
			m.put("player_inner_error",
					Integer.toString(playerInnerError));
			m.put("block_start", String.valueOf(bufferingStartTime));
			m.put("block_end", String.valueOf(bufferingEndTime));
			m.put("seek_start", String.valueOf(seekStartTime));
			m.put("seek_end", String.valueOf(seekEndTime));

			m.put("down_last_error",
					Integer.toString(this.downLastError));

			if (-1 != ckeyVer) {
				m.put("ckey_ver", Integer.toString(ckeyVer));
			}

			m.put("use_omx", String.valueOf(useOmx));
			m.put("use_omx_ret", String.valueOf(useOmxRet));
			m.put("blocktime_1", String.valueOf(blockTime1));
			m.put("HaPlayerErrorCode",
					String.valueOf(haPlayerErrorCode));

			m.put("averageCpuUsage", String
					.valueOf(getAverageCpuUsage()));
			m.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
			m.put("is_vip", String.valueOf(isVip()?1:0));
			m.put("video_encode_type", String.valueOf(videoEncodeType));
			cmd = "boss_cmd_vod";
			break;
		case 2:

			m.put("cmd", Integer.toString(9));
			m.put("report_type", String.valueOf(0));

			// The largest download is narrowed to int for "max".
			if (this.maxDownload > 0L) {
				m.put("max", Integer.toString((int) maxDownload));
			}

			if (this.downloadSize > 0) {
				m.put("down", Integer.toString(downloadSize));
			}

			if (this.firstLoadingDuration > 0L) {
				m.put("ptick", Integer.toString((int) this.firstLoadingDuration));
			}

			if (this.getVkeyTime > 0L) {
				m.put("get_vkey_t", Integer.toString((int) getVkeyTime));
			}

			if (!TextUtils.isEmpty(progName)) {
				m.put("prog", progName);
			}

			if (!TextUtils.isEmpty(album)) {
				m.put("ablum", album);
			}

			m.put("ad", String.valueOf(adCall));

			if (reconnectCount > 0) {
				m.put("recnn", Integer.toString(reconnectCount));
			}

			if (blockingCount > 0) {
				m.put("blocking", Integer.toString(blockingCount));
			}

			if (errCode != 0) {
				m.put("err_code", Integer.toString(errCode));
			}

			if (cdnId > 0) {
				m.put("cdnid", Integer.toString(cdnId));
			}

			if (!TextUtils.isEmpty(this.svrIp)) {
				m.put("svr_ip", this.svrIp);
			}

			if (!TextUtils.isEmpty(playUrl)) {
				m.put("play_url", playUrl);
			}

			// 实际播放时长减去暂停时长和卡顿时长，为实际播放时长
			long playTime = getPlayDuration() - pausedTotalTime
					- liveBlockTime;
			// Wall-clock time since onPlayStart minus pauses and live blocking: started 100000 ms
			// ago, paused 20000 and blocked 5000 gives "play" 75000. It is sent and passed on by
			// reflection only when positive.
			if (playTime > 0L) {
				m.put("play", Integer.toString((int) playTime));
				try {
					Class clazz = Class
							.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
					Method method = clazz.getMethod("increaseAppPlayTime",
							long.class);
					method.invoke(null, new Long(playTime));
				} catch (Throwable e) {
					LogUtil.log("PlayerQualityReport.java", 0, 20,
							"PlayerQualityReport",
							"increaseAppPlayTime :" + e.toString());
				}
			}

			if (getVinfoTime > 0L) {
				m.put("get_vinfo_t", Integer.toString((int) getVinfoTime));
			}
			if (getPhonePlayerLevel() >= 0) {
				m.put("phone_player_level", Integer.toString(getPhonePlayerLevel()));
			}
			// Live reports use the live block counters instead of blockCount and blockTime.
			m.put("block_count", Integer.toString(liveBlockCount));
			m.put("block_time", Integer.toString((int) liveBlockTime));
			m.put("net_type", Integer.toString(netType));
			m.put("net_strength", Integer.toString(netStrength));

			m.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));

			m.put("play_status", Integer.toString(this.playStatus));
			/* Start Play Ad Report */
			m.put("adcall", Integer.toString(adCall));
			m.put("ad_time", Integer.toString(adTime));
			m.put("ad_play_time", Integer.toString(adPlayTime));
			m.put("skip_ad_flag", Integer.toString(skipAdFlag));
			m.put("click_ad_detail_flag",
					Integer.toString(clickAdDetailFlag));
			/* End Play Ad Report */
			m.put("player_inner_error",
					Integer.toString(playerInnerError));

			m.put("down_last_error",
					Integer.toString(this.downLastError));
			m.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
			m.put("is_vip", String.valueOf(isVip()?1:0));
			cmd = "boss_cmd_live";
			break;
		case 3:
			m.put("cmd", Integer.toString(8));

			if (this.totalPlayTime > 0L) {
				m.put("play", Integer.toString((int) totalPlayTime));
				try {
					Class clazz = Class
							.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
					Method method = clazz.getMethod("increaseAppPlayTime",
							new Class[] { long.class });
					method.invoke(null, new Object[] { new Long(totalPlayTime) });
				} catch (Throwable e) {
					LogUtil.log("PlayerQualityReport.java", 0, 20,
							"PlayerQualityReport",
							"increaseAppPlayTime :" + e.toString());
				}

			}

			// In this branch "seek_time" holds the number of drags, not a duration.
			if (dragCount > 0) {
				m.put("seek_time", Integer.toString(dragCount));
			}

			if (videoTime > 0) {
				m.put("vtime", Integer.toString(videoTime / 1000));
			}

			if (errCode != 0) {
				m.put("err_code", Integer.toString(errCode));
			}

			// 播放源
			m.put("play_source", Integer.toString(2));

			if (!TextUtils.isEmpty(playUrl)) {
				m.put("play_url", playUrl);
			}

			if (vodFlag > 0) {
				m.put("vodf", Integer.toString(vodFlag));
			}

			m.put("is_vip", String.valueOf(isVip()?1:0));
			m.put("sd_card", Integer.toString(sdCardInserted ? 1 : 0));
			m.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));

			m.put("play_status", Integer.toString(this.playStatus));
			/* Start Play Ad Report */
			m.put("adcall", Integer.toString(adCall));
			m.put("ad_time", Integer.toString(adTime));
			m.put("ad_play_time", Integer.toString(adPlayTime));
			m.put("skip_ad_flag", Integer.toString(skipAdFlag));
			m.put("click_ad_detail_flag",
					Integer.toString(clickAdDetailFlag));
			/* End Play Ad Report */
			m.put("player_inner_error",
					Integer.toString(playerInnerError));

			if (!TextUtils.isEmpty(this.getVid())) {
				m.put("vid", this.getVid());
			} else {
				LogUtil.log("", 0, 20, "PlayerQualityReport", "vid =无此项数据");
			}

			if (!TextUtils.isEmpty(album)) {
				m.put("ablum", album);
			}

			m.put("down_last_error", Integer.toString(downLastError));

			if (-1 != ckeyVer) {
				m.put("ckey_ver", Integer.toString(ckeyVer));
			}

			m.put("use_omx", String.valueOf(useOmx));
			m.put("use_omx_ret", String.valueOf(useOmxRet));
			m.put("blocktime_1", String.valueOf(blockTime1));
			m.put("HaPlayerErrorCode",
					String.valueOf(haPlayerErrorCode));
			m.put("averageCpuUsage", String
					.valueOf(getAverageCpuUsage()));
			m.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
			cmd = "boss_cmd_vod";
			break;
		// No report and no reset for an unknown playType.
		default:
			return;
		}

		// Shared tail for every branch that got this far; net_ok is 1 or 2 from the isWifiOk
		// argument.
		m.put("net_ok", Integer.toString(isWifiOk ? 1 : 2));
		m.put("player_type", Integer.toString(playerType));
		m.put("use_p2p",
				Integer.toString(ProxyManager.getInstance().isP2pEnabled() ? 1 : 0));
		m.put("cpu", getCpuInfo());

		m.put("proxy_ver", getProxyVer());
		m.put("stick", String.valueOf(stickTime));
		statistic.addCommonParams(m, JniReport.reportType);

		// The map is built in full before posting, and the MainHandler task carries the command
		// tag chosen above.
		handler.post(new MainHandler(this, m, context, cmd));

		// Reset comes after posting; the posted map already holds its strings, so clearing the
		// fields does not change it.
		this.resetState();
	}

	public void onSeekDragStart() {
		// Counts each drag, marks the play as dragged for the next drag buffering, and stamps
		// seekStartTime; onSeekEnd stamps the matching end.
		this.dragCount += 1;
		LogUtil.log("", 0, 40, "@@@-P2P统计-@@@", "拖动播放的次数=" + dragCount + "次");

		isDragged = true;

		this.seekStartTime = System.currentTimeMillis();
	}

	public void onSeekEnd() {
		this.seekEndTime = System.currentTimeMillis();
	}

	public void setNetType(int type) {
		this.netType = type;
	}

	public void setErrCode(int code) {
		this.errCode = code;
	}

	public boolean isDragged() {
		return this.isDragged;
	}

	public long getPlayDuration() {
		// 0 until onPlayStart has stamped playStartTime, so no live time is reported before then.
		return playStartTime == 0L ? 0L : System.currentTimeMillis()
				- this.playStartTime;
	}

	public long getPlayTimeExcludingPause() {
		// Same formula as the live finish report, but clamped at 0: 70000 played with 80000 paused
		// gives 0 rather than -10000.
		long pt = getPlayDuration() - pausedTotalTime - liveBlockTime;
		if (pt <= 0L)
			pt = 0L;
		return pt;
	}

	public void addPlayTime(long playtime) {
		// Play time is supplied by the caller and only added up here; no clock is read.
		this.totalPlayTime += playtime;
	}

	public void onGetVinfoStart() {
		// The field first holds the start stamp and onGetVinfoEnd replaces it with the elapsed
		// time.
		getVinfoTime = System.currentTimeMillis();
	}

	public long onGetVinfoEnd(int xstate, int xtype, int xerr, int p1, int p2,
			int p3) {
		// Call this once per onGetVinfoStart: a second call would subtract an elapsed time from
		// now. Without a start the field stays 0 and 0 is returned.
		if (getVinfoTime > 0L) {
			getVinfoTime = System.currentTimeMillis() - getVinfoTime;
		}
		return this.getVinfoTime;
	}

	public void setVodFlag(int vodFlag) {
		this.vodFlag = vodFlag;
	}

	public void setCdnId(int cdnId) {

		this.cdnId = cdnId;
	}

	public void setBufferingState(int state) {
		this.bufferingState = state;
	}

	public void setVideoTime(int time) {
		this.videoTime = time;
	}

	public void setMediaSize(int mediaSize) {
		this.mediaSize = mediaSize;
	}

	public void setProgName(String progName) {
		this.progName = progName;
	}

	public void setBlockingCount(int blockingCount) {
		this.blockingCount = blockingCount;
	}

	public void setLastReportTime(long lastReportTime) {
		this.lastReportTime = lastReportTime;
	}

	/**
	 * View report with cmd 13, posted as an H5Handler task; the vinfo error, boss report type, ad
	 * status and play status come from the arguments rather than the fields.
	 */
	public void reportVideoView(Context context, String channelId,
			int vinfoErrCode, int bossReportType,
			int adReport, int playStatus, int serialNumber, int hotPlayFlag,
			Map<String, String> thirdVideoInfo) {
		if (true == isScreenshot) {
			LogUtil.log("", 0, 40, "PlayerQualityReport", "reportVV() 截图直接返回不上报");
			return;
		}
		int vtSource;
		HashMap<String, String> m = new HashMap<String, String>();

		if (!TextUtils.isEmpty(getUpcDesc())) {
			m.put("upc", Integer.toString(1));
			m.put("upc_desc", getUpcDesc());
		}
		
		if (-1 != getSourceType()) {
			m.put("source_type", Integer.toString(getSourceType()));
		}
		
		if (!TextUtils.isEmpty(PlayerUtils.getBizType())) {
			m.put("biz_type", PlayerUtils.getBizType());
		}

		m.put("sdk_package", sdkPackage);

		if (!TextUtils.isEmpty(extraInfo)) {
			m.put("extraInfo", extraInfo);
		}

		if (!TextUtils.isEmpty(getSsid())) {
			m.put("ssid", getSsid());
		}

		if (!TextUtils.isEmpty(getBssid())) {
			m.put("bssid", getBssid());
		}

		if (!TextUtils.isEmpty(getRequestId())) {
			m.put("requestid", getRequestId());
		}
		if (!TextUtils.isEmpty(getPlaySerialNumber())) {
			m.put("play_serial_number", getPlaySerialNumber());
		}
		m.put("retry_type", String.valueOf(retryType));
		m.put("pay_type", String.valueOf(payType));
		m.put("video_type", Integer.toString(videoType));
		if (getVkeyTime > 0L) {
			m.put("get_vkey_t", Integer.toString((int) getVkeyTime));
		}

		if (!TextUtils.isEmpty(this.playUrl)) {
			m.put("play_url", this.playUrl);
		}

		// Like the other mappings 2 and 3 are swapped, but 6 stays 6 and unknown types are sent as
		// they are instead of falling back to 1.
		switch (this.playType) {
		case 1:
			vtSource = 1;
			break;
		case 2:
			vtSource = 3;
			break;
		case 3:
			vtSource = 2;
			break;
		case 4:
			vtSource = 4;
			break;
		case 5:
			vtSource = 5;
			break;
		case 6:
			vtSource = 6;
			break;
		default:
			vtSource = playType;
		}

		m.put("play_source", Integer.toString(vtSource));

		if (!TextUtils.isEmpty(this.getVid())) {
			m.put("vid", this.getVid());
		}

		if (cdnId > 0) {
			m.put("cdnid", Integer.toString(cdnId));
		}

		if (vodType > 0) {
			m.put("vod_type", Integer.toString(vodType));
		}

		if (!TextUtils.isEmpty(album)) {
			m.put("ablum", album);
		}

		m.put("report_type", Integer.toString(bossReportType));

		m.put("getvinfo_errcode", Integer.toString(vinfoErrCode));
		m.put("ad_report_status", Integer.toString(adReport));
		m.put("play_status", Integer.toString(playStatus));
		m.put("is_vip", String.valueOf(isVip()?1:0));

		m.put("player_type", Integer.toString(playerType));
		m.put("serial_number", Integer.toString(serialNumber));
		m.put("net_type", Integer.toString(netType));
		// Third-party keys are renamed to th3_* and copied only when present in the map.
		if (null != thirdVideoInfo) {
			if (null != thirdVideoInfo.get("channelid")) {
				m.put("th3_client_id", thirdVideoInfo.get("channelid"));
			}
			if (null != thirdVideoInfo.get("networkid")) {
				m.put("th3_netid", thirdVideoInfo.get("networkid"));
			}
			if (null != thirdVideoInfo.get("deviceid")) {
				m.put("th3_devid",thirdVideoInfo.get("deviceid"));
			}
			if (null != thirdVideoInfo.get("videoid")) {
				m.put("th3_vid",thirdVideoInfo.get("videoid"));
			}
			
		}
		m.put("hot_play_flag", Integer.toString(hotPlayFlag));
		m.put("cmd", Integer.toString(13));
		statistic.addCommonParams(m, JniReport.reportType);
		handler.post(new H5Handler(this, context, m));
	}

	public void setUseDlna(int useDlna) {
		this.useDlna = useDlna;
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public void setPerfParamA(String param) {
		perfParamA = param;
	}
	
	public void setPerfParamB(String param) {
		perfParamB = param;
	}

	/** 清晰度序列的最后一位是否不是该清晰度 */
	private boolean isNotRecorded(int code) {
		// True when the sequence is empty or its last digit differs from code; false when it
		// matches or the check throws. With "23", code 3 gives false and code 4 gives true.
		boolean isRecorded = true;
		if (!TextUtils.isEmpty(defSwitchSeq)) {
			try {
				if (defSwitchSeq.charAt(defSwitchSeq.length() - 1) != Character.forDigit(code, 10)) {
					isRecorded = true;
				} else {
					isRecorded = false;
				}

			} catch (Exception e) {
				isRecorded = false;
			}
		}

		return isRecorded;
	}

	/**
	 * Appends the digit for the given definition without counting a switch; "mp4" and "hd" both
	 * map to 3, and an unknown name leaves the sequence unchanged.
	 */
	public void recordDefinition(String def) {
		if ("msd".equalsIgnoreCase(def)) {
			defSwitchSeq += "1";
		} else if ("sd".equalsIgnoreCase(def)) {
			defSwitchSeq += "2";
		} else if ("mp4".equalsIgnoreCase(def) || "hd".equalsIgnoreCase(def)) {
			defSwitchSeq += "3";
		} else if ("shd".equalsIgnoreCase(def)) {
			defSwitchSeq += "4";
		} else if ("fhd".equalsIgnoreCase(def)) {
			defSwitchSeq += "5";
		}
	}

	/**
	 * Appends and counts only when the definition differs from the last one recorded: from "2",
	 * switching to "hd" gives "23" and count 1, and a second "hd" changes nothing.
	 */
	public void recordDefinitionSwitch(String def) {
		if ("msd".equalsIgnoreCase(def)) {
			if (isNotRecorded(1)) {
				defSwitchSeq += "1";
				defSwitchCount++;
			}
		} else if ("sd".equalsIgnoreCase(def)) {
			if (isNotRecorded(2)) {
				defSwitchSeq += "2";
				defSwitchCount++;
			}
		} else if ("mp4".equalsIgnoreCase(def) || "hd".equalsIgnoreCase(def)) {
			if (isNotRecorded(3)) {
				defSwitchSeq += "3";
				defSwitchCount++;
			}
		} else if ("shd".equalsIgnoreCase(def)) {
			if (isNotRecorded(4)) {
				defSwitchSeq += "4";
				defSwitchCount++;
			}
		} else if ("fhd".equalsIgnoreCase(def)) {
			if (isNotRecorded(5)) {
				defSwitchSeq += "5";
				defSwitchCount++;
			}
		}
	}

	public void setSdCardInserted(boolean inserted) {
		this.sdCardInserted = inserted;
	}

	public void setAlbum(String id) {
		this.album = id;
	}

	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}

	public int getPlayerType() {
		return playerType;
	}

	public void setVideoType(int type) {
		videoType = type;
	}

	public void setGetVinfoErrCode(int code) {
		getVinfoErrCode = code;
	}

	public void setAdCall(int call) {
		adCall = call;
	}

	public void setAdTime(int time) {
		adTime = time;
	}

	public void setAdPlayTime(int time) {
		adPlayTime = time;
	}

	public void setSkipAdFlag(int time) {
		skipAdFlag = time;
	}

	public void setClickAdDetailFlag(int flag) {
		clickAdDetailFlag = flag;
	}

	public void setAdTotalFlag(int flag) {
		adTotalFlag = flag;
	}

	public void setDownLastError(int code) {
		downLastError = code;
	}

	public void setPlayerInnerError(int error) {
		playerInnerError = error;
	}

	public void setAdPlayStep(int step) {
		adPlayStep = step;
	}

	public void setFetchFlag(int code) {
		fetchFlag = code;
	}

	public void setFlagOn(boolean on) {
		flagOn = on;
	}

	public String getCpuInfo() {
		return cpuInfo;
	}

	public void setCpuInfo(String cpu) {
		this.cpuInfo = cpu;
	}

	public void setMmaFlag(int flag) {
		this.mmaFlag = flag;
	}

	public void setScreenshot(boolean isScreen) {
		// While set, the finish, view and ad reports and post() return without sending.
		isScreenshot = isScreen;

	}

	public void setUpcDesc(String upcDesc) {
		this.upcDesc = upcDesc;
	}

	public String getUpcDesc() {
		return upcDesc;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setCkeyVer(int ver) {
		this.ckeyVer = ver;
	}

	public void setSvrIp(String svrIp) {
		this.svrIp = svrIp;
	}

	public void onDragBufferingStart() {
		
		// Opens a live blocking interval; isBuffering stays true until onDragBufferingEnd.
		dragBufferStartTime = System.currentTimeMillis();
		isBuffering  = true;

	}
	
	public void onDragBufferingEnd() {

		// Elapsed time since onDragBufferingStart, capped at 30000 when over 30 s or negative;
		// 4200 ms adds 4200 to liveBlockTime and 1 to liveBlockCount.
		long dut = System.currentTimeMillis() - dragBufferStartTime;
		LogUtil.log("", 0, 30, "PlayerQualityReport", "缓冲耗时finishBuffering="+dut);
		if ((dut > 30000L) || (dut < 0L)) {
			dut = 30000L;
		}
		liveBlockTime += dut;
		liveBlockCount++;
		isBuffering  = false;

	}

	public boolean isBuffering() {
		return isBuffering;
	}

	public void setUseOmx(int useOmx) {
		this.useOmx = useOmx;
	}

	public void setUseOmxRet(int useOmxRet) {
		this.useOmxRet = useOmxRet;
	}

	public void setBlockTime1(int blockTime1) {
		this.blockTime1 = blockTime1;
	}

	public void setHaPlayerErrorCode(int haPlayerErrorCode) {
		this.haPlayerErrorCode = haPlayerErrorCode;
	}

	public String getSsid() {
		// Never returns null, so callers can test it with TextUtils.isEmpty and put it straight
		// into the map.
		if (TextUtils.isEmpty(ssid)) {
			return "";
		}
		return ssid;
	}

	public void setSsid(String ssid) {
		// Empty input is ignored and keeps the old value; longer input is cut to its first 64
		// characters.
		if (TextUtils.isEmpty(ssid)) {
			return;
		}
		String value = ssid;
		if (value.length() > 64) {
			try {
				value = value.substring(0, 64);
			} catch (Exception e) {
				value = "";
			}
		}
		this.ssid = value;
	}

	public String getBssid() {
		if (TextUtils.isEmpty(bssid)) {
			return "";
		}
		return bssid;
	}

	public void setBssid(String bssid) {
		// Same rule as setSsid with a 32-character limit.
		if (TextUtils.isEmpty(bssid)) {
			return;
		}
		String value = bssid;
		if (value.length() > 32) {
			try {
				value = value.substring(0, 32);
			} catch (Exception e) {
				value = "";
			}
		}
		this.bssid = value;

	}

	public void setExtraInfo(String extraInfo) {
		// Empty input keeps the old value; if the cut fails the full string is kept, since value
		// still holds it.
		if (TextUtils.isEmpty(extraInfo)) {
			return;
		}
		String value = extraInfo;
		
		if(extraInfo.length() > 1024){
			try {
				value = extraInfo.substring(0, 1024);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.extraInfo = value;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}
	
	public void setPhonePlayerLevel(int phonePlayerLevel){
		this.phonePlayerLevel = phonePlayerLevel;
	}
	
	public int getPhonePlayerLevel(){
		return phonePlayerLevel;
	}

	public void setRetryType(int retryType) {
		this.retryType = retryType;
	}

	public void setProxyVer(String proxyVer){
		this.proxyVer = proxyVer;
	}
	
	public String getProxyVer(){
		return proxyVer;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setVideoEncodeType(int videoEncodeType) {
		this.videoEncodeType = videoEncodeType;
	}
	
	public void setUseDownloadProxy(int useDownloadProxy) {
		this.useDownloadProxy = useDownloadProxy;
	}
	
	public void markPlayStart() {
		// Start point for enterPreparedTime in onEnterPrepared and onFirstLoadingFinished.
		startPlayTime = System.currentTimeMillis();
		
	}

	public void onEnterPrepared() {
		
		// Only the first prepared event of a play counts; isAdPrepared becomes 1 only when this
		// path measures first.
		if(0 == enterPreparedTime){
			isAdPrepared = 1;
			enterPreparedTime = System.currentTimeMillis() - startPlayTime;
			
			if (enterPreparedTime > 60000L || enterPreparedTime < 0L) {
				enterPreparedTime = 60000L;
			}
		}
	}

	private long getAverageCpuUsage() {
		// Uses the two perf params set by setPerfParamA and setPerfParamB, which may still be
		// null.
		return DeviceUtils.getAverageCpuUsage(perfParamA, perfParamB);
	}

	/**
	 * Values the manager hands over for the play (ids, network, player statistics), by report
	 * key; each is sent with every report of the play.
	 */
	private final HashMap<String, String> playParams = new HashMap<String, String>();
	/**
	 * These fields are outside resetState; playCountSeq keeps rising across plays of the same
	 * instance.
	 */
	private boolean screenShotPage;
	private boolean hasMidAd;
	private boolean playReported;
	private boolean loading;
	private boolean switching;
	/**
	 * 0 means no switch is being timed, and finishSwitching then records nothing.
	 */
	private long switchStartTime;
	private int playCountSeq;

	private void putPlayParam(String key, Object value) {
		// A null value removes the key; any other value is stored as String.valueOf, so int 3
		// becomes "3". Setters that take primitives always store, since boxing never gives null.
		if (value == null) {
			playParams.remove(key);
		} else {
			playParams.put(key, String.valueOf(value));
		}
	}

	public void setAacFallback(int value) {
		// Each of these setters writes one fixed key of playParams; the values stay across
		// resetState and go out with every report sent through post().
		putPlayParam("aac_fallback", value);
	}

	public void setAdPosition(int value) {
		putPlayParam("ad_position", value);
	}

	public void setAverageBitrate(int value) {
		putPlayParam("average_bitrate", value);
	}

	public void setCid(String value) {
		putPlayParam("cid", value);
	}

	public void setDefinition(String value) {
		putPlayParam("definition", value);
	}

	public void setSwitchDefinition(String value) {
		putPlayParam("switch_definition", value);
	}

	public void setFlowId(String value) {
		putPlayParam("flow_id", value);
	}

	public void setFormatType(int value) {
		putPlayParam("format_type", value);
	}

	public void setHasAd(int value) {
		putPlayParam("has_ad", value);
	}

	public void setHost(String value) {
		putPlayParam("host", value);
	}

	public void setLocalFirstMode(int value) {
		putPlayParam("local_first_mode", value);
	}

	public void setPayState(int value) {
		putPlayParam("pay_state", value);
	}

	public void setPositionType(int value) {
		putPlayParam("position_type", value);
	}

	public void setReportExtraInfo(String value) {
		putPlayParam("report_extra_info", value);
	}

	public void setRetryCount(int value) {
		putPlayParam("retry_count", value);
	}

	public void setStartFailed(int value) {
		putPlayParam("start_failed", value);
	}

	public void setStartPosition(long value) {
		putPlayParam("start_position", value);
	}

	public void setSwitchErrorCode(int value) {
		putPlayParam("switch_err_code", value);
	}

	public void setTotalDownloadSize(int value) {
		putPlayParam("total_download_size", value);
	}

	public void setTotalUploadSize(int value) {
		putPlayParam("total_upload_size", value);
	}

	public void setTypeId(String value) {
		putPlayParam("type_id", value);
	}

	public void setUin(String value) {
		putPlayParam("uin", value);
	}

	public void setUpc(String value) {
		putPlayParam("upc", value);
	}

	public void setVideoDuration(int value) {
		putPlayParam("video_duration", value);
	}

	public void setWxOpenId(String value) {
		putPlayParam("wx_openid", value);
	}

	public void setAdRequestId(String value) {
		putPlayParam("ad_request_id", value);
	}

	public void setAppVersion(String value) {
		putPlayParam("app_version", value);
	}

	public void setDeviceInfo(String value) {
		putPlayParam("device_info", value);
	}

	public void setNetworkInfo(String value) {
		putPlayParam("network_info", value);
	}

	public void setNetworkType(int value) {
		putPlayParam("network_type", value);
	}

	public void setNetworkSubType(int value) {
		putPlayParam("network_sub_type", value);
	}

	public void setProxyInfo(String value) {
		putPlayParam("proxy_info", value);
	}

	public void setLiveId(String value) {
		putPlayParam("live_id", value);
	}

	public void setSubErrCode(int value) {
		putPlayParam("sub_err_code", value);
	}

	public void setAudioFrameCount(long value) {
		putPlayParam("audio_frame_count", value);
	}

	public void setVideoFrameCount(long value) {
		putPlayParam("video_frame_count", value);
	}

	public void setDroppedFrameCount(long value) {
		putPlayParam("dropped_frame_count", value);
	}

	public void setRenderedFrameCount(long value) {
		putPlayParam("rendered_frame_count", value);
	}

	public void setBufferStat(String value) {
		putPlayParam("buffer_stat", value);
	}

	public void setDecoderStat(String value) {
		putPlayParam("decoder_stat", value);
	}

	public void setRendererStat(String value) {
		putPlayParam("renderer_stat", value);
	}

	public void setSourceStat(String value) {
		putPlayParam("source_stat", value);
	}

	public void setTcpConnectCost(long value) {
		putPlayParam("tcp_connect_cost", value);
	}

	public void setTcpFirstByteCost(long value) {
		putPlayParam("tcp_first_byte_cost", value);
	}

	public void setTcpReceivedBytes(long value) {
		putPlayParam("tcp_received_bytes", value);
	}

	public void setTcpSentBytes(long value) {
		putPlayParam("tcp_sent_bytes", value);
	}

	/** The play's CGI request counts: video info, key, async, first segment, m3u8, and the CGI error. */
	public void setCgiTimes(int vinfoTimes, int keyTimes, int asyncTimes, int firstTsTimes, int m3u8Times,
			int errCode) {
		// Each count is stored under its own key, and the errCode argument is stored as "cgi_err".
		putPlayParam("vinfo_times", vinfoTimes);
		putPlayParam("key_times", keyTimes);
		putPlayParam("async_times", asyncTimes);
		putPlayParam("first_ts_times", firstTsTimes);
		putPlayParam("m3u8_times", m3u8Times);
		putPlayParam("cgi_err", errCode);
	}

	public void setScreenShotPage(boolean screenShotPage) {
		this.screenShotPage = screenShotPage;
		// Also sets isScreenshot, which suppresses post() and the other screenshot-checked
		// reports.
		isScreenshot = screenShotPage;
	}

	public void setPlayFlags(boolean hasMidAd, boolean playReported) {
		this.hasMidAd = hasMidAd;
		this.playReported = playReported;
	}

	public void setPlayReported(boolean playReported) {
		this.playReported = playReported;
	}

	/** 1 when the play has a mid-roll ad. */
	public int getMidAdState() {
		return hasMidAd ? 1 : 0;
	}

	public boolean isLoading() {
		return loading;
	}

	/** Closes the first loading phase, as onFirstLoadingFinished does. */
	public void finishLoading() {
		// onFirstLoadingFinished measures only while firstLoadingDuration is 0, so a second call
		// leaves the first value.
		loading = false;
		onFirstLoadingFinished();
	}

	public boolean isSwitching() {
		return switching;
	}

	/** Closes a definition switch, recording how long it took. */
	public void finishSwitching() {
		// A switch started at 5000 and finished at 7300 stores "switch_time" as "2300".
		if (switchStartTime > 0L) {
			putPlayParam("switch_time", System.currentTimeMillis() - switchStartTime);
		}
		switching = false;
		switchStartTime = 0L;
	}

	/** Sets the play's block, buffer, drag and play counters and times back to the given values. */
	public void resetCounters(int blocks, int buffers, int drags, int blockMs, int bufferMs, int playMs) {
		// The int arguments widen into the long time fields; drag stall, live block and definition
		// counters are not changed.
		blockCount = blocks;
		bufferCount = buffers;
		dragCount = drags;
		blockTime = blockMs;
		totalBufferTime = bufferMs;
		totalPlayTime = playMs;
	}

	/** Puts the play's params and the common params into m and posts the report under cmd. */
	private void post(Context context, HashMap<String, String> m, String cmd) {
		// Nothing is sent while reporting is off or a screenshot is in progress.
		if (!PlayerUtils.reportEnabled || isScreenshot) {
			return;
		}
		// playParams go in after the caller's keys, so a play param with the same key, such as
		// "upc" or "network_type", replaces the caller's value.
		m.putAll(playParams);
		// Always overwrites "vid", using "" when no vid is set.
		m.put("vid", getVid() == null ? "" : getVid());
		statistic.addCommonParams(m, JniReport.reportType);
		handler.post(new MainHandler(this, m, context, cmd));
	}

	/** The play count report of one step of the play (5 ad request, 6 video info, 11 ad start, 12 video start). */
	public void reportPlayCount(Context context, String url, int downloadStatus, int step, int stepIndex,
			int stepValue, int playerIndex, int playType, Map<String, String> extraParams) {
		// Extra params are copied first, so the fixed keys below replace any of theirs with the
		// same name.
		HashMap<String, String> m = new HashMap<String, String>();
		if (extraParams != null) {
			m.putAll(extraParams);
		}
		m.put("cmd", Integer.toString(step));
		m.put("play_url", url == null ? "" : url);
		m.put("download_status", Integer.toString(downloadStatus));
		m.put("step_index", Integer.toString(stepIndex));
		m.put("step_value", Integer.toString(stepValue));
		m.put("player_index", Integer.toString(playerIndex));
		m.put("play_type", Integer.toString(playType));
		// Pre-increment: the first play count report of the instance sends seq "1".
		m.put("seq", Integer.toString(++playCountSeq));
		post(context, m, "boss_cmd_vv");
	}

	/** Sends the play count of the play right away; delay 0 is the only one the manager uses. */
	public void sendPlayReport(long delay, Context context) {
		// The delay is only sent as a value; the report is posted right away.
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("play_reported", playReported ? "1" : "0");
		m.put("delay", Long.toString(delay));
		post(context, m, "boss_cmd_vv");
	}

	public void reportPlayStart(int isSeek, int isMidAd) {
		// Uses the stored context field, as no context is passed in.
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("cmd", Integer.toString(7));
		m.put("is_seek", Integer.toString(isSeek));
		m.put("is_mid_ad", Integer.toString(isMidAd));
		post(context, m, "boss_cmd_vod");
	}

	private void postParams(Context context, Map<String, String> params, int cmd, int playerIndex, String bossCmd) {
		// Copies params so the caller's map is not changed; cmd and player_index replace any
		// entries of the same name.
		HashMap<String, String> m = new HashMap<String, String>(params);
		m.put("cmd", Integer.toString(cmd));
		m.put("player_index", Integer.toString(playerIndex));
		post(context, m, bossCmd);
	}

	public void reportAd(Context context, AdReportInfo info, int playerIndex) {
		// info must not be null, since its params are read at once; the AdReport overload below
		// follows the same rule.
		postParams(context, info.getParams(), 32, playerIndex, "boss_cmd_ad");
	}

	public void reportAd(Context context, AdReport report, int playerIndex) {
		postParams(context, report.getParams(), 32, playerIndex, "boss_cmd_ad");
	}

	public void reportAdEvent(Context context, AdReport report, int playerIndex) {
		postParams(context, report.getParams(), 33, playerIndex, "boss_cmd_ad");
	}

	public void reportAdStats(Context context, AdStats stats, int playerIndex) {
		postParams(context, stats.getParams(), 33, playerIndex, "boss_cmd_ad");
	}

	public void reportStep(Context context, AdStats stats, int playerIndex) {
		postParams(context, stats.getParams(), 34, playerIndex, "boss_cmd_vod");
	}

	public void reportPlayState(Context context, PlayStateTracker tracker, int playerIndex) {
		postParams(context, tracker.getParams(), 35, playerIndex, "boss_cmd_vod");
	}

	/** The end of play report with the play state's last values. */
	public void report(Context context, PlayStateTracker tracker, int playerIndex) {
		// Sends the tracker's params under cmd 8, unlike reportPlayState which uses 35 for the
		// same params.
		postParams(context, tracker.getParams(), 8, playerIndex, "boss_cmd_vod");
	}

	/** The end of play report: the network, whether playing started, and the buffered percent. */
	public void report(Context context, int networkType, boolean started, int bufferPercent) {
		// Play time, block count and block time come from the fields, so values from addPlayTime,
		// onFinishBuffering or resetCounters are what get sent.
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("cmd", Integer.toString(8));
		m.put("network_type", Integer.toString(networkType));
		m.put("started", started ? "1" : "0");
		m.put("buffer_percent", Integer.toString(bufferPercent));
		m.put("play", Long.toString(totalPlayTime));
		m.put("block_count", Integer.toString(blockCount));
		m.put("block_time", Long.toString(blockTime));
		post(context, m, "boss_cmd_vod");
	}

	public void reportCapture(Context context, CaptureReportInfo info) {
		// Capture reports always go out with player index 0.
		postParams(context, info.getParams(), 36, 0, "boss_cmd_vod");
	}

	/** Turns the quality reports (sent through the report statistic) on or off. */
	public static void initMTAConfig(boolean enable) {
		// Static switch shared by all instances; it is the flag checked by post() and the ad
		// reports.
		PlayerUtils.reportEnabled = enable;
	}

	public static void updateStickTime(){
		// Sets the static stamp every instance sends as "stick".
		stickTime = System.currentTimeMillis();
	}
	
	/**
	 * fetchUrlMode starts as defaultUrl and resetState restores it.
	 */
	public enum FetchUrlMode {
		defaultUrl, switchKey, switchUrl
	}
	
}

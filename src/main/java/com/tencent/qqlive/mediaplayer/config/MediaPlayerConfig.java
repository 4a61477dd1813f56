/*
 * Holds the media player's and ad player's settings as static fields with built-in defaults, and
 * refreshes them from JSON fetched from a server. The two async entry points allow at most one
 * scheduled update task per 8 seconds each, while the sync methods fetch the config text, cache it
 * through LocalConfigStore and then parse it. Parsing uses reflection: each public field whose
 * name equals a key in the JSON receives that key's value, so field names double as the server's
 * key names. Ad settings live in one global AdConfig plus a list of per-cid AdConfig objects, and
 * parseAdConfig and getAdConfigForCid share the class lock.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.config.ProxyConfigParser;
import com.tencent.moduleupdate.ModuleUpdater;
import com.tencent.qqlive.mediaplayer.report.ErrorReporter;
import com.tencent.qqlive.mediaplayer.utils.GuidStorage;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerConfig {

	public static class ConfigValues {
		public static long sequence;
		public static long sessionId;
		public static String tag;
	}

	/**
	 * Every public static field below can be overwritten by parsePlayerConfig when the server's
	 * player_config object has a key spelled exactly like the field, so renaming a field silently
	 * changes which key controls it. Only long, int, boolean, String and double fields are filled;
	 * a field of any other type keeps its default and the parser logs it as not parsed.
	 */
	public static class PlayerConfig {
		

		public static String live_fmt = "hls";
		public static String vod_fmt = "auto";
		public static String live_player = "self";
		public static String vod_player = "auto";
		public static String hot_point_fmt = "5min_mp4";
		public static String hot_point_def = "sd";
		public static boolean player_use_C_Version = false; // 采用C引擎

		public static int vod_device_level = 0; // 播放的品质控制。设备等级。
		public static int buffer_pool_avgSize = 100;
		public static int buffer_pool_higSize = 300;
		public static int buffer_pool_liveStreaming = 250;
		public static int buffer_pool_ad = 600; // 广告的Buffer

		public static int post_seek_search_range = 12;
		public static int ad_post_seek_search_range = 100;
		public static boolean is_allow_seek_report = false;
		public static int max_retry_times = 5;
		public static int max_play_timeout = 5;
		public static boolean is_force_ha = false;
		public static String ha_test_list = "ha_auto";
		public static String ha_omx_blacklist = "";
		public static String ha_stagefright_blacklist = "";
		public static String ha_mediacodec_blacklist = "";
		public static int ha_crash_retry_interval = 30;
		public static int ha_crash_retry_count = 2;
		public static int ha_crash_reset_interval = 100;
		public static boolean is_livestreaming_use_ha = true;
		public static boolean is_ad_use_ha = true;
		public static boolean is_mid_ad_use_ha = true;

		public static int min_buffering_time = 0;
		public static int max_buffering_time = 8000;

		public static int encrypt_ver = 20739;
		public static int mediacodec_inputbuffer_timeout = 10;
		public static int mediacodec_outputbuffer_timeout = 20;

		public static int ha_max_err = 30;
		public static String telcom_free_code = "cdncode=/18907E7BE0798990/";
		public static int report_db_max_store_num = 1000;

		public static int primary_url_retry_times = 1;
		public static int bak_url_retry_times = 1;
		public static int max_retry_times_once = 2;

		public static int ad_primary_url_retry_times = 0;
		public static int ad_bak_url_retry_times = 0;
		public static int ad_max_retry_times_once = 0;

		public static boolean is_allow_new_report = false;

		public static boolean is_allow_preload_video = true;
		public static boolean is_allow_preload_postrollad = true;
		public static int preload_buffer_size_livestreaming = 20;

		public static boolean is_allow_system_2_self = true;
		public static boolean is_allow_self_2_system = false;
		public static int mta_report_strategy = 1;
		public static int live_process_report_sample = 100;
		public static int log_auto_upload_sample = 0;
		public static int download_type = 3;
		
		public static String live_url = "";
		public static String live_bakurl = "";

		public static boolean is_dolby_on = true; // 杜比音效
		public static int least_buffer_size_for_seeking = 0; // seek时需要填充的buffer大小
		public static boolean is_use_aac_ha = false;
		public static boolean use_proxy = true;
		
		public static boolean pre_check_time = false;
		public static int start_delay_time = 0;
		public static int captureMode = 3;
		/**
		 * Evaluates to 60000.
		 */
		public static int on_completion_threshold = 60*1000;
		public static String crash_upload_log_keys="PlayerCore,TxCodec,MediaCodec,stagefright,HWDec,libc.so";
		public static int cgi_duration_report_sample = 10;
		public static boolean check_buffer_by_position = true;
		
		public static boolean is_use_neonso_for_arch64 = true;
		
		public static int java_cgi_fenpian_size = 10;	     
        public static boolean java_cgi_fenpian = true;		//java层CGI进行传参分片
        public static boolean live_use_proxy = false; //直播是否走proxy播放
        public static boolean sys_player_asyn_stop = true; //系统播放器是否异步stop
        public static boolean is_need_stop_on_dec_err = true;  //播放出错时需要去调用stop
		public static boolean is_use_hevc = false;
		public static int mediacodec_retry_times = 0; //mediacodec 资源不够时， 重试n 次
		public static int get_targetid_mode = 1;
		public static int use_self_max_retry = 2;
		public static boolean is_need_update_log = true;
		public static String update_log_duration = "";
		public static String update_log_starttime = "0";
		public static String update_log_endtime = "1546721986";
        public static int report_log = 0;
        
        public static int report_log_first_loading_time_max = 30000;
        public static int report_log_second_buffering_times_max = 1;
        public static boolean set_display_mul_times = false;
        
        public static int audio_render_queue_size = 20; // audio render queue size max
        
        public static int if_retry_vod_report = 0;

        /**
         * Evaluates to 180000 (60 * 3 * 1000).
         */
        public static int min_msec_duration_error_ignore = 60 * 3 * 1000;
		
		public static void printPlayerConfig() {
		}
	}

	/**
	 * singleConfigs stays null until the first ad node with a non-empty cid is stored, and
	 * globalConfig is replaced with a fresh default object on every successful validity check in
	 * parseAdConfig.
	 */
	public static class AdPlayerConfig {
		public static List<AdConfig> singleConfigs = null;
		public static AdConfig globalConfig = new AdConfig();
	};

	/**
	 * Instances are filled by reflection from a gController object, so every public field name
	 * here is also a JSON key. url_list is a List and is never filled that way; it is only
	 * appended to from the gDL node's regexList array.
	 */
	public static class AdConfig {
		public String cid = null;
		public boolean use_ad = true;
		public boolean pre_ad_on = true;
		public boolean offline_video_use_ad = true;
		public boolean pause_use_ad = true; // 暂停是否广告
		public boolean postroll_use_ad = true;
		public boolean mid_ad_on = true;
		public boolean use_self_player = true;
		public boolean use_joint_play = true;
		public int get_ad_timeout = 4;
		public int num_of_ad_for_one_video = -1;
		public int ad_times_one_day = -1;
		public int min_interval_ad = 0; // 两个广告间的最小时间间隔
		public int min_interval_thesame_ad = 0; // 相同广告播放的最小时间间隔
		public int min_videosize_for_show_skip_button = 36000;
		public boolean is_show_ad_detail = true;
		public int show_ad_detail_time = 0;
		public int show_ad_mode = 1;
		public int min_videosize_for_play_ad = 0;
		public int min_videosize_for_can_skip_video = 0;
		public boolean full_screen_can_click = true;
		public boolean is_use_mma = true;
		public boolean isSpecielDealForSkipWarner = true;
		public int max_adplay_timeout = 3;
		public int max_adretry_times = 1;
		public boolean is_use_download = true;
		public int get_postroll_ad_time = 3;
		public int preload_nextad_beforetimes = 120;
		public int get_mid_ad_active_time = 15;
		public int play_mid_ad_countdown_time = 10;
		public int get_ivb_ad_active_time = 10;
		public String skip_ad_text = "";
		public boolean show_return = true;
		public boolean show_countdown = true;
		public boolean show_skip = true;
		public boolean show_outputmute = true;
		public boolean show_detail = true;
		public boolean show_fullscreen = true;
		public boolean use_fullscreen_click_detail = false;
		public int pause_ad_captureimage_timeout = 3;
		public int url_list_type = 0;
		public List<String> url_list = new ArrayList<String>();

		public void printAdConfig() {
		}
	}

	/**
	 * 异步更新ad config，8秒内只触发一次
	 */
	public static void updateAdConfigAsync() {
		try {
			final long currentTime = System.currentTimeMillis();
			// Throttle example: with lastAdUpdateTime at 0 and a call at 10000 ms, 10000 - 0 >
			// 8000, so the task is scheduled and the stamp becomes 10000; a call at 15000 gives
			// 5000 and is dropped without scheduling anything.
			if (currentTime - lastAdUpdateTime > 8000) {
				// The stamp is written before the task is queued, so a task that later fails still
				// blocks further requests for the next 8 seconds.
				lastAdUpdateTime = currentTime;
				TaskExecutor.executor.execute(new AdConfigUpdateTask());
			}
		} catch (Throwable e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while asyn update ad config, " + e.toString());
		}
	}

	/**
	 * 异步更新player config，8秒内只触发一次
	 */
	public static void updatePlayerConfigAsync() {
		try {
			final long currentTime = System.currentTimeMillis();
			// Same 8000 ms window as the ad path, but tracked by its own stamp, so a player update
			// and an ad update never throttle each other.
			if (currentTime - lastPlayerUpdateTime > 8000) {
				lastPlayerUpdateTime = currentTime;
				TaskExecutor.executor.execute(new PlayerConfigUpdateTask());
			}
		} catch (Throwable e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while asyn update player config, " + e.toString());
		}
	}

	private static long lastAdUpdateTime = 0;
	private static long lastPlayerUpdateTime = 0;

	/**
	 * Package-private flag. It is set after the first read attempt even when the cached text is
	 * empty or fails to parse, so the cache is read only once per process. It stays false while no
	 * context is available, which lets a later call retry the read.
	 */
	static boolean localAdConfigLoaded = false;

	// 先加载本地缓存的ad config（仅一次），再从服务器拉取并缓存
	static void syncUpdateAdConfig() {
		// The cached config is applied first, so ad settings are available before the network
		// answer arrives; the network result then replaces it completely, because parseAdConfig
		// resets the global and per-cid settings before filling them.
		if (!localAdConfigLoaded && PlayerEnv.getContext() != null) {
			String localAdConfig = LocalConfigStore.readAdConfig(PlayerEnv.getContext());
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"[getAdConfig]localAdConfig = " + localAdConfig);
			if (!TextUtils.isEmpty(localAdConfig)) {
				try {
					parseAdConfig(localAdConfig);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			localAdConfigLoaded = true;
		}

		String adConfigUrl = PlayerEnv.ConfigUrls.getAdConfigUrl();
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "adConfigUrl = " + adConfigUrl);
		try {
			// The same id 309 is passed to ErrorReporter below, tying a report to this ad request.
			String result = ConfigFetcher.fetch(309, adConfigUrl, 0L);
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"adConfigUrl result= " + result);
			// The raw response is cached before it is parsed, but only when it passes
			// validation, so the next start reads the last valid config.
			if (!TextUtils.isEmpty(result) && PlayerEnv.getContext() != null && isValidAdConfigJson(result)) {
				LocalConfigStore.saveAdConfig(PlayerEnv.getContext(), result);
			}
			// An invalid or empty response still reaches parseAdConfig, which rejects it after its
			// own validity check and leaves the settings from the cached load untouched.
			parseAdConfig(result);
		} catch (Throwable e) {
			// Only JSON failures are reported; network or other errors are just logged, and
			// Throwable is caught so nothing escapes to the executor thread.
			if (e instanceof JSONException) {
				ErrorReporter.report(309, adConfigUrl, e, true);
			}
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while update ad config. adConfigUrl = " + adConfigUrl);
		}
	}

	// 从服务器拉取player config，缓存后解析
	static void syncUpdatePlayerConfig() {
		String playerConfigUrl = PlayerEnv.ConfigUrls.getPlayerConfigUrl();
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"playerConfigUrl = " + playerConfigUrl);
		try {
			String result = ConfigFetcher.fetch(243, playerConfigUrl, 0L);
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"playerConfigUrl result= " + result);
			// Any non-empty response is cached here without the ret check the ad path applies, and
			// caching happens before parsing, so a response that later fails to parse is still
			// saved.
			if (!TextUtils.isEmpty(result) && PlayerEnv.getContext() != null) {
				LocalConfigStore.savePlayerConfig(PlayerEnv.getContext(), result);
			}
			// parseAndApplyConfig throws JSONException on text that is not a JSON object; that is
			// the case reported with id 243 below.
			parseAndApplyConfig(result);
		} catch (Exception e) {
			if (e instanceof JSONException) {
				ErrorReporter.report(243, playerConfigUrl, e, true);
			}
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while update player config. playerConfigUrl = " + playerConfigUrl);
		}
	}

	/**
	 * Each key present under player_config overwrites the PlayerConfig field of the same name;
	 * fields whose key is absent keep their current value, not their default, so settings
	 * accumulate across calls. The current value is also passed as the opt fallback, so a value
	 * that cannot be read as the field's type leaves the field as it was. For example,
	 * {"player_config":{"max_retry_times":7,"unknown_key":1}} sets max_retry_times to 7 and
	 * ignores unknown_key.
	 */
	public static void parsePlayerConfig(JSONObject jsonObject) {
		LogUtil.log("MediaPlayerConfig.java", 0, 50, "MediaPlayerMgr", "ParsePlayerConfig ");
		if (jsonObject.has("player_config")) { // 设置一些播放器相关的开关
			JSONObject contraints = jsonObject.optJSONObject("player_config");
			if (contraints != null) {
				try {
					Class playerConfigClass = Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$PlayerConfig");
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; ++i) {
							Class fieldClass = fields[i].getType();
							String fieldName = fields[i].getName();
							fields[i].setAccessible(true);
							if (contraints.has(fieldName)) {
								// Dispatch is on the exact declared type, so boxed types such as
								// Integer fall through to the not-parsed branch.
								if (fieldClass.equals(long.class)) {
									fields[i].setLong(
											null,
											contraints.optLong(fieldName,
													fields[i].getLong(null)));
								} else if (fieldClass.equals(int.class)) {
									fields[i].setInt(
											null,
											contraints.optInt(fieldName,
													fields[i].getInt(null)));
								} else if (fieldClass.equals(boolean.class)) {
									fields[i].setBoolean(
											null,
											contraints.optBoolean(fieldName,
													fields[i].getBoolean(null)));
								} else if (fieldClass.equals(String.class)) {
									fields[i].set(
											null,
											contraints.optString(fieldName,
													(String) fields[i].get(null)));
								} else if (fieldClass.equals(double.class)) {
									fields[i].setDouble(
											null,
											contraints.optDouble(fieldName,
													fields[i].getDouble(null)));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 50, "MediaPlayerMgr",
											"ParsePlayerConfig this type is not parsed:"
													+ fieldClass);
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}
		}
		PlayerConfig.printPlayerConfig();
	}

	/**
	 * 使用Java反射来解析ad config
	 */
	public static synchronized void parseAdConfig(String adConfig) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "ParseAdConfig : " + adConfig);
		try {
			if (!isValidAdConfigJson(adConfig)) {
				LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig not valid: ");
				return;
			}

			String json_str = null;
			// A response of the form QZOutputJson={...} has the marker removed before being parsed
			// as an object.
			if (adConfig.startsWith("QZOutputJson=")) {
				json_str = adConfig.replace("QZOutputJson=", "");
			} else {
				json_str = adConfig;
			}

			JSONObject jsonObject = new JSONObject(json_str);

			// The reset happens before the adver_list check, so a valid response without
			// adver_list leaves all ad settings at their defaults and no per-cid entries.
			AdPlayerConfig.globalConfig = new AdConfig();
			if (AdPlayerConfig.singleConfigs != null) {
				AdPlayerConfig.singleConfigs.clear();
			}

			if (!jsonObject.has("adver_list")) {
				LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig not adver list ");
				return;
			}

			JSONArray versionArray = jsonObject.getJSONArray("adver_list");
			for (int i = 0; i < versionArray.length(); ++i) {
				JSONObject object = (JSONObject) versionArray.opt(i);
				// Nodes without a cid key are skipped entirely; a present but empty cid marks the
				// global node.
				if (object == null || !object.has("cid")) {
					continue;
				}

				// cid为空的节点作为全局配置
				if (TextUtils.isEmpty(object.getString("cid"))) {
					addAdGlobalConfig(object);
				} else {
					addAdSingleConfig(object);
				}
			}
		}

		catch (JSONException e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig exception: "
					+ e.toString());
		}
	}

	/**
	 * Writes into the shared AdPlayerConfig.globalConfig object that parseAdConfig has just reset,
	 * so it must only be called after that reset within the same parse.
	 */
	private static void addAdGlobalConfig(JSONObject jsonObject) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "addAdGlobalConfig");
		if (jsonObject == null) {
			return;
		}

		if (jsonObject.has("gController")) { // 设置一些播放器相关的开关
			JSONObject contraints = jsonObject.optJSONObject("gController");
			if (contraints != null) {
				try {
					Class playerConfigClass = Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$AdConfig");
					LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
							"addAdGlobalConfig() (playerConfigClass == null):"
									+ (playerConfigClass == null));
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; ++i) {
							Class fieldClass = fields[i].getType();
							String fieldName = fields[i].getName();
							fields[i].setAccessible(true);
							// The reflection copy mirrors parsePlayerConfig but targets the
							// instance fields of globalConfig; missing keys keep the current value
							// of that object.
							if (contraints.has(fieldName)) {
								if (fieldClass.equals(long.class)) {
									fields[i]
											.setLong(
													AdPlayerConfig.globalConfig,
													contraints.optLong(
															fieldName,
															fields[i].getLong(AdPlayerConfig.globalConfig)));
								} else if (fieldClass.equals(int.class)) {
									fields[i]
											.setInt(
													AdPlayerConfig.globalConfig,
													contraints.optInt(
															fieldName,
															fields[i].getInt(AdPlayerConfig.globalConfig)));
								} else if (fieldClass.equals(boolean.class)) {
									fields[i]
											.setBoolean(
													AdPlayerConfig.globalConfig,
													contraints.optBoolean(
															fieldName,
															fields[i].getBoolean(AdPlayerConfig.globalConfig)));
								} else if (fieldClass.equals(String.class)) {
									fields[i]
											.set(AdPlayerConfig.globalConfig,
													contraints.optString(
															fieldName,
															(String) fields[i].get(AdPlayerConfig.globalConfig)));
								} else if (fieldClass.equals(double.class)) {
									fields[i]
											.setDouble(
													AdPlayerConfig.globalConfig,
													contraints.optDouble(
															fieldName,
															fields[i].getDouble(AdPlayerConfig.globalConfig)));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
											"addAdGlobalConfig() this type is not parsed:"
													+ fieldClass);
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}
		}

		try {
			// gDL is read separately from gController; a failure here (for example, a regexList
			// entry that cannot be read as a string) stops adding entries but keeps the ones
			// already appended and the gController values already set.
			if (jsonObject != null && jsonObject.has("gDL")) {
				if (jsonObject.getJSONObject("gDL").has("type")) {
					AdPlayerConfig.globalConfig.url_list_type = jsonObject
							.getJSONObject("gDL").getInt("type");
				}
				if (jsonObject.getJSONObject("gDL").has("regexList")) {
					JSONArray regexList = jsonObject.getJSONObject("gDL")
							.getJSONArray("regexList");
					// Entries are appended, not replaced: with two global nodes each listing two
					// patterns, url_list ends with four entries.
					for (int i = 0; i < regexList.length(); i++) {
						AdPlayerConfig.globalConfig.url_list.add(regexList
								.getString(i));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
					"addAdGlobalConfig exception: " + e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
		}

	}

	/**
	 * Returns true when the text parses as a JSON object and either has no ret key or has ret
	 * equal to 0. For example, {"ret":0,"adver_list":[]} is valid, {"ret":-1} is invalid, and
	 * {"adver_list":[]} without ret is valid. Any exception, including from null input or a ret
	 * that cannot be read as an int, yields false.
	 */
	private static boolean isValidAdConfigJson(String json) {
		try {
			if (json.startsWith("QZOutputJson=")) {
				json = json.replace("QZOutputJson=", "");
			}

			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("ret")) {
				if (0 != jsonObject.getInt("ret")) {
					return false;
				}
			}
		} catch (Exception e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "isValidJsonData json exception: "
					+ e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
			return false;
		}

		return true;
	}

	/**
	 * Each per-cid config starts from a fresh AdConfig with class defaults, not from the global
	 * config, so a key the node omits gets the built-in default rather than the global node's
	 * value.
	 */
	private static void addAdSingleConfig(JSONObject object) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "addAdSingleConfig");
		try {
			AdConfig adConfig = new AdConfig();
			// Because cid is itself a public String field, a cid key inside gController overwrites
			// the value read here.
			if (object.has("cid")) {
				adConfig.cid = object.getString("cid");
			}
			JSONObject contraints = object.optJSONObject("gController");
			if (contraints != null) {

				try {
					Class playerConfigClass = Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$AdConfig");
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; ++i) {
							Class fieldClass = fields[i].getType();
							String fieldName = fields[i].getName();
							fields[i].setAccessible(true);
							if (contraints.has(fieldName)) {
								if (fieldClass.equals(long.class)) {
									fields[i].setLong(
											adConfig,
											contraints.optLong(
													fieldName,
													fields[i].getLong(adConfig)));
								} else if (fieldClass.equals(int.class)) {
									fields[i].setInt(
											adConfig,
											contraints.optInt(
													fieldName,
													fields[i].getInt(adConfig)));
								} else if (fieldClass.equals(boolean.class)) {
									fields[i].setBoolean(
											adConfig,
											contraints.optBoolean(
													fieldName,
													fields[i].getBoolean(adConfig)));
								} else if (fieldClass.equals(String.class)) {
									fields[i]
											.set(adConfig,
													contraints.optString(
															fieldName,
															(String) fields[i].get(adConfig)));
								} else if (fieldClass.equals(double.class)) {
									fields[i].setDouble(
											adConfig,
											contraints.optDouble(
													fieldName,
													fields[i].getDouble(adConfig)));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
											"addAdSingleConfig() this type is not parsed:"
													+ fieldClass);
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}

			// Same gDL handling as the global path, but a failure here lands in the outer catch
			// and the config is not added to the list at all.
			if (object != null && object.has("gDL")) {
				if (object.getJSONObject("gDL").has("type")) {
					adConfig.url_list_type = object.getJSONObject("gDL").getInt("type");
				}
				if (object.getJSONObject("gDL").has("regexList")) {
					JSONArray regexList = object.getJSONObject("gDL").getJSONArray("regexList");
					for (int i = 0; i < regexList.length(); i++) {
						adConfig.url_list.add(regexList.getString(i));
					}
				}
			}

			// The list is created lazily on the first per-cid node, which is why singleConfigs can
			// still be null when getAdConfigForCid runs.
			if (AdPlayerConfig.singleConfigs == null) {
				AdPlayerConfig.singleConfigs = new ArrayList<AdConfig>();
			}

			// Duplicate cids are all stored; lookup returns the first one added.
			AdPlayerConfig.singleConfigs.add(adConfig);
		} catch (Exception e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "addAdSingleConfig exception: "
					+ e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
		}
	}

	/**
	 * The full raw text is handed to each parser in turn, so each one reads its own keys from the
	 * same document. A JSONException from the initial parse stops everything, and nothing,
	 * including the guid, is changed.
	 */
	public static void parseAndApplyConfig(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("guid")) {
			String temp_guid = jsonObject.getString("guid"); 
			// The guid is stored in memory and persisted only when it differs from the current
			// one, so an unchanged guid causes no write.
			if (!temp_guid.equals(PlayerEnv.getGuid())) {
				PlayerEnv.setGuid(temp_guid, false);
				GuidStorage.saveGuid(PlayerEnv.getContext(), temp_guid);
				LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
						"[synGetPlayerConfig] guid = " + temp_guid);
			}
		}

		if (jsonObject.has("player_confid")) {
			PlayerEnv.setPlayerConfigId(jsonObject.getInt("player_confid"));
		}

		// The player fields are updated before the other parsers run; an exception thrown by a
		// later parser leaves those fields already changed.
		MediaPlayerConfig.parsePlayerConfig(jsonObject);
		ModuleUpdater.updateConfig(result, PlayerEnv.getContext());
		ProxyConfigParser.parse(result, PlayerEnv.getContext());
		ExtraConfigParser.parse(result);
	}

	/**
	 * Returns the first per-cid config whose cid matches ignoring case, and falls back to the
	 * global config for an empty or null cid, for no per-cid list, or for no match. For example,
	 * with stored cids "abc" and "ABC", a lookup of "Abc" returns the "abc" entry. The returned
	 * object is the live shared instance, not a copy.
	 */
	public static synchronized AdConfig getAdConfigForCid(String cid) {
		if (TextUtils.isEmpty(cid) || AdPlayerConfig.singleConfigs == null) {
			return AdPlayerConfig.globalConfig;
		}

		for (int i = 0; i < AdPlayerConfig.singleConfigs.size(); ++i) {
			AdConfig adConfig = AdPlayerConfig.singleConfigs.get(i);
			if (cid.equalsIgnoreCase(adConfig.cid)) {
				return adConfig;
			}
		}

		return AdPlayerConfig.globalConfig;
	}
}

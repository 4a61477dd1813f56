/*
 * Holds player and advertising settings in static state and fills them from server JSON.
 * ParsePlayerConfig reads the "player_config" object of an already parsed JSONObject and copies
 * each key it finds into the static fields of PlayerConfig, leaving absent keys at their earlier
 * values. ParseAdConfig takes a raw string, checks it with isValidJsonData, strips an optional
 * "QZOutputJson=" prefix and resets AdPlayerConfig. It then sends each "adver_list" entry to
 * addAdGlobalConfig when its cid is empty, or to addAdSingleConfig when it is not. Other code then
 * reads AdPlayerConfig.globalConfig and AdPlayerConfig.singleConfigs, so those values reflect only
 * the most recent accepted ad parse.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pi.Log;

public class TVK_MediaPlayerConfig {

    /**
     * Passed as the first argument of every Log.printTag call in this file, so log output is
     * labelled with this string rather than with the class name.
     */
    private static final String FILE_NAME = "MediaPlayerConfig.java";

    /**
     * Every field and accessor is static, so there is one set of player settings shared by all
     * callers in the process. ParsePlayerConfig never resets them to defaults. A value set by a
     * setter or an earlier parse survives a later parse whose JSON omits that key.
     */
    public static class PlayerConfig {

    	/**
    	 * Initial values stay in force until ParsePlayerConfig or a setter replaces them. The JSON
    	 * keys mostly match the field names, but use_c_version feeds player_use_C_Version,
    	 * post_seeking_range feeds post_seek_search_range, and the four useOwnPlayer flags are
    	 * read from all-lowercase keys.
    	 */
    	private static String live_fmt = "hls";
    	private static String vod_fmt = "auto";
        private static boolean live_hls_useOwnPlayer = true;
        private static boolean live_flv_useOwnPlayer = true;
        private static boolean vod_hls_useOwnPlayer = true;
        private static boolean vod_mp4_useOwnPlayer = false;
        private static boolean player_use_C_Version = false;
        private static int vod_device_level = 0;
        /**
         * Kept as the single string received from "vod_hls_vid_list"; nothing in this class splits
         * or checks it.
         */
        private static String vod_hls_vid_list = "";
        private static int buffer_pool_avgSize = 100;
        private static int buffer_pool_higSize = 300;
        private static boolean is_use_hw_dec = true;
        /**
         * Exposed through getPostSeekingRange and setPostSeekingRange rather than accessors named
         * after the field.
         */
        private static int post_seek_search_range= 12;

        public static boolean isIs_use_hw_dec() {
			return is_use_hw_dec;
		}
		public static void setIs_use_hw_dec(boolean is_use_hw_dec) {
			PlayerConfig.is_use_hw_dec = is_use_hw_dec;
		}
		public static String getLive_fmt() {
			return live_fmt;
		}
		public static void setLive_fmt(String live_fmt) {
			PlayerConfig.live_fmt = live_fmt;
		}
		public static String getVod_fmt() {
			return vod_fmt;
		}
		public static void setVod_fmt(String vod_fmt) {
			PlayerConfig.vod_fmt = vod_fmt;
		}
		/**
		 * @return the live_hls_useOwnPlayer
		 */
		public static boolean isLive_hls_useOwnPlayer() {
			return live_hls_useOwnPlayer;
		}
		/**
		 * @param live_hls_useOwnPlayer the live_hls_useOwnPlayer to set
		 */
		public static void setLive_hls_useOwnPlayer(boolean live_hls_useOwnPlayer) {
			PlayerConfig.live_hls_useOwnPlayer = live_hls_useOwnPlayer;
		}
		/**
		 * @return the live_flv_useOwnPlayer
		 */
		public static boolean isLive_flv_useOwnPlayer() {
			return live_flv_useOwnPlayer;
		}
		/**
		 * @param live_flv_useOwnPlayer the live_flv_useOwnPlayer to set
		 */
		public static void setLive_flv_useOwnPlayer(boolean live_flv_useOwnPlayer) {
			PlayerConfig.live_flv_useOwnPlayer = live_flv_useOwnPlayer;
		}
		/**
		 * @return the vod_hls_useOwnPlayer
		 */
		public static boolean isVod_hls_useOwnPlayer() {
			return vod_hls_useOwnPlayer;
		}
		/**
		 * @param vod_hls_useOwnPlayer the vod_hls_useOwnPlayer to set
		 */
		public static void setVod_hls_useOwnPlayer(boolean vod_hls_useOwnPlayer) {
			PlayerConfig.vod_hls_useOwnPlayer = vod_hls_useOwnPlayer;
		}
		/**
		 * @return the vod_mp4_useOwnPlayer
		 */
		public static boolean isVod_mp4_useOwnPlayer() {
			return vod_mp4_useOwnPlayer;
		}
		/**
		 * @param vod_mp4_useOwnPlayer the vod_mp4_useOwnPlayer to set
		 */
		public static void setVod_mp4_useOwnPlayer(boolean vod_mp4_useOwnPlayer) {
			PlayerConfig.vod_mp4_useOwnPlayer = vod_mp4_useOwnPlayer;
		}
		
		public static boolean isPlayer_use_C_Version() {
			return player_use_C_Version;
		}
		public static void setPlayer_use_C_Version(boolean playerUsedCVersion) {
			player_use_C_Version = playerUsedCVersion;
		}
		public static int getVod_device_level() {
			return vod_device_level;
		}
		public static void setVod_device_level(int vod_device_level) {
			PlayerConfig.vod_device_level = vod_device_level;
		}
		public static String getVod_hls_vid_list() {
			return vod_hls_vid_list;
		}
		public static void setVod_hls_vid_list(String vod_hls_vid_list) {
			PlayerConfig.vod_hls_vid_list = vod_hls_vid_list;
		}
		public static int getBuffer_pool_avgSize() {
			return buffer_pool_avgSize;
		}
		public static void setBuffer_pool_avgSize(int buffer_pool_avgSize) {
			PlayerConfig.buffer_pool_avgSize = buffer_pool_avgSize;
		}
		public static int getBuffer_pool_higSize() {
			return buffer_pool_higSize;
		}
		public static void setBuffer_pool_higSize(int buffer_pool_higSize) {
			PlayerConfig.buffer_pool_higSize = buffer_pool_higSize;
		}
		/**
		 * Returns post_seek_search_range, which ParsePlayerConfig fills from the JSON key
		 * "post_seeking_range".
		 */
		public static int getPostSeekingRange()
		{
			return post_seek_search_range;
		}
		public static void setPostSeekingRange( int val)
		{
			post_seek_search_range = val;
		}
    }

    /**
     * Ad settings for one scope: the global settings (cid left null) or the settings for one cid.
     * The parsers always start from a new AdConfig or a freshly reset global one. Because of that,
     * the field initializers below are the values used for any key an entry leaves out.
     */
    public static class AdConfig{
        /**
         * Stays null in the global config, because addAdGlobalConfig never sets it. Single configs
         * take the entry's non-empty "cid" string.
         */
        private String cid;
        private boolean use_ad = true;
        private boolean offline_video_use_ad = true;
        private boolean pause_use_ad = true;
        /**
         * Defaults such as 4 for get_ad_timeout and -1 for the two count fields are kept unless
         * the entry's "gController" object supplies the same-named key.
         */
        private int get_ad_timeout = 4;
        private int num_of_ad_for_one_video = -1;
        private int ad_times_one_day = -1;
        private int min_interval_ad = 0;
        private int min_interval_thesame_ad = 0;
        /**
         * Read and written through getMin_videosize_for_skip_button and
         * setMin_videosize_for_skip_button, and filled from the JSON key
         * "min_videosize_for_skip_button", so the field name differs from both.
         */
        private int min_videosize_for_show_skip_button = 36000;
        private int show_skip_button_time = 0;
        private boolean is_show_ad_detail = true;
        private int show_ad_detail_time = 0;
        private int show_ad_mode = 1;
        private int min_videosize_for_play_ad =0;
        private int min_videosize_for_can_skip_video =0;
        private boolean full_screen_can_click = false;

        //是否使用mma作为统计工具
        private boolean is_use_mma = false;

        //是否特殊处理SkipWarner中的skiptocid字段
        private boolean  isSpecielDealForSkipWarner= true;




        /**
         * Filled from the "gDL" object: url_list_type from its "type" key and url_list from its
         * "regexList" array.
         */
        private int url_list_type = 0;
        /**
         * Each AdConfig gets its own list. The parsers append to it through getUrl_list, in array
         * order, so entries accumulate rather than replace.
         */
        private List<String> url_list = new ArrayList<String>();

        /**
         * Builds one multi-line string of the current settings and logs it under TAG. Only
         * url_list_type is printed, not the contents of url_list.
         */
        public void printAdConfig(){
            String logStr ="AdConfig, cid: " + getCid()
                    +"\n use_ad: " + isUse_ad()
                    +"\n offline_video_use_ad: " + isOffline_video_use_ad()
                    +"\n pause_use_ad: " + isPause_use_ad()
                    +"\n get_ad_timeout: " + getGet_ad_timeout()
                    +"\n adTimes_per_day: " + getAd_times_one_day()
                    +"\n Num_of_ad_for_one_video: " + getNum_of_ad_for_one_video()
                    +"\n Min_interval_ad: " + getMin_interval_ad()
                    +"\n Min_interval_thesame_ad: " + getMin_interval_thesame_ad()
                    +"\n Min_videosize_for_skip_button: " +getMin_videosize_for_skip_button()
                    +"\n show_skip_button_time: " +getShow_skip_button_time()
                    +"\n Is_show_ad_detail: " +isIs_show_ad_detail()
                    +"\n Show_ad_detail_time: " +getShow_ad_detail_time()
                    +"\n Show_ad_mode: " +getShow_ad_mode()
                    +"\n Min_videosize_for_play_ad: " +getMin_videosize_for_play_ad()
                    +"\n Min_videosize_for_can_skip_video: " +getMin_videosize_for_can_skip_video()
                    +"\n full_screen_can_click: " +isFull_screen_can_click()

                    +"\n is_use_mma: " + isIs_use_mma()
                    +"\n isSpecielDealForSkipWarner: "+ isSpecielDealForSkipWarner()

                    +"\n Url_list_type: " + getUrl_list_type()
                   ;

            // TAG is the outer class's private constant, which this static nested class can read
            // directly.
            Log.printTag(FILE_NAME, 0, 40, TAG, logStr);
        }

        public boolean isSpecielDealForSkipWarner() {
            return isSpecielDealForSkipWarner;
        }

        public void setSpecielDealForSkipWarner(boolean isSpecielDealForWarner) {
            this.isSpecielDealForSkipWarner = isSpecielDealForWarner;
        }

        public int getMin_videosize_for_can_skip_video() {
            return min_videosize_for_can_skip_video;
        }

        public void setMin_videosize_for_can_skip_video(
                int min_videosize_for_can_skip_video) {
            this.min_videosize_for_can_skip_video = min_videosize_for_can_skip_video;
        }

        public boolean isOffline_video_use_ad() {
            return offline_video_use_ad;
        }

        public void setOffline_video_use_ad(boolean offline_video_use_ad) {
            this.offline_video_use_ad = offline_video_use_ad;
        }

        public boolean isPause_use_ad() {
            return pause_use_ad;
        }

        public void setPause_use_ad(boolean pause_use_ad) {
            this.pause_use_ad = pause_use_ad;
        }

        /**
		 * @return the is_use_mma
		 */
		public boolean isIs_use_mma() {
			return is_use_mma;
		}

		/**
		 * @param is_use_mma the is_use_mma to set
		 */
		public void setIs_use_mma(boolean is_use_mma) {
			this.is_use_mma = is_use_mma;
		}
		public boolean isFull_screen_can_click() {
            return full_screen_can_click;
        }

        public void setFull_screen_can_click(boolean full_screen_can_click) {
            this.full_screen_can_click = full_screen_can_click;
        }


        /**
         * Returns the held list itself. Adding to it changes this config, which is how both
         * parsers fill it.
         */
        public List<String> getUrl_list() {
            return url_list;
        }

        /**
         * Replaces the list reference. Later gDL parsing into this object appends to whatever list
         * is held here.
         */
        public void setUrl_list(List<String> url_list) {
            this.url_list = url_list;
        }

        public int getUrl_list_type() {
            return url_list_type;
        }

        public void setUrl_list_type(int url_list_type) {
            this.url_list_type = url_list_type;
        }

        public int getMin_videosize_for_play_ad() {
            return min_videosize_for_play_ad;
        }

        public void setMin_videosize_for_play_ad(int min_videosize_for_play_ad) {
            this.min_videosize_for_play_ad = min_videosize_for_play_ad;
        }

        public int getShow_skip_button_time() {
            return show_skip_button_time;
        }

        public void setShow_skip_button_time(int show_skip_button_time) {
            this.show_skip_button_time = show_skip_button_time;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public boolean isUse_ad() {
            return use_ad;
        }
        public void setUse_ad(boolean use_ad) {
            this.use_ad = use_ad;
        }

        public int getGet_ad_timeout() {
            return get_ad_timeout;
        }
        public void setGet_ad_timeout(int get_ad_timeout) {
            this.get_ad_timeout = get_ad_timeout;
        }

        public int getNum_of_ad_for_one_video() {
            return num_of_ad_for_one_video;
        }
        public void setNum_of_ad_for_one_video(int num_of_ad_for_one_video) {
            this.num_of_ad_for_one_video = num_of_ad_for_one_video;
        }

        public int getAd_times_one_day() {
            return ad_times_one_day;
        }

        public void setAd_times_one_day(int ad_times_oneDay) {
            this.ad_times_one_day = ad_times_oneDay;
        }

        public int getMin_interval_ad() {
            return min_interval_ad;
        }

        public void setMin_interval_ad(int min_interval_ad) {
            this.min_interval_ad = min_interval_ad;
        }

        public int getMin_interval_thesame_ad() {
            return min_interval_thesame_ad;
        }

        public void setMin_interval_thesame_ad(int min_interval_thesame_ad) {
            this.min_interval_thesame_ad = min_interval_thesame_ad;
        }

        /**
         * Accessor pair for the field min_videosize_for_show_skip_button.
         */
        public int getMin_videosize_for_skip_button() {
            return min_videosize_for_show_skip_button;
        }

        public void setMin_videosize_for_skip_button(int min_videosize_for_skip_button) {
            this.min_videosize_for_show_skip_button = min_videosize_for_skip_button;
        }

        public boolean isIs_show_ad_detail() {
            return is_show_ad_detail;
        }

        public void setIs_show_ad_detail(boolean is_show_ad_detail) {
            this.is_show_ad_detail = is_show_ad_detail;
        }

        public int getShow_ad_detail_time() {
            return show_ad_detail_time;
        }

        public void setShow_ad_detail_time(int show_ad_detail_time) {
            this.show_ad_detail_time = show_ad_detail_time;
        }

        public int getShow_ad_mode() {
            return show_ad_mode;
        }

        public void setShow_ad_mode(int show_ad_mode) {
            this.show_ad_mode = show_ad_mode;
        }
    }

    /**
     * Static holder for the parsed ad settings, shared by all callers. ParseAdConfig assigns a new
     * globalConfig object each time a string passes validation. Code that kept a reference from an
     * earlier parse therefore keeps reading the old object.
     */
    public static class AdPlayerConfig{
         /**
          * Null until the first entry with a non-empty cid is added, after which the same list is
          * reused and cleared by each accepted parse. Entries keep the order of adver_list, and
          * two entries with the same cid both stay in the list rather than merging.
          */
         public static List<AdConfig> singleConfigs;
        public static AdConfig globalConfig = new AdConfig();
    }

    /**
     * Log tag passed to every Log.printTag and Util.e call in this file, including those in the
     * nested classes.
     */
    private static final String TAG = "MediaPlayerMgr";

    /**
     * Requires a non-null jsonObject: the log call runs before the try, so null fails there and
     * the exception leaves the method. Keys are checked and applied one after another. A value of
     * the wrong type makes its getter throw, which skips all later keys while keeping those
     * already applied.
     */
    public static void ParsePlayerConfig(JSONObject jsonObject){
        Log.printTag(FILE_NAME, 0, 50, TAG, "ParsePlayerConfig : " + jsonObject.toString());
        try {
            // Without a "player_config" object the call only logs and leaves every PlayerConfig
            // value as it was.
            if(jsonObject.has("player_config")){
                if(jsonObject.getJSONObject("player_config").has("live_fmt")){
                    PlayerConfig.setLive_fmt(jsonObject.getJSONObject("player_config").getString("live_fmt"));
                }
                if(jsonObject.getJSONObject("player_config").has("vod_fmt")){
                    PlayerConfig.setVod_fmt(jsonObject.getJSONObject("player_config").getString("vod_fmt"));
                }
                if(jsonObject.getJSONObject("player_config").has("live_hls_useownplayer")){
                    PlayerConfig.setLive_hls_useOwnPlayer(jsonObject.getJSONObject("player_config").getBoolean("live_hls_useownplayer"));
                }
                if(jsonObject.getJSONObject("player_config").has("live_flv_useownplayer")){
                    PlayerConfig.setLive_flv_useOwnPlayer(jsonObject.getJSONObject("player_config").getBoolean("live_flv_useownplayer"));
                }
                if(jsonObject.getJSONObject("player_config").has("vod_mp4_useownplayer")){
                    PlayerConfig.setVod_mp4_useOwnPlayer(jsonObject.getJSONObject("player_config").getBoolean("vod_mp4_useownplayer"));
                }
                if(jsonObject.getJSONObject("player_config").has("vod_hls_useownplayer")){
                    PlayerConfig.setVod_hls_useOwnPlayer(jsonObject.getJSONObject("player_config").getBoolean("vod_hls_useownplayer"));
                }
                if(jsonObject.getJSONObject("player_config").has("use_c_version")){
                    PlayerConfig.setPlayer_use_C_Version(jsonObject.getJSONObject("player_config").getBoolean("use_c_version"));
                }

                if(jsonObject.getJSONObject("player_config").has("vod_device_level")){
                    PlayerConfig.setVod_device_level(jsonObject.getJSONObject("player_config").getInt("vod_device_level"));
                }
                if(jsonObject.getJSONObject("player_config").has("vod_hls_vid_list")){
                    PlayerConfig.setVod_hls_vid_list(jsonObject.getJSONObject("player_config").getString("vod_hls_vid_list"));
                }


                if(jsonObject.getJSONObject("player_config").has("buffer_pool_avgSize")){
                    PlayerConfig.setBuffer_pool_avgSize(jsonObject.getJSONObject("player_config").getInt("buffer_pool_avgSize"));
                }

                if(jsonObject.getJSONObject("player_config").has("buffer_pool_higSize")){
                    PlayerConfig.setBuffer_pool_higSize(jsonObject.getJSONObject("player_config").getInt("buffer_pool_higSize"));
                }
                if(jsonObject.getJSONObject("player_config").has("is_use_hw_dec")){
                    PlayerConfig.setIs_use_hw_dec(jsonObject.getJSONObject("player_config").getBoolean("is_use_hw_dec"));
                }
                // The JSON key here is "post_seeking_range", while the stored field is
                // post_seek_search_range.
                if(jsonObject.getJSONObject("player_config").has("post_seeking_range")){
                    PlayerConfig.setPostSeekingRange(jsonObject.getJSONObject("player_config").getInt("post_seeking_range"));
                }
            }
        } catch (Exception e) {
            // Every Exception is caught and logged here, so a bad value never reaches the caller.
            // Settings applied before the failing key remain in place.
            Log.printTag(FILE_NAME, 0, 10, TAG, "ParsePlayerConfig exception: " + e.toString());
            Util.e(TAG, e);
        }
    }

    /**
     * Example: for
     * QZOutputJson={"ret":0,"adver_list":[{"cid":"","gController":{"use_ad":false}},{"cid":"x","gController":{}}]}
     * the string passes the check and the prefix is stripped. Then globalConfig gets use_ad false,
     * and singleConfigs ends up holding one AdConfig with cid "x" and all defaults.
     */
    public static void ParseAdConfig(String jsonString){
        Log.printTag(FILE_NAME, 0, 40, TAG, "ParseAdConfig : " + jsonString);
        try {
            // A rejected string returns before any reset, so the global and single configs from
            // the previous accepted parse stay in effect.
            if(!isValidJsonData(jsonString)){
                Log.printTag(FILE_NAME, 0, 10, TAG, "ParseAdConfig not valid: ");
            }else{

                // isValidJsonData stripped the prefix only from its own copy, so it is stripped
                // again here before the string is parsed a second time.
                if(jsonString.startsWith("QZOutputJson=")){
                    jsonString = jsonString.replace("QZOutputJson=", "");
                }

                JSONObject jsonObject = new JSONObject(jsonString);
                // The reset happens before "adver_list" is read. If that key is missing,
                // getJSONArray throws after the reset. The result is then a default globalConfig
                // and an empty single list, or null if no single entry was ever added.
                AdPlayerConfig.globalConfig = new AdConfig();
                // Clearing keeps the same list object for callers that hold it. If the list is
                // still null it stays null until addAdSingleConfig creates it.
                if (AdPlayerConfig.singleConfigs != null) {
                    AdPlayerConfig.singleConfigs.clear();
                }

                JSONArray jsonArray = jsonObject.getJSONArray("adver_list");
                for(int index = 0; index < jsonArray.length(); index++){
                    // opt returns null instead of throwing for a missing element. Null elements
                    // and entries without a "cid" key are skipped and affect neither config.
                    JSONObject jo = (JSONObject)jsonArray.opt(index);
                    if (jo != null && jo.has("cid")) {
                        String cid = jo.getString("cid");
                        // TextUtils.isEmpty makes an empty cid string select the global config. If
                        // several entries have an empty cid, they all write into the same
                        // globalConfig. Later values win key by key, and their regex lists
                        // accumulate in one url_list.
                        if (TextUtils.isEmpty(cid)) {
                            addAdGlobalConfig(jo);
                        } else {
                            addAdSingleConfig(jo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. The two add helpers catch their own exceptions,
            // so failures inside one entry never stop the loop over the remaining entries.
            Log.printTag(FILE_NAME, 0, 10, TAG, "ParseAdConfig exception: " + e.toString());
            Util.e(TAG, e);
        }
    }

    /**
     * Writes into the current globalConfig in place rather than building a new object. The
     * "gController" object is required: if it is missing, the first getJSONObject throws, nothing
     * is set, and "gDL" is not read either. An exception partway through keeps the keys already
     * applied, unlike addAdSingleConfig.
     */
    private static void addAdGlobalConfig(JSONObject jsonObject){
        try {
            if(jsonObject.getJSONObject("gController").has("use_ad")){
                AdPlayerConfig.globalConfig.setUse_ad(jsonObject.getJSONObject("gController").getBoolean("use_ad"));
            }
    
            if(jsonObject.getJSONObject("gController").has("offline_video_use_ad")){
                AdPlayerConfig.globalConfig.setOffline_video_use_ad(jsonObject.getJSONObject("gController").getBoolean("offline_video_use_ad"));
            }

            if(jsonObject.getJSONObject("gController").has("pause_use_ad")){
                AdPlayerConfig.globalConfig.setPause_use_ad(jsonObject.getJSONObject("gController").getBoolean("pause_use_ad"));
            }

            if(jsonObject.getJSONObject("gController").has("get_ad_timeout")){
                AdPlayerConfig.globalConfig.setGet_ad_timeout(jsonObject.getJSONObject("gController").getInt("get_ad_timeout"));
            }
    
            if(jsonObject.getJSONObject("gController").has("num_of_ad_for_one_video")){
                AdPlayerConfig.globalConfig.setNum_of_ad_for_one_video(jsonObject.getJSONObject("gController").getInt("num_of_ad_for_one_video"));
            }
    
            if(jsonObject.getJSONObject("gController").has("ad_times_one_day")){
                AdPlayerConfig.globalConfig.setAd_times_one_day(jsonObject.getJSONObject("gController").getInt("ad_times_one_day"));
            }
    
            if(jsonObject.getJSONObject("gController").has("min_interval_ad")){
                AdPlayerConfig.globalConfig.setMin_interval_ad(jsonObject.getJSONObject("gController").getInt("min_interval_ad"));
            }
    
            if(jsonObject.getJSONObject("gController").has("min_interval_thesame_ad")){
                AdPlayerConfig.globalConfig.setMin_interval_thesame_ad(jsonObject.getJSONObject("gController").getInt("min_interval_thesame_ad"));
            }

            if(jsonObject.getJSONObject("gController").has("min_videosize_for_skip_button")){
                AdPlayerConfig.globalConfig.setMin_videosize_for_skip_button(jsonObject.getJSONObject("gController").getInt("min_videosize_for_skip_button"));
            }

            if(jsonObject.getJSONObject("gController").has("show_skip_button_time")){
                AdPlayerConfig.globalConfig.setShow_skip_button_time(jsonObject.getJSONObject("gController").getInt("show_skip_button_time"));
            }
    
            if(jsonObject.getJSONObject("gController").has("is_show_ad_detail")){
                AdPlayerConfig.globalConfig.setIs_show_ad_detail(jsonObject.getJSONObject("gController").getBoolean("is_show_ad_detail"));
            }
    
            if(jsonObject.getJSONObject("gController").has("show_ad_detail_time")){
                AdPlayerConfig.globalConfig.setShow_ad_detail_time(jsonObject.getJSONObject("gController").getInt("show_ad_detail_time"));
            }
    
            if(jsonObject.getJSONObject("gController").has("show_ad_mode")){
                AdPlayerConfig.globalConfig.setShow_ad_mode(jsonObject.getJSONObject("gController").getInt("show_ad_mode"));
            }
    
            if(jsonObject.getJSONObject("gController").has("min_videosize_for_play_ad")){
                AdPlayerConfig.globalConfig.setMin_videosize_for_play_ad(jsonObject.getJSONObject("gController").getInt("min_videosize_for_play_ad"));
            }
            if(jsonObject.getJSONObject("gController").has("full_screen_can_click")){
                AdPlayerConfig.globalConfig.setFull_screen_can_click(jsonObject.getJSONObject("gController").getBoolean("full_screen_can_click"));
            }
            if(jsonObject.getJSONObject("gController").has("is_use_mma")){
                AdPlayerConfig.globalConfig.setIs_use_mma(jsonObject.getJSONObject("gController").getBoolean("is_use_mma"));
            }
            if(jsonObject.getJSONObject("gController").has("isSpecielDealForSkipWarner")){
                AdPlayerConfig.globalConfig.setSpecielDealForSkipWarner(jsonObject.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner"));
            }


            if(jsonObject.getJSONObject("gController").has("min_videosize_for_can_skip_video")){
                AdPlayerConfig.globalConfig.setMin_videosize_for_can_skip_video(jsonObject.getJSONObject("gController").getInt("min_videosize_for_can_skip_video"));
            }
            // Reached only when every gController lookup above succeeded, so a bad gController
            // value also skips the gDL settings.
            if(jsonObject.has("gDL")){
    
                if(jsonObject.getJSONObject("gDL").has("type")){
                    AdPlayerConfig.globalConfig.setUrl_list_type(jsonObject.getJSONObject("gDL").getInt("type"));
                }
    
                if(jsonObject.getJSONObject("gDL").has("regexList")){
                    JSONArray regexList = jsonObject.getJSONObject("gDL").getJSONArray("regexList");
                    for(int i = 0; i < regexList.length(); i++){
                        // Appends to the url_list of globalConfig. That list starts empty on each
                        // accepted ParseAdConfig call but grows across several empty-cid entries
                        // in the same call.
                        AdPlayerConfig.globalConfig.getUrl_list().add(regexList.getString(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.printTag(FILE_NAME, 0, 10, TAG, "addAdGlobalConfig exception: " + e.toString());
            Util.e(TAG, e);
        }
    }

    /**
     * Builds a fresh AdConfig and adds it to singleConfigs only at the end of the try. If any key
     * fails, the whole entry is dropped and nothing partial is stored. An entry with no
     * "gController" is still added, carrying its cid and all defaults.
     */
    private static void addAdSingleConfig(JSONObject jsonObject){
        try {
            AdConfig singleConfig = new AdConfig();
            
            // Always true for calls from ParseAdConfig, which routes only entries that have a
            // "cid" key.
            if(jsonObject.has("cid")){
                singleConfig.setCid(jsonObject.getString("cid"));
            }
            
            if(jsonObject.has("gController")){
                if(jsonObject.getJSONObject("gController").has("use_ad")){
                    singleConfig.setUse_ad(jsonObject.getJSONObject("gController").getBoolean("use_ad"));
                }
                
                if(jsonObject.getJSONObject("gController").has("offline_video_use_ad")){
                    singleConfig.setOffline_video_use_ad(jsonObject.getJSONObject("gController").getBoolean("offline_video_use_ad"));
                }

                if(jsonObject.getJSONObject("gController").has("pause_use_ad")){
                    singleConfig.setPause_use_ad(jsonObject.getJSONObject("gController").getBoolean("pause_use_ad"));
                }

                if(jsonObject.getJSONObject("gController").has("get_ad_timeout")){
                    singleConfig.setGet_ad_timeout(jsonObject.getJSONObject("gController").getInt("get_ad_timeout"));
                }
                
                if(jsonObject.getJSONObject("gController").has("num_of_ad_for_one_video")){
                    singleConfig.setNum_of_ad_for_one_video(jsonObject.getJSONObject("gController").getInt("num_of_ad_for_one_video"));
                }
                
                if(jsonObject.getJSONObject("gController").has("ad_times_one_day")){
                    singleConfig.setAd_times_one_day(jsonObject.getJSONObject("gController").getInt("ad_times_one_day"));
                }
                
                if(jsonObject.getJSONObject("gController").has("min_interval_ad")){
                    singleConfig.setMin_interval_ad(jsonObject.getJSONObject("gController").getInt("min_interval_ad"));
                }
                
                if(jsonObject.getJSONObject("gController").has("min_interval_thesame_ad")){
                    singleConfig.setMin_interval_thesame_ad(jsonObject.getJSONObject("gController").getInt("min_interval_thesame_ad"));
                }
                
                if(jsonObject.getJSONObject("gController").has("min_videosize_for_skip_button")){
                    singleConfig.setMin_videosize_for_skip_button(jsonObject.getJSONObject("gController").getInt("min_videosize_for_skip_button"));
                }
                
                if(jsonObject.getJSONObject("gController").has("show_skip_button_time")){
                    singleConfig.setShow_skip_button_time(jsonObject.getJSONObject("gController").getInt("show_skip_button_time"));
                }
                
                if(jsonObject.getJSONObject("gController").has("is_show_ad_detail")){
                    singleConfig.setIs_show_ad_detail(jsonObject.getJSONObject("gController").getBoolean("is_show_ad_detail"));
                }
                
                if(jsonObject.getJSONObject("gController").has("show_ad_detail_time")){
                    singleConfig.setShow_ad_detail_time(jsonObject.getJSONObject("gController").getInt("show_ad_detail_time"));
                }
                
                if(jsonObject.getJSONObject("gController").has("show_ad_mode")){
                    singleConfig.setShow_ad_mode(jsonObject.getJSONObject("gController").getInt("show_ad_mode"));
                }
                
                if(jsonObject.getJSONObject("gController").has("min_videosize_for_play_ad")){
                    singleConfig.setMin_videosize_for_play_ad(jsonObject.getJSONObject("gController").getInt("min_videosize_for_play_ad"));
                }
                if(jsonObject.getJSONObject("gController").has("full_screen_can_click")){
                    singleConfig.setFull_screen_can_click(jsonObject.getJSONObject("gController").getBoolean("full_screen_can_click"));
                }
                if(jsonObject.getJSONObject("gController").has("is_use_mma")){
                    singleConfig.setIs_use_mma(jsonObject.getJSONObject("gController").getBoolean("is_use_mma"));
                }
                if(jsonObject.getJSONObject("gController").has("isSpecielDealForSkipWarner")){
                    singleConfig.setSpecielDealForSkipWarner(jsonObject.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner"));
                }

                if(jsonObject.getJSONObject("gController").has("min_videosize_for_can_skip_video")){
                    singleConfig.setMin_videosize_for_can_skip_video(jsonObject.getJSONObject("gController").getInt("min_videosize_for_can_skip_video"));
                }
                
                // Nested inside the gController block, so a single entry's "gDL" settings are read
                // only when that entry also has a "gController" object.
                if(jsonObject.has("gDL")){
        
                    if(jsonObject.getJSONObject("gDL").has("type")){
                        singleConfig.setUrl_list_type(jsonObject.getJSONObject("gDL").getInt("type"));
                    }
        
                    if(jsonObject.getJSONObject("gDL").has("regexList")){
                        JSONArray regexList = jsonObject.getJSONObject("gDL").getJSONArray("regexList");
                        for(int i = 0; i < regexList.length(); i++){
                            singleConfig.getUrl_list().add(regexList.getString(i));
                        }
                    }
                }
                
            }
            
            // Created lazily on the first single entry. ParseAdConfig clears this list instead of
            // replacing it, so this runs at most once unless other code sets the field back to
            // null.
            if(AdPlayerConfig.singleConfigs == null){
                AdPlayerConfig.singleConfigs = new ArrayList<AdConfig>();
            }
            AdPlayerConfig.singleConfigs.add(singleConfig);
        } catch (Exception e) {
            Log.printTag(FILE_NAME, 0, 10, TAG, "addAdSingleConfig exception: " + e.toString());
            Util.e(TAG, e);
        }
    }

    /**
     * Returns true when the text, after an optional "QZOutputJson=" prefix is removed, parses as a
     * JSON object and either has no "ret" key or has ret equal to 0. For example, {"ret":-1} gives
     * false and {"adver_list":[]} gives true. Any exception, including a null argument or
     * unparseable text, is caught and yields false.
     */
    private static boolean isValidJsonData(String jsonData){
        JSONObject mJsonObject = null;
        boolean ret = true;
        try
        {
            // The prefix is removed only from this local copy; the caller must strip it again
            // before parsing.
            if(jsonData.startsWith("QZOutputJson=")){
                jsonData = jsonData.replace("QZOutputJson=", "");
            }
            mJsonObject = new JSONObject(jsonData);

            if (mJsonObject.has("ret"))
            {
                // A "ret" value that is not numeric makes getInt throw, which the catch below
                // turns into false.
                int returnCode = mJsonObject.getInt("ret");
                if (returnCode != 0)
                {
                    ret = false;
                }
            }

        } catch (Exception e) {
            ret = false;
            Log.printTag(FILE_NAME, 0, 10, TAG, "isValidJsonData json exception: " + e.toString());
            Util.e(TAG, e);
        }

        return ret;
    }

}

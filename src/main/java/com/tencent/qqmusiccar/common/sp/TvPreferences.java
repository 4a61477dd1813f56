/*
 * Keeps app settings and small pieces of saved state in one SharedPreferences file, held by a
 * lazily created singleton; a few switches live in the SimpleMMKV store instead, and some of those
 * are kept per user. setAppContext must run before getInstance can open the file, and getInstance
 * calls initPrefs again on every call while prefs is still null. Writers go through the prefs
 * field and either commit synchronously or apply asynchronously, while the typed readers reopen
 * the file through the static context on each read. Many readers take their default from a
 * UniteConfig SettingConfig, so a stored choice wins and the config only decides the value until
 * one is stored. Most methods start with a SwordSwitches bit test; when the bit is set and the
 * SwordProxy call reports isSupported, the method returns the proxy's result and skips its own
 * body.
 */
package com.tencent.qqmusiccar.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.ConfigPreferences;
import com.tencent.qqmusiccar.common.config.LaunchMMKV;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.model.config.SettingConfig;
import com.tencent.qqmusiccommon.SimpleMMKV;
import com.tencent.qqmusiccommon.util.CarUtil4Phone;
import com.lordaren.qqmusiccar.design.CustomTextSize;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton whose instance owns the writable prefs handle. The context and the instance itself are
 * static and shared by every caller in the process.
 */
public class TvPreferences {
	
	/**
	 * Handle used by every writer and by hasGlobalAnimation. It stays null until initPrefs runs
	 * with a non-null context, so writers need getInstance to have run after setAppContext.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Application context set by setAppContext. initPrefs and every typed reader open the
	 * preferences file through it, so it must be set before any read.
	 */
	private static Context context;
	
	/**
	 * Singleton built by getInstance under a lock on the class object.
	 */
	private static TvPreferences instance;
	
	private TvPreferences() {
	}
	
	/**
	 * Opens the preferences file into prefs in multi-process mode. If context is still null, prefs
	 * is left null so that a later getInstance can try again.
	 */
	private void initPrefs() {
        byte[] switches4 = SwordSwitches.switches4;
        // When this bit of switches4 is set and the proxy reports isSupported, the proxy has
        // handled the call and the body is skipped. The same guard, each with its own bit and id,
        // opens nearly every method below.
        if (switches4 != null && (switches4[212] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35302).isSupported) {
            return;
        }
        int modeConst = Context.MODE_MULTI_PROCESS;
        if (context != null) {
            prefs = context.getSharedPreferences("qqmusic", modeConst);
        }
    }
	
	/**
	 * Only stores the reference. It has to run before the first getInstance that should open the
	 * file, because initPrefs and all reads use this static field.
	 */
	public static void setAppContext(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[212] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 35300).isSupported) {
            return;
        }
        TvPreferences.context = context;
    }
	
	/**
	 * Returns the proxy's instance when the guard is supported. Otherwise it creates the singleton
	 * with double-checked locking and makes sure prefs is opened before returning it.
	 */
	public static TvPreferences getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[212] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 35301);
            if (result.isSupported) {
                return (TvPreferences) result.result;
            }
        }

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (TvPreferences.class) {
                if (instance == null) {
                    instance = new TvPreferences();
                }
            }
        }

        // Runs outside the lock on every call while prefs is null. An instance handed out before
        // setAppContext therefore gets its prefs on a later getInstance call.
        if (instance.prefs == null) {
            instance.initPrefs();
        }

        return instance;
    }
	
    /**
     * Suffix of a per-user key. The user's uin is put in front of it, so each account keeps its
     * own value in the SimpleMMKV store rather than in prefs.
     */
    private static final String KEY_ALLOW_MEDIA_SESSION = "conf_allow_media_session";
    public void setAllowMediaSession(boolean allow) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(allow, this, 35471).isSupported) {
            return;
        }
    	// The cached user is read on every call, so after an account switch later reads and writes
    	// use another key.
    	final String strUid = UserHelper.getCacheUser().getUin();
    	MLog.d("TvPreferences", "[getAllowMediaSessionSwitch] setSwitch: " + allow + " uin: " + strUid);
    	// Written straight to the SimpleMMKV store. The prefs field is not touched, so prefs-based
    	// checks such as contains will not see this value.
    	SimpleMMKV.INSTANCE.getMmkv().putBoolean(strUid + KEY_ALLOW_MEDIA_SESSION, allow);
    }

    public boolean isAllowMediaSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35470);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
	    // Default starts as true, and only a present config with a false open status turns it off.
	    // A value stored for this user overrides both: config closed and nothing stored gives
	    // false, and a stored true then gives true.
	    boolean defValue = true;
		SettingConfig c = UniteConfig.INSTANCE.getSettingConfigs().get("conf_allow_media_session");
		if (c != null && !c.getOpenStatus()) {
			defValue = false;
		}

    	final String strUid = UserHelper.getCacheUser().getUin();
    	// Uses the same uin-plus-suffix key as the setter, so a value saved under one account is
    	// invisible under another.
    	boolean isOpen = SimpleMMKV.INSTANCE.getMmkv().getBoolean(strUid + KEY_ALLOW_MEDIA_SESSION, defValue);
    	MLog.d("TvPreferences", "[getAllowMediaSessionSwitch] getSwitch: " + isOpen + " uin: " + strUid);
		return isOpen;
    }
	
	/**
	 * 是否连续播放 默认是true（打开）
	 */
    private static final String KEY_MULTI_DEVICE_CONTINUE_PLAYING_SWITCH = "KEY_MULTI_DEVICE_CONTINUE_PLAYING_SWITCH";
	public void setMultiDeviceContinuePlaying(boolean continuePlaying) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(continuePlaying, this, 35469).isSupported) {
            return;
        }
        // The per-user key is built the same way as for media session: uin followed by the
        // constant suffix, stored in SimpleMMKV.
        final String strUid = UserHelper.getCacheUser().getUin();
		MLog.d("TvPreferences", "[getMultiDeviceContinuePlayingSwitch] getMultiDeviceContinuePlayingSwitch: " + continuePlaying + " uin: " + strUid);
		SimpleMMKV.INSTANCE.getMmkv().putBoolean(strUid + KEY_MULTI_DEVICE_CONTINUE_PLAYING_SWITCH, continuePlaying);
	}

	public boolean isMultiDeviceContinuePlaying() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35468);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A present config copies its open status directly into the default. With no config the
        // default stays true, and a value this user has stored wins over both.
        boolean defaultValue = true;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("conf_multi_device_continue_playing");
        if (config != null) {
            defaultValue = config.getOpenStatus();
        }

        final String strUid = UserHelper.getCacheUser().getUin();
		boolean isOpen = SimpleMMKV.INSTANCE.getMmkv().getBoolean(strUid + KEY_MULTI_DEVICE_CONTINUE_PLAYING_SWITCH, defaultValue);
		MLog.d("TvPreferences", "[getMultiDeviceContinuePlayingSwitch] getMultiDeviceContinuePlayingSwitch: " + isOpen + " uin: " + strUid);
		return isOpen;
	}
	    
    private static final String KEY_RECOMMEND_SWITCH = "KEY_RECOMMEND_SWITCH";
    
    public void setRecommendSwitch(boolean checked) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(checked, this, 35467).isSupported) {
            return;
        }
    	// Per-user write: the current uin is put in front of the key, so the recommendation choice
    	// follows the logged-in account.
    	final String strUid = UserHelper.getCacheUser().getUin();
    	MLog.d("TvPreferences", "[setRecommendSwitch] setRecommendSwitch: " + checked + " uin: " + strUid);
    	SimpleMMKV.INSTANCE.getMmkv().putBoolean(strUid + KEY_RECOMMEND_SWITCH, checked);
    }
	
	public boolean isRecommendSwitch() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35466);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the config is missing, otherwise the config's open status. That default only
        // applies until this user stores a choice through setRecommendSwitch.
        boolean defaultValue = true;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("conf_personalized_recommendations");
        if (config != null) {
            defaultValue = config.getOpenStatus();
        }

        final String strUid = UserHelper.getCacheUser().getUin();
    	boolean isOpen = SimpleMMKV.INSTANCE.getMmkv().getBoolean(strUid + KEY_RECOMMEND_SWITCH, defaultValue);
    	MLog.d("TvPreferences", "[getRecommendSwitch] getRecommendSwitch: " + isOpen + " uin: " + strUid);
    	return isOpen;
    }
	
    
    private static final String KEY_MAIN_PLAY_SONG_AUTO = "main_play_song_auto";
    
    /**
     * 此开关对应(开机自动播放)
     */
    public void setMainPlaySongAuto(boolean auto) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] & 1) > 0 && SwordProxy.proxyOneArg(auto, this, 35465).isSupported) {
            return;
        }
    	// Written with apply, so the value is visible in memory at once and reaches disk in the
    	// background.
    	putBooleanInternal(KEY_MAIN_PLAY_SONG_AUTO, auto, true);
    }
	
	public boolean isAutoPlayOnStartup() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35464);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // In a test environment this returns false before config or stored value are read, so a
        // stored true has no effect there.
        if (QQMusicConfig.isTestEnvironment()) return false;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("conf_auto_play_on_startup");
        // Without a config entry the default comes from ThirdManagerProxy instead of a fixed
        // constant. A value stored by setMainPlaySongAuto still beats either source.
        boolean defaultValue = config == null ? ThirdManagerProxy.INSTANCE.isAutoPlayDefault() : config.getOpenStatus();
        return getBooleanValue(KEY_MAIN_PLAY_SONG_AUTO, defaultValue);
    }
	
	
    /**
     * Same string as the literal used by setLauncherAppMode and isLauncherAppMode, so all three
     * methods share one stored value.
     */
    private static final String KEY_AUTO_LAUNCH_APP = "LAUNCHER_APP_MODE";

    /**
     * 开机自动启动应用: the settings' launch-when-boot switch, saved by setLauncherAppMode; read on
     * BOOT_COMPLETED; off unless stored as on.
     */
    public boolean isAutoLaunchApp() {
        // Has no proxy guard, no test-environment check and no config default. When nothing is
        // stored this gives false even where isLauncherAppMode would give true from config.
        return getBooleanValue(KEY_AUTO_LAUNCH_APP, false);
    }

	private static final String KEY_LAST_NORMAL_PLAY_MODE = "last_normal_play_mode";
    private static final String KEY_LAST_SONG_PLAY_MODE = "last_song_play_mode";
	
	/**
	 * Stored with apply. isLastNormalPlayMode reads it back and gives false until a value exists.
	 */
	public void setLastNormalPlayMode(boolean checked) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(checked, this, 35461).isSupported) {
            return;
        }
    	putBooleanInternal(KEY_LAST_NORMAL_PLAY_MODE, checked, true);
    }
	
	public boolean isLastNormalPlayMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35460);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean playMode = getBooleanValue(KEY_LAST_NORMAL_PLAY_MODE, false);
        return playMode;
    }

	/**
	 * The int is stored as-is with apply. No range is checked, so any int the caller passes comes
	 * back from getLastSongPlayMode.
	 */
	public void setLastSongPlayMode(int playMode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(playMode, this, 35459).isSupported) {
            return;
        }
        putIntInternal(KEY_LAST_SONG_PLAY_MODE, playMode, true);
    }
	
    public int getLastSongPlayMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35458);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // getIntValue falls back to 0, so 0 means either nothing stored or a stored 0.
        return getIntValue(KEY_LAST_SONG_PLAY_MODE);
    }

	
	private static final String KEY_LAST_PLAY_LIST_TYPE_DATA = "last_play_list_type_data";
	/**
	 * 存储最后播放的播放列表的类型和所需识别数据
	 */
	public void setLastPlayListTypeData(String typeData) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(typeData, this, 35462).isSupported) {
            return;
        }
    	// Written with apply, so the call returns before the string reaches disk. The value is
    	// kept exactly as the caller formats it.
    	writeString(KEY_LAST_PLAY_LIST_TYPE_DATA, typeData, true);
    }
	
	public String getLastPlayListTypeData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35463);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Gives an empty string, not null, when nothing has been stored.
        return getStringOrDefault(KEY_LAST_PLAY_LIST_TYPE_DATA, "");
    }
	
	
    private static final String KEY_LOCAL_PLAY_MODE = "local_play_mode";

    public void setLocalPlayMode(int playmode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[232] & 1) > 0 && SwordProxy.proxyOneArg(playmode, this, 35457).isSupported) {
            return;
        }
        // Applied asynchronously. getLocalPlayMode reads the same key with a fixed fallback.
        putIntInternal(KEY_LOCAL_PLAY_MODE, playmode, true);
    }

    public int getLocalPlayMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[231] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35456);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 103 is returned only while no value is stored. Once setLocalPlayMode has run, the stored
        // int wins.
        return getIntWithDefault(KEY_LOCAL_PLAY_MODE, 103);
    }

    private static final String KEY_IP_FORBIDDEN_RECOMMEND_TITLE = "KEY_IP_FORBIDDEN_RECOMMEND_TITLE";
    
	public void setIpForbiddenRecommendTitle(String title) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[219] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 35357).isSupported) {
            return;
        }
		// saveString commits synchronously, so the title is on disk when this returns. There is no
		// reader for it in this class.
		saveString(KEY_IP_FORBIDDEN_RECOMMEND_TITLE, title);
	}
    
    private static final String KEY_IP_FORBIDDEN_RECOMMEND_URL = "KEY_IP_FORBIDDEN_RECOMMEND_URL";
    
	public void setIpForbiddenRecommendUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[219] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 35359).isSupported) {
            return;
        }
        // Committed synchronously through saveString, like the matching title setter.
        saveString(KEY_IP_FORBIDDEN_RECOMMEND_URL, url);
    }

    private static final String KEY_OPEN_TRANSLATION = "KEY_OPEN_TRANSLATION";
    /**
     * 设置歌词翻译开关
     */
	public void setOpenTranslation(int isOpen) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(isOpen, this, 35436).isSupported) {
            return;
        }
        // Stores the int unchanged with apply. getOpenTranslation reads it back with 0 meaning on
        // and 1 meaning off, so callers must use that encoding.
        putIntInternal(KEY_OPEN_TRANSLATION, isOpen, true);
    }
	
    /**
     * @return 歌词翻译开关，0 表示开启，1 表示关闭
     */
	public int getOpenTranslation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35437);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        boolean showstatus = true;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_lyric_translation");
        if (settingConfig != null) {
            showstatus = settingConfig.getOpenStatus();
        }
        // Turns the config boolean into the int encoding: config open or missing gives 0, closed
        // gives 1. A stored int overrides it, for example a stored 1 with an open config still
        // gives 1.
        int defaultValue = showstatus ? 0 : 1;
        return getIntWithDefault(KEY_OPEN_TRANSLATION, defaultValue);
	}
	
    private static final String KEY_AUTO_OPEN_PLAYER = "KEY_AUTO_OPEN_PLAYER";
    /**
     * @param isOpen 是否自动进入播放界面
     */
    public void setAutoOpenPlayer(int isOpen) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[227] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isOpen, this, 35423).isSupported) {
            return;
        }
        // Applied asynchronously, and uses the same 0-for-on encoding that getAutoOpenPlayer
        // builds its default from.
        putIntInternal(KEY_AUTO_OPEN_PLAYER, isOpen, true);
    }
    
    /**
     * @return 是否自动进入播放界面
     */
    public int getAutoOpenPlayer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35426);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        boolean showstatus = true;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_auto_enter_play_page");
        if (settingConfig != null) {
            showstatus = settingConfig.getOpenStatus();
        }
        // Config open or missing gives a default of 0, a closed config gives 1. Any int stored by
        // setAutoOpenPlayer is returned unchanged instead.
        int defaultValue = showstatus ? 0 : 1;
        return getIntWithDefault(KEY_AUTO_OPEN_PLAYER, defaultValue);
    }


    private static final String KEY_FULL_SCREEN = "KEY_FULL_SCREEN";
    /**
     * 设置是否显示状态栏
     */
    public void setFullScreen(boolean isOpen) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(isOpen, this, 35430).isSupported) {
            return;
        }
    	// Applied asynchronously. isFullScreen reads the same key with a config-based default.
    	putBooleanInternal(KEY_FULL_SCREEN, isOpen, true);
    }
    
    /**
     * @return true表示显示状态栏
     */
    public boolean isFullScreen() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35431);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// Default is true unless the global status-bar config exists, in which case its open
		// status is used. A stored value always takes precedence.
		boolean defaultValue = true;
    	SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("global_config_show_status_bar");
    	if(config != null) {
    		defaultValue = config.getOpenStatus();
		}
		return getBooleanValue(KEY_FULL_SCREEN, defaultValue);
    }

    
    private static final String KEY_TEXT_SIEZE = "KEY_TEXT_SIEZE";
    
    public void setTextSize(CustomTextSize sizeTextType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(sizeTextType, this, 35427).isSupported) {
            return;
        }
    	// Stores the enum's int value, not the enum, so getTextSize and getCustomTextSize read an
    	// int back.
    	putIntInternal(KEY_TEXT_SIEZE, sizeTextType.getValue(), true);
    }
    
    public int getTextSize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35429);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
    	// Returns -1 when no size has been stored. getCustomTextSize instead falls back to the
    	// launch config.
    	return getIntWithDefault(KEY_TEXT_SIEZE, -1);
    }
    
    public CustomTextSize getCustomTextSize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35428);
            if (result.isSupported) {
                return (CustomTextSize) result.result;
            }
        }
        // Fallback chain: the stored size, then conf_font_size in the LaunchMMKV store, then
        // TEXT_NORMAL's value. Whichever int wins is turned back into the enum by fromValue.
        return CustomTextSize.fromValue(getIntWithDefault(KEY_TEXT_SIEZE, LaunchMMKV.getStore().getInt("conf_font_size", CustomTextSize.TEXT_NORMAL.getValue())));
    }

    
    private static final String KEY_HOME_PLAYER_CARD_ALBUM_HIDE = "CONFIG_HOME_PLAYER_CARD_ALBUM_HIDE";

    public void setHomePlayerCardAlbumHide(int hide) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[227] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(hide, this, 35424).isSupported) {
            return;
        }
        // The int is applied as given. isHomePlayerCardAlbumHide treats only 1 as true.
        putIntInternal(KEY_HOME_PLAYER_CARD_ALBUM_HIDE, hide, true);
    }

    public Boolean isHomePlayerCardAlbumHide() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35425);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("config_home_player_card_album_hide");
        // Default is 0 only when the config exists and is closed, otherwise 1. With no config and
        // nothing stored the method returns true. A stored 0 or any stored int other than 1
        // returns false.
        int defaultValue = config != null && !config.getOpenStatus() ? 0 : 1;
        return getIntWithDefault(KEY_HOME_PLAYER_CARD_ALBUM_HIDE, defaultValue) == 1;
    }

    
    private static final String KEY_AUTO_SCAN = "KEY_AUTO_SCAN";
    /**
     * @param isOpen 扫描本地音乐 
     */
    public void setAutoScan(boolean isOpen) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[228] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isOpen, this, 35432).isSupported) {
            return;
        }
    	// Applied asynchronously. Once written, this value overrides every default source used by
    	// isAutoScan.
    	putBooleanInternal(KEY_AUTO_SCAN, isOpen, true);
    }
    
    /**
     * 扫描本地音乐
     * @return true表示自动扫描，false表示手动扫描
     */
    public boolean isAutoScan() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35433);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
	    // Default order: the ConfigPreferences value when it holds an auto-scan key, else the
	    // remote config's open status, else true. A value stored here beats all of them.
	    boolean defaultValue = true;
        if (ConfigPreferences.getInstance().hasAutoScanKey()) {
            defaultValue = ConfigPreferences.getInstance().isAutoScan();
        } else {
            SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_auto_scan_local_songs");
            if (settingConfig != null) {
                defaultValue = settingConfig.getOpenStatus();
            }
        }
    	return getBooleanValue(KEY_AUTO_SCAN, defaultValue);
    }
    
    private static final String KEY_MATCH_GINGER = "KEY_MATCH_GINGER";
    /**
     * 设置"音频指纹匹配"开关
     */
    public void setMatchGinger(boolean isChecked) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[235] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isChecked, this, 35487).isSupported) {
            return;
        }
    	// Applied asynchronously. isMatchGinger and canStartLyricLoadDirectly both read this key.
    	putBooleanInternal(KEY_MATCH_GINGER, isChecked, true);
    }
    
    /**
     * @return "音频指纹匹配"开关
     */
    public boolean isMatchGinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[235] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35488);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default is false unless the fingerprint config exists and is open. A stored value still
        // wins.
        boolean showstatus = false;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_audio_fingerprint_matching");
        if (settingConfig != null) {
            showstatus = settingConfig.getOpenStatus();
        }
        return getBooleanValue(KEY_MATCH_GINGER, showstatus);
    }
    
    private static final String KEY_ALLOW_SEND_OUTSIDE = "KEY_ALLOW_SEND_OUTSIDE";
    public void setAllowSendOutside(boolean enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[236] & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 35489).isSupported) {
            return;
        }
        // Committed synchronously through putBooleanValue.
        putBooleanValue(KEY_ALLOW_SEND_OUTSIDE, enable);
    }
    
    public boolean isAllowSendOutside() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[236] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35490);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // False until a value has been stored. No config takes part.
        return getBooleanValue(KEY_ALLOW_SEND_OUTSIDE, false);
    }
    
    private static final String KEY_ALLOW_SEND_OUTSIDE_2C = "KEY_ALLOW_SEND_OUTSIDE_2C";
    public void setAllowSendOutside2c(boolean enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[236] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 35491).isSupported) {
            return;
        }
        // Committed synchronously. This key is separate from the one written by
        // setAllowSendOutside.
        putBooleanValue(KEY_ALLOW_SEND_OUTSIDE_2C, enable);
    }
    
    public boolean isAllowSendOutside2c() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[236] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35492);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // False until setAllowSendOutside2c stores a value. It does not read the other
        // send-outside key.
        return getBooleanValue(KEY_ALLOW_SEND_OUTSIDE_2C, false);
    }
    
    private static final String KEY_SAVEWHENPLAY = "savewhenplay";

    /**
     * 设置在线边播边存 默认是true（打开）
     */
    public void setSavewhenPlay(boolean savewhenplay) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savewhenplay, this, 35434).isSupported) {
            return;
        }
        // Applied asynchronously. After this, ConfigPreferences and config no longer affect
        // isSavewhenPlay.
        putBooleanInternal(KEY_SAVEWHENPLAY, savewhenplay, true);
    }
    
    public boolean isSavewhenPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35435);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same precedence as isAutoScan: the ConfigPreferences save-when-play value if it has the
        // key, else the config, else true. A value stored here overrides all of them.
        boolean savewhenplay = true;
        if (ConfigPreferences.getInstance().hasSaveWhenPlayKey()) {
            savewhenplay = ConfigPreferences.getInstance().isSaveWhenPlay();
        } else {
            SettingConfig stc = UniteConfig.INSTANCE.getSettingConfigs().get("conf_listen_and_save");
            if (stc != null) {
                savewhenplay = stc.getOpenStatus();
            }
        }
        return getBooleanValue(KEY_SAVEWHENPLAY, savewhenplay);
    }
    
    private static final String KEY_IGNORE_AUDIO_FOCUS_LOSS = "KEY_IGNORE_AUDIO_FOCUS_LOSS";
    public void setIgnoreAudioFocusLoss(boolean ignore) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[243] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(ignore, this, 35547).isSupported) {
            return;
        }
    	// Stored in the SimpleMMKV store under a fixed key with no uin prefix, so it is shared
    	// across accounts and kept apart from prefs.
    	SimpleMMKV.INSTANCE.getMmkv().putBoolean(KEY_IGNORE_AUDIO_FOCUS_LOSS, ignore);
    }
    
    public boolean isIgnoreAudioFocusLoss() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[243] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35546);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// False until the setter has written the key in SimpleMMKV.
		return SimpleMMKV.INSTANCE.getMmkv().getBoolean(KEY_IGNORE_AUDIO_FOCUS_LOSS, false);
    }
    
    private static final String KEY_MV_PLAY_SAFETY_PROMPT = "KEY_MV_PLAY_SAFETY_PROMPT";
    public void setMvPlaySafetyPrompt(boolean mvPlaySafetyPrompt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(mvPlaySafetyPrompt, this, 35541).isSupported) {
            return;
        }
    	// Committed synchronously into prefs.
    	putBooleanValue(KEY_MV_PLAY_SAFETY_PROMPT, mvPlaySafetyPrompt);
    }
    
    public boolean isMvPlaySafetyPrompt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35540);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always false in a test environment, whatever is stored. Otherwise the config status, or
        // true without config, is the default.
        if (QQMusicConfig.isTestEnvironment()) return false;
        boolean defaultValue = true;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_mv_play_safety_prompt");
        if (settingConfig != null) {
            defaultValue = settingConfig.getOpenStatus();
        }
		return getBooleanValue(KEY_MV_PLAY_SAFETY_PROMPT, defaultValue);
    }
    
    private static final String KEY_PLAYER_PAGE_SCREEN_ON = "KEY_PLAYER_PAGE_SCREEN_ON";
    public void setPlayerPageScreenOn(boolean playerScreenOn) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[243] & 1) > 0 && SwordProxy.proxyOneArg(playerScreenOn, this, 35545).isSupported) {
            return;
        }
    	// Written to SimpleMMKV under a global key, like the audio-focus switch, not into prefs.
    	SimpleMMKV.INSTANCE.getMmkv().putBoolean(KEY_PLAYER_PAGE_SCREEN_ON, playerScreenOn);
    }
    
    public boolean isPlayerPageScreenOn() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35544);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// False until setPlayerPageScreenOn stores a value in SimpleMMKV.
		return SimpleMMKV.INSTANCE.getMmkv().getBoolean(KEY_PLAYER_PAGE_SCREEN_ON, false);
    }
    
    
    private static final String KEY_FADE_IN_FADE_OUT = "KEY_FADE_IN_FADE_OUT";
    public void setFadeInFadeOut(boolean fadeInFadeOut) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(fadeInFadeOut, this, 35539).isSupported) {
            return;
        }
    	// Committed synchronously through putBooleanValue.
    	putBooleanValue(KEY_FADE_IN_FADE_OUT, fadeInFadeOut);
    }

    public boolean isFadeInFadeOut() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35538);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default is false unless the fade config exists and is open. A value stored by
        // setFadeInFadeOut wins.
        boolean showstatus = false;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_fade_in_fade_out");
        if (settingConfig != null) {
            showstatus = settingConfig.getOpenStatus();
        }
        return getBooleanValue(KEY_FADE_IN_FADE_OUT, showstatus);
    }
    
    private static final String KEY_DOWNLOAD_SONGS_TO_USB = "KEY_DOWNLOAD_SONGS_TO_USB";
    public void setDownloadSongsToUsb(boolean downloadSongsToUsb) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(downloadSongsToUsb, this, 35543).isSupported) {
            return;
        }
    	// Committed synchronously, so the choice is on disk before the call returns.
    	putBooleanValue(KEY_DOWNLOAD_SONGS_TO_USB, downloadSongsToUsb);
    }
    
    public boolean isDownloadSongsToUsb() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35542);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
	    // Default is false unless the USB download config exists and is open. The stored value
	    // takes precedence.
	    boolean showstatus = false;
        SettingConfig settingConfig = UniteConfig.INSTANCE.getSettingConfigs().get("conf_download_songs_to_usb_first");
        if (settingConfig != null) {
            showstatus = settingConfig.getOpenStatus();
        }
	    return getBooleanValue(KEY_DOWNLOAD_SONGS_TO_USB, showstatus);
    }

    /** 显示后台播放时的歌曲信息 */
    private static final String SHOW_BACKGOUND_PLAY = "SHOW_BACKGOUND_PLAY";
    
    /**
     * 设置后台播放时是否显示当前歌曲名
     */
    public void setShowBackgroundPlay(boolean showSongName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(showSongName, this, 35526).isSupported) {
            return;
        }
		// Committed synchronously under the key above.
		putBooleanValue(SHOW_BACKGOUND_PLAY, showSongName);
	}
	
	public boolean isShowBackgroundPlaySongName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35527);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default is false unless the background-play config exists and is open. A stored value
        // overrides it.
        boolean defaultValue = false;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("global_config_bk_play_show_songname");
        if (config != null) {
            defaultValue = config.getOpenStatus();
        }
		return getBooleanValue(SHOW_BACKGOUND_PLAY, defaultValue);
	}

    private static final String MAIN_KEEP_NEW = "main_keep_new";

    /**
     * 此开关对应(自动检测更新最新版本)
     */
    public void setMainKeepNew(boolean keep) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] & 1) > 0 && SwordProxy.proxyOneArg(keep, this, 35473).isSupported) {
            return;
        }
    	// Applied asynchronously. isMainKeepNew reads the same key.
    	putBooleanInternal(MAIN_KEEP_NEW, keep, true);
    }
	
	/**
	 * "自动检测更新最新版本"开关
	 */
	public boolean isMainKeepNew() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[233] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35472);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default is false unless the latest-version config exists and is open. A stored value
        // overrides it.
        boolean defaultValue = false;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("conf_always_keep_latest_version");
        if (config != null) {
            defaultValue = config.getOpenStatus();
        }
		return getBooleanValue(MAIN_KEEP_NEW, defaultValue);
	}
	
    private static final String MAIN_GLOBAL_ANIMATION = "main_global_animation";

    /**
     * 此开关对应(全局动效)
     */
    public void setMainGlobalAnimation(boolean toggle) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(toggle, this, 35476).isSupported) {
            return;
        }
    	// Applied asynchronously. Writing the key also makes hasGlobalAnimation return true from
    	// then on.
    	putBooleanInternal(MAIN_GLOBAL_ANIMATION, toggle, true);
    }
	
	public boolean isGlobalAnimation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35474);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("conf_global_animation");
        // The default needs device support. With config present, both the config's open status and
        // support must be true; without config, support alone decides. A supported device with a
        // closed config gives false, and an unsupported device gives false whatever the config
        // says. A stored value still overrides.
        boolean animationSupported = CarUtil4Phone.isGlobalAnimationSupported();
        boolean defaultValue = animationSupported;
        if (config != null) {
            defaultValue = config.getOpenStatus() && animationSupported;
        }
		return getBooleanValue(MAIN_GLOBAL_ANIMATION, defaultValue);
	}
	
	
	public boolean hasGlobalAnimation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35475);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports only whether the key exists in prefs, not its value. It returns false while
        // prefs has not been opened, even if the file holds the key.
        if (null != prefs) {
            return prefs.contains(MAIN_GLOBAL_ANIMATION);
        } else {
            return false;
        }
	}
    

	private static final String KEY_HAS_SHOW_NOTICE_DIALOG = "has_show_notice_dialog";

	public void setHasShowNoticeDialog(boolean shown) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shown, this, 35478).isSupported) {
            return;
        }
		// Applied asynchronously. Once true is written, hasShowNoticeDialog returns true.
		putBooleanInternal(KEY_HAS_SHOW_NOTICE_DIALOG, shown, true);
	}

	public boolean hasShowNoticeDialog() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[234] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35477);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// False until setHasShowNoticeDialog stores a value.
		return getBooleanValue(KEY_HAS_SHOW_NOTICE_DIALOG, false);
	}


	/**
	 * Two separate keys: an int code read by getDebugModeFromActivation and a boolean switch read
	 * by isDebugModeFromActivation. Setting one does not change the other.
	 */
	private static final String KEY_DEBUG_MODE_FROM_ACTIVATION_CODE = "KEY_DEBUG_MODE_FROM_ACTIVATION_CODE";
	private static final String KEY_SWITCH_DEBUG_MODE_FROM_ACTIVATION_CODE = "KEY_SWITCH_DEBUG_MODE_FROM_ACTIVATION_CODE";

	public int getDebugModeFromActivation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[242] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35537);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		// 0 when no code has been stored.
		return getIntWithDefault(KEY_DEBUG_MODE_FROM_ACTIVATION_CODE, 0);
	}

	public void setDebugModeCode(int debugMode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(debugMode, this, 35536).isSupported) {
            return;
        }
		// Committed synchronously through putIntValue.
		putIntValue(KEY_DEBUG_MODE_FROM_ACTIVATION_CODE, debugMode);
	}

	/**
	 * 激活码开启开关
	 */
	public boolean isDebugModeFromActivation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35535);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// False until setDebugModeFromActivationCode stores a value.
		return getBooleanValue(KEY_SWITCH_DEBUG_MODE_FROM_ACTIVATION_CODE, false);
	}

	public void setDebugModeFromActivationCode(Boolean enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 35534).isSupported) {
            return;
        }
		// The Boolean parameter is unboxed when passed on, so a null argument throws
		// NullPointerException.
		putBooleanValue(KEY_SWITCH_DEBUG_MODE_FROM_ACTIVATION_CODE, enable);
	}

	
	private static final String KEY_DEBUG_DEVOPS = "KEY_DEBUG_DEVOPS";

    public String getDebugDevops() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35529);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Empty string when nothing is stored.
        return getStringOrDefault(KEY_DEBUG_DEVOPS, "");
    }
    
    public void setDebugDevops(String enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 35528).isSupported) {
            return;
        }
    	// Committed synchronously through saveString.
    	saveString(KEY_DEBUG_DEVOPS, enable);
    }


    private static final String VIP_ADVERTISEMENT_SESSION = "VipAdvertisementSession";
	public void setVipAdvertisementSession(String session) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[218] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(session, this, 35351).isSupported) {
            return;
        }
		// Committed synchronously. This class has no reader for this key.
		saveString(VIP_ADVERTISEMENT_SESSION, session);
	}


	private static final String KEY_RACE_SPEED = "race_speed";
    public void setRaceSpeed(int speed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[236] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(speed, this, 35496).isSupported) {
            return;
        }
        // Committed synchronously through putIntValue.
        putIntValue(KEY_RACE_SPEED, speed);
    }
	
	private static final String KEY_UID = "uid";

	public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35374);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// getString falls back to an empty string when no uid is stored.
		return getString(KEY_UID);
	}

	public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 35373).isSupported) {
            return;
        }
		// Committed synchronously, so getUid sees the new value as soon as this returns.
		saveString(KEY_UID, uid);
	}

	private static final String KEY_SID = "sid";

	public void setSid(String sid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 35375).isSupported) {
            return;
        }
		// Committed synchronously under its own key.
		saveString(KEY_SID, sid);
	}

	private static final String KEY_OPENUDID = "openudid2";

	public String getOpenUdid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35372);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// Empty string until setOpenUdid stores a value.
		return getString(KEY_OPENUDID);
	}

	public void setOpenUdid(String openUdid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(openUdid, this, 35371).isSupported) {
            return;
        }
		// Committed synchronously through saveString.
		saveString(KEY_OPENUDID, openUdid);
	}


	private static final String KEY_LAST_PLAYNUM = "lastplaynum";

	public int getLastPlayNum(int defValue) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[217] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(defValue, this, 35339);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		// The caller's default is returned only while nothing is stored. A stored value is
		// returned whatever default is passed.
		return getIntWithDefault(KEY_LAST_PLAYNUM, defValue);
	}

	public void setLastPlayNum(int num) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[217] & 1) > 0 && SwordProxy.proxyOneArg(num, this, 35337).isSupported) {
            return;
        }
		// Committed synchronously. getLastPlayNum reads it back.
		putIntValue(KEY_LAST_PLAYNUM, num);
	}


	private static final String KEY_LAST_PLAYNUM_SCEONDARY = "lastplvzlaynum";
	public void setLastPlayNumSecondary(int num) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[217] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(num, this, 35342).isSupported) {
            return;
        }
		// Committed synchronously under a key separate from the primary play number.
		putIntValue(KEY_LAST_PLAYNUM_SCEONDARY, num);
	}
	

	private static final String KEY_LAST_PLAYSECOND = "lastplaysecond";

	public void setLastPlaySecond(int secondeds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[221] & 1) > 0 && SwordProxy.proxyOneArg(secondeds, this, 35369).isSupported) {
            return;
        }
		// Committed synchronously through putIntValue.
		putIntValue(KEY_LAST_PLAYSECOND, secondeds);
	}

	
	private static final String KEY_COPYLIMIT_MSG = "copylimitmsg";

	public void setCopyLimitMsg(String message) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[217] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(message, this, 35344).isSupported) {
            return;
        }
		// Committed synchronously through saveString.
		saveString(KEY_COPYLIMIT_MSG, message);
	}


	private static final String KEY_MAIN_DESK_GUIDE_APP_VERSION = "main_desk_guide_app_version";

	/**
	 * 已弹出引导的版本号
	 */
	public void setMainDeskGuideAppVersion(int versionCode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[225] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(versionCode, this, 35404).isSupported) {
            return;
        }
		// Uses commit (isApplying false), unlike most putIntInternal callers here, so the version
		// is on disk when the call returns.
		putIntInternal(KEY_MAIN_DESK_GUIDE_APP_VERSION, versionCode, false);
	}

	/**
	 * 已弹出引导的版本号
	 */
	public int getMainDeskGuideAppVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[225] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35403);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		// 0 when no version has been stored.
		return getIntWithDefault(KEY_MAIN_DESK_GUIDE_APP_VERSION, 0);
	}

	private static final String KEY_LAST_APP_CHANNEL_ID_FOR_DESK_GUIDE = "last_app_channel_id";

	public String getLastAppChannelId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[225] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35405);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// Returns null, not an empty string, when nothing is stored. Callers must check for null.
		return getStringOrDefault(KEY_LAST_APP_CHANNEL_ID_FOR_DESK_GUIDE, null);
	}

	public void setLastAppChannelId(String id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[225] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 35406).isSupported) {
            return;
        }
		// Applied asynchronously, unlike saveString, which commits.
		writeString(KEY_LAST_APP_CHANNEL_ID_FOR_DESK_GUIDE, id, true);
	}


	public void setLauncherAppMode(boolean launcherApp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[239] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(launcherApp, this, 35520).isSupported) {
            return;
        }
		// Writes the same key as KEY_AUTO_LAUNCH_APP, so isAutoLaunchApp and isLauncherAppMode
		// both see this value.
		putBooleanValue("LAUNCHER_APP_MODE", launcherApp);
	}


	public boolean isLauncherAppMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35521);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always false in a test environment. Otherwise the auto-start config status, or false
        // without config, is the default, and a stored value wins.
        if (QQMusicConfig.isTestEnvironment()) return false;
        boolean defaultValue = false;
        SettingConfig config = UniteConfig.INSTANCE.getSettingConfigs().get("global_config_open_auto_start");
        if (config != null) {
            defaultValue = config.getOpenStatus();
        }
		return getBooleanValue("LAUNCHER_APP_MODE", defaultValue);
	}

	private static final String KEY_DAY_NIGHT_MODE_TYPE = "DAY_NIGHT_MODE_TYPE";

	/**
	 * 获取日夜间模式
	 */
	public int getDayNightMode(int mode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[238] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 35505);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		// Returns the caller's mode while nothing is stored, otherwise the stored int.
		return getIntWithDefault(KEY_DAY_NIGHT_MODE_TYPE, mode);
	}

	private static final String ALLOCATE_TYPE_CHECK_TIMESTAMP = "ALLOCATE_TIMESTAMP";
	public String getAllocateTimestamp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35499);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// Defaults to the string "0", not an empty string.
		return getStringOrDefault(ALLOCATE_TYPE_CHECK_TIMESTAMP, "0");
	}

	public void setAllocateTimestamp(String allocateTimestamp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(allocateTimestamp, this, 35498).isSupported) {
            return;
        }
		// Committed synchronously through saveString.
		saveString(ALLOCATE_TYPE_CHECK_TIMESTAMP, allocateTimestamp);
	}


	private static final String ALLOCATE_TYPE_CHECK_CONTENT = "ALLOCATE_CONTENT";
	public String getAllocateContent() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35501);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// Empty string when nothing is stored.
		return getStringOrDefault(ALLOCATE_TYPE_CHECK_CONTENT, "");
	}

	public void setAllocateContent(String allocateContent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(allocateContent, this, 35500).isSupported) {
            return;
        }
		// Committed synchronously through saveString.
		saveString(ALLOCATE_TYPE_CHECK_CONTENT, allocateContent);
	}

    private static final String KEY_QQFORCELOGOUT = "QQFORCELOGOUT";
    public void setQqForceLogout(boolean forceLogout) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[219] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(forceLogout, this, 35354).isSupported) {
            return;
        }
        // Committed synchronously. There is no reader for it in this class.
        putBooleanValue(KEY_QQFORCELOGOUT, forceLogout);
    }
	
	 /*
	是否是第一次本地扫描
	 */
    private static final String FIRST_LOCAL_SCAN = "FIRST_LOCAL_SCAN";
	public void setFirstLocalScan(boolean localScan) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(localScan, this, 35502).isSupported) {
            return;
        }
    	// Committed synchronously. isFirstLocalScan reads it back.
    	putBooleanValue(FIRST_LOCAL_SCAN,localScan);
    }

    public boolean isFirstLocalScan() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[237] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35503);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		// True until a value is stored, so only an explicit false ends the first-scan state.
		return getBooleanValue(FIRST_LOCAL_SCAN,true);
    }

	private static final String IMAGE_INNER = "IMAGE_INNER";
	public void setImageInner(boolean imageInner) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(imageInner, this, 35522).isSupported) {
            return;
        }
		// Committed synchronously through putBooleanValue.
		putBooleanValue(IMAGE_INNER,imageInner);
	}

	public boolean isImageInner() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35523);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default is false unless the embedded-images config exists and is open. A stored value
        // overrides it.
        SettingConfig c = UniteConfig.INSTANCE.getSettingConfigs().get("conf_prefer_displaying_embedded_images_in_local_songs");
        boolean defaultValue = false;
        if (c != null) {
            defaultValue = c.getOpenStatus();
        }
		return getBooleanValue(IMAGE_INNER, defaultValue);
	}

    private static final String MIN_LOCAL_FILE_ID = "minLocalFileId";

	public void setMinLocalFileId(long id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[229] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 35440).isSupported) {
            return;
        }
		// Committed synchronously through putLongValue.
		putLongValue(MIN_LOCAL_FILE_ID, id);
	}

	public long getMinLocalFileId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[230] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35443);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
		// The fixed number is returned only while no id has been stored.
		return getLongWithDefault(MIN_LOCAL_FILE_ID, 20160000L);
	}

	private static final String KEY_SPEED_TEST_THRESHOLD = "KEY_SPEED_TEST_THRESHOLD";

	/** Time (ms) above which the server's first CDN url loses its place in the speed test's order; 0 until one is stored. */
	public long getSpeedTestThreshold() {
		// Has no proxy guard and reads through getLongWithDefault, which opens the file through
		// the static context.
		return getLongWithDefault(KEY_SPEED_TEST_THRESHOLD, 0L);
	}

	private static final String redDotCache = "REDDOT_CACHE";
	public void setRedDotCache(String content) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(content, this, 35525).isSupported) {
            return;
        }
		// Committed synchronously through saveString.
		saveString(redDotCache, content);
	}

	public String getRedDotCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[240] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35524);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		// Empty string when no cache has been stored.
		return getString(redDotCache);
	}


    private static final String CODE_TYPE = "codeType";

    public void setCodeType(int codeType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[218] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(codeType, this, 35346).isSupported) {
            return;
        }
        // Committed synchronously through putIntValue.
        putIntValue(CODE_TYPE, codeType);
    }



    private static final String KEY_SONG_PERMISSION_EXPIRED_TIMESTAMP = "KEY_SONG_PERMISSION_EXPIRED_TIMESTAMP";
	public void setSongPermissionExpiredTimestamp(Long timestamp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(timestamp, this, 35532).isSupported) {
            return;
        }
    	// The Long parameter is unboxed for putLongValue, so a null argument throws
    	// NullPointerException.
    	putLongValue(KEY_SONG_PERMISSION_EXPIRED_TIMESTAMP, timestamp);
	}

	public Long getSongPermissionExpiredTimestamp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35533);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
		// With nothing stored, this returns the current time, so an unset value reads as now and
		// grows on each later call.
		return getLongWithDefault(KEY_SONG_PERMISSION_EXPIRED_TIMESTAMP, System.currentTimeMillis());
	}

	private static final String KEY_SHOW_FREE_MODE_OPEN_SUCCESS_END_TIME = "KEY_SHOW_FREE_MODE_OPEN_SUCCESS_END_TIME";
    public void setShowFreeModeEndTime(Long timestamp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(timestamp, this, 35530).isSupported) {
            return;
        }
        // The Long is unboxed when passed on, so null throws NullPointerException. The value is
        // committed synchronously.
        putLongValue(KEY_SHOW_FREE_MODE_OPEN_SUCCESS_END_TIME, timestamp);
    }

    public Long getShowFreeModeEndTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[241] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35531);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // getLongValue falls back to 0 when nothing is stored.
        return getLongValue(KEY_SHOW_FREE_MODE_OPEN_SUCCESS_END_TIME);
    }

    public void setFordAppLinkSdkMd5(String md5) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[220] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(md5, this, 35367).isSupported) {
            return;
        }
        // Committed synchronously under a literal key.
        saveString("FORD_APPLINK_SDK_MD5", md5);
    }

    public void setMonitorThread(boolean monitorThread) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[220] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(monitorThread, this, 35363).isSupported) {
            return;
        }
        // Literal key, committed synchronously through putBooleanValue.
        putBooleanValue("monitor_thread", monitorThread);
    }

    public void setCollectStack(boolean collectStack) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[220] & 1) > 0 && SwordProxy.proxyOneArg(collectStack, this, 35361).isSupported) {
            return;
        }
        // Literal key, committed synchronously.
        putBooleanValue("collect_stack", collectStack);
    }

    public void setMonitorLoopTime(int time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[220] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 35365).isSupported) {
            return;
        }
        // Literal key, committed synchronously through putIntValue.
        putIntValue("monitor_loop_time", time);
    }

    public void put281Ok(boolean ok) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[216] & 1) > 0 && SwordProxy.proxyOneArg(ok, this, 35329).isSupported) {
            return;
        }
        // Literal key, committed synchronously.
        putBooleanValue("281OK", ok);
    }

    
    private static final String KEY_AUTO_DDD = "autoddd";
    public void setAutoDdd(boolean openOrClose) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[216] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(openOrClose, this, 35335).isSupported) {
            return;
        }
        // Committed synchronously under the constant key.
        putBooleanValue(KEY_AUTO_DDD, openOrClose);
    }

	public void set203Ok(boolean ok) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[216] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(ok, this, 35331).isSupported) {
            return;
        }
		// Literal key, committed synchronously.
		putBooleanValue("203OK", ok);
	}

	public void setSosoOk(boolean ok) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[216] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(ok, this, 35333).isSupported) {
            return;
        }
		// Literal key, committed synchronously.
		putBooleanValue("SOSOOK", ok);
	}

	public void setWnsWidRegistered(boolean registered) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[239] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(registered, this, 35516).isSupported) {
            return;
        }
    	// Literal key, committed synchronously.
    	putBooleanValue("wns_wid_registered", registered);
	}



	public int getDbVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[215] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35326);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // getIntValue gives 0 when nothing is stored, so 0 means no version has been saved yet.
        return getIntValue("dbVersion");
    }

    
    public void setDbVersion(int version) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[215] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(version, this, 35325).isSupported) {
            return;
        }
        // Applied asynchronously, so the disk write may finish after the call returns even though
        // getDbVersion sees the new value at once.
        putIntInternal("dbVersion", version, true);
    }


    
	/**
	 * Private helper that treats a missing value as an empty string.
	 */
	private String getString(String key) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 35305);
			if (proxyResult.isSupported) {
				return (String) (proxyResult.result);
			}
		}
		return getStringOrDefault(key, "");
	}

	private String getStringOrDefault(String key, String defValue) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 35306);
			if (proxyResult.isSupported) {
				return (String) (proxyResult.result);
			}
		}
		// Reads through context rather than prefs, so it does not need initPrefs to have opened
		// the file, only setAppContext to have run.
		return context.getSharedPreferences("qqmusic", Context.MODE_MULTI_PROCESS)
				.getString(key, defValue);
	}


	/**
	 * Private helper that always commits, by passing isApplying false to writeString.
	 */
	private void saveString(String key, String value) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[212] >> 6 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value }, this, 35303).isSupported) {
			return;
		}


		writeString(key, value, false);
	}

	/**
	 * Every string write goes through here, both from saveString (commit) and from setters that
	 * pass true (apply). prefs must be non-null.
	 */
	private void writeString(String key, String value, boolean isApplying) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[212] >> 7 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value, isApplying }, this, 35304).isSupported) {
			return;
		}


		// apply updates memory at once and writes to disk in the background. commit writes
		// synchronously on the calling thread and returns a success flag that is not used here.
		if (isApplying) {
			SharedPreferences.Editor edit2 = this.prefs.edit();
			edit2.putString(key, value);
			edit2.apply();
		} else {
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putString(key, value);
			edit.commit();
		}
	}

	/**
	 * Always commits, by passing isApplying false to putLongInternal.
	 */
	public void putLongValue(String key, long value) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value }, this, 35313).isSupported) {
			return;
		}


		putLongInternal(key, value, false);
	}

	/**
	 * Missing values read as 0.
	 */
	public long getLongValue(String key) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 35315);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return getLongWithDefault(key, 0L);
	}

	public long getLongWithDefault(String key, long defValue) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 35316);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		// Opens the file through the static context on each call, so reads need setAppContext but
		// not initPrefs.
		return context.getSharedPreferences("qqmusic", Context.MODE_MULTI_PROCESS)
				.getLong(key, defValue);
	}


	/**
	 * Missing values read as 0. Callers such as getDbVersion and getLastSongPlayMode depend on
	 * that fallback.
	 */
	public int getIntValue(String key) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 35309);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return getIntWithDefault(key, 0);
	}

	public int getIntWithDefault(String key, int defValue) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 35310);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Like the other typed readers, it opens the file through context and returns defValue
		// when the key is absent.
		return context.getSharedPreferences("qqmusic", Context.MODE_MULTI_PROCESS)
				.getInt(key, defValue);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 35320);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Returns defValue only when the key is absent. Once a value has been written,
		// config-based defaults passed in by callers are ignored.
		return context.getSharedPreferences("qqmusic", Context.MODE_MULTI_PROCESS)
				.getBoolean(key, defValue);
	}

	/**
	 * Writes one int through prefs. isApplying picks apply (asynchronous) or commit (synchronous),
	 * the same way writeString does.
	 */
	public void putIntInternal(String key, int value, boolean isApplying) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 3 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value, isApplying }, this, 35308).isSupported) {

			return;
		}
		if (isApplying) {
			SharedPreferences.Editor edit2 = this.prefs.edit();
			edit2.putInt(key, value);
			edit2.apply();
		} else {
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putInt(key, value);
			edit.commit();
		}
	}

	/**
	 * Always commits, by passing isApplying false.
	 */
	public void putIntValue(String key, int value) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 2 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value }, this, 35307).isSupported) {
			return;
		}


		putIntInternal(key, value, false);
	}

	/**
	 * Same apply-or-commit choice as putIntInternal, for long values.
	 */
	public void putLongInternal(String key, long value, boolean isApplying) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 1 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value, isApplying }, this, 35314).isSupported) {

			return;
		}
		if (isApplying) {
			SharedPreferences.Editor edit2 = this.prefs.edit();
			edit2.putLong(key, value);
			edit2.apply();
		} else {
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putLong(key, value);
			edit.commit();
		}
	}

	/**
	 * Same apply-or-commit choice, for booleans. Setters that pass true return before the value
	 * reaches disk.
	 */
	public void putBooleanInternal(String key, boolean value, boolean isApplying) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 5 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value, isApplying }, this, 35318).isSupported) {
			return;
		}
		if (isApplying) {
			SharedPreferences.Editor edit2 = this.prefs.edit();
			edit2.putBoolean(key, value);
			edit2.apply();
		} else {
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putBoolean(key, value);
			edit.commit();
		}
	}

	/**
	 * Always commits, by passing isApplying false.
	 */
	public void putBooleanValue(String key, boolean value) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[214] >> 4 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, value }, this, 35317).isSupported) {
			return;
		}


		putBooleanInternal(key, value, false);
	}

	/**
	 * 以字符串集合形式保存整数列表，跳过 null 元素
	 */
	public void putIntList(String key, List<Integer> list) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[213] >> 6 & 1) > 0 && SwordProxy
				.proxyMoreArgs(new Object[] { key, list }, this, 35311).isSupported) {
			return;
		}
		// Each call replaces the whole set under the key. A HashSet drops order and duplicates, so
		// [3, 3, null, 5] stores {"3", "5"}. The list itself must be non-null for the loop. The
		// write is applied, not committed.
		SharedPreferences.Editor edit = this.prefs.edit();
		Set<String> values = new HashSet<>();
		for (Integer value : list) {
			if (value != null) {
				values.add(value.toString());
			}
		}
		edit.putStringSet(key, values);
		edit.apply();
	}

    /**
     * Whether the batch lyric load may start without first asking to turn on fingerprint
     * matching: it is on already.
     */
    public boolean canStartLyricLoadDirectly() {
        // Delegates to isMatchGinger, so it follows the same default: the fingerprint config's
        // open status, or false without config, until a value is stored.
        return isMatchGinger();
    }
}

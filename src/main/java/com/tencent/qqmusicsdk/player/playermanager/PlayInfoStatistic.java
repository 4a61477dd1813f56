/*
 * Holds the statistics for one song playback in a single mutable record: ids, play and rate types,
 * buffering counts and times, CDN host and resolved address, errors, retries, device, effects and
 * source details. The record can cross process boundaries as an Android Parcelable. Callers fill
 * it through setters. Some setters take a stream URL and store something derived from it rather
 * than the argument: the host, the resolved IP, a Base64 form, the vkey parameter or the file
 * extension. The record is read back through getters or the one-line text from getStringBuffer,
 * and copy() and the Parcel pair duplicate it whole. Every method, though not the constructors,
 * first tests its own bit of the shared SwordSwitches.switches7 array; when that bit is set and
 * SwordProxy reports the call as supported, the proxy's result replaces the local body. Nothing
 * here is synchronized, and setCdn can block its caller for about 100 ms while a worker thread
 * resolves the host.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.FileNameUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.net.InetAddress;
import java.net.URL;

/*
 * 歌曲缓冲数据统计逻辑：
 * 
 * 	开始缓冲时间，结束缓冲时间。
 */
public class PlayInfoStatistic implements Parcelable {

	/**
	 * Log tag passed to SDKLog in getInetAddress and setCdn; getCdn and NetWorkThread pass their
	 * own literal tags instead of this constant.
	 */
	public static final String TAG = "PlayInfoStatistic";

	/**
	 * 播放类型
	 */
	public static final int PLAY_TYPE_LOCAL = 1;
	/**
	 * Play-type codes stored in Key_playtype by the constructors; PLAY_TYPE_LOCAL (1) and
	 * PLAY_TYPE_OFFLINE (3) have the same values as the two fields of PlayActionType below.
	 */
	public static final int PLAY_TYPE_DOWNLOAD = 2;
	public static final int PLAY_TYPE_OFFLINE = 3;
	public static final int PLAY_TYPE_ONLINE = 4;

	/**
	 * 码率类型
	 */
	public final static int URL_SONG_RETE_UNKNOWN = 0, URL_SONG_RATE_24K_AAC = 1, URL_SONG_RATE_48K_AAC = 4,
			URL_SONG_RATE_96K_AAC = 5, URL_SONG_RATE_320K_MP3 = 6, URL_SONG_RATE_192K_OGG = 7,
			URL_SONG_RATE_192K_AAC = 8, URL_SONG_RATE_APE = 9, URL_SONG_RATE_FLAC = 10, URL_SONG_RATE_128K_MP3 = 3, URL_SONG_RATE_HIRES = 13, URL_SONG_RATE_128K_MP3_TRY = 14,
			URL_SONG_RATE_TEMP_URL = 15, URL_SONG_RATE_96K_OGG = 16, URL_SONG_RATE_FROM_BUSSINESS = 18,
			URL_SONG_RATE_360RA_L1 = 20, URL_SONG_RATE_360RA_L2 = 21, URL_SONG_RATE_360RA_L3 = 22, URL_SONG_RATE_360RA_L4 = 23, URL_SONG_RATE_DTSX = 39,
			URL_SONG_RATE_MASTER_TAPE = 27, URL_SONG_RATE_GALAXY = 28, URL_SONG_RATE_GALAXY51 = 29,
			URL_SONG_RATE_SURROUND_SOUND = 30, URL_SONG_RATE_DTSC= 40, URL_SONG_RATE_VOYAGE = 50,
			URL_SONG_RATE_360RA_XIAOMI = 24, URL_SONG_RATE_SQ_SR = 38,
			URL_SONG_RATE_GALAXY916 = 41, URL_SONG_RATE_320K_OGG= 26,
			URL_SONG_RATE_GALAXY916_20 = 42, URL_SONG_RATE_VINLY = 34,
			URL_SONG_RATE_GALAXY71 = 36, URL_SONG_RATE_GALAXY512 = 37, URL_SONG_RATE_WANOS = 33,
			URL_SONG_RATE_CUSTOM1 = 300;
	//杜比码率
    public static final int URL_SONG_RATE_DOLBY = 25;
    /**
     * Together with the block above, all rate codes are distinct but neither contiguous nor
     * declared in numeric order: nothing uses 2, 11, 12, 17 or 19, values jump to 50 and CUSTOM1
     * to 300. A new code must therefore be checked against every existing value rather than taken
     * as the next number after the last one listed.
     */
    public static final int URL_SONG_RATE_LONG_AUDIO_TRY = 31;
    public static final int URL_SONG_RATE_GALAXY714 = 32;
    public static final int URL_SONG_RATE_GALAXY712 = 35;
	
	/**
	 * Device codes start at 0, so a record whose device was never set reads the same as
	 * PLAY_DEIVCE_PHONE, because Key_PlayDevice defaults to 0.
	 */
	public final static int PLAY_DEIVCE_PHONE = 0, PLAY_DEIVCE_HEADSET = 1, PLAY_DEIVCE_BLUETOOTH = 2;
	/**
	 * Cache codes start at 1, so an int field left at its default 0 matches none of them.
	 */
	public final static int CACHE_TYPE_PART = 1, CACHE_TYPE_NONE = 2, CACHE_TYPE_TOTAL = 3;
	/**
	 * SuperSound codes run from 1 to 6, with 1 as the none case; setSuperSoundType stores any int
	 * unchecked, so the default 0 of Key_SuperSound is a separate state from SUPERSOUND_NONE_TYPE.
	 */
	public final static int SUPERSOUND_NONE_TYPE = 1, SUPERSOUND_SURROUND_TYPE = 2, //3d环绕音
			SUPERSOUND_BASS_TYPE = 3, SUPERSOUND_VOCAL_TYPE = 4,SUPERSOUND_STUDIO_TYPE = 5, SUPERSOUND_MORE_TYPE = 6;

	/**
	 * Key_SongId is set by every constructor; Key_SongMid only by the seven-argument and Parcel
	 * constructors, so the three-argument form leaves it null.
	 */
	protected long Key_SongId;
	protected String Key_SongMid;
	protected int Key_songtype;
	/**
	 * Written by setPlayTime, whereas setBufferTime writes Key_time2; the two are easy to confuse
	 * because the setter names do not match the field names.
	 */
	protected long Key_time;
	protected long Key_time2; // 缓冲时间
	protected int Key_playtype;
	protected int Key_hasbuffer; // 首次缓冲
	protected int Key_secondCacheCount; // 首次以后的缓冲
	/**
	 * Key_cdn holds the host text from getCdn and Key_cdnip the address text from getInetAddress;
	 * setCdn always writes both together and sets both to empty strings on blank input or on an
	 * exception.
	 */
	protected String Key_cdn;
	protected String Key_cdnip;
	/**
	 * Key_Err and Key_ErrCode are independent: setErr and setErrCode each write only one of them,
	 * and Key_ErrUrl has its own setter too.
	 */
	protected int Key_Err;
	protected String Key_ErrCode;
	protected int Key_Retry;
	protected long Key_audiotime;
	/**
	 * Holds an int, written only by setUrl(int); the setters that take a URL string write other
	 * fields.
	 */
	protected int Key_url;
	private int Key_Hijackflag;
	/**
	 * Only ever 0 or 1 in this code, written from a boolean by the setter that follows
	 * getKeyWeiYunSong.
	 */
	private int Key_SoftDecode; // 是否软解
	/**
	 * Extension without the dot, taken from the URL's file name by setAudioFormat.
	 */
	private String Key_FileType;
	/**
	 * Base64 text of the failing URL as built by encodeUrl, or one of its two fixed fallback
	 * strings; it may contain line breaks.
	 */
	private String Key_ErrUrl;
	private int Key_Player_Retry;
	private int Key_PlayDevice;
	private int Key_ClippedNum;
	private int Key_SuperSound;
	private String Key_From;
	/**
	 * Value of the first '&'-separated URL segment containing "vkey", or null; see getVKeyFromUrl.
	 */
	private String Key_Vkey;
	private int Key_PlayListType;
	private long Key_PlayListId;
	private String Key_FromApiPackage;
	private String Key_AudioEffect;
	private String Key_Trace;
	private String Key_TjReport;
	private int Key_ACTION_TYPE; // 操作类型
	private int Key_Version;
	private String Key_ReportTime;
	private int Key_PlayerType;
	/**
	 * sbTimes and sbDurations are passed through setters, getters, copy and the Parcel form
	 * unchanged; nothing in this class builds or parses them.
	 */
	private String sbTimes;
	private String sbDurations;
	private String Key_Ext;
	/**
	 * Defaults to 0.0f until setPlaySpeed runs; it is carried across processes with
	 * writeFloat/readFloat.
	 */
	private float Key_PlaySpeed;
	private String Key_FromId;
	private int Key_FromType;
	/**
	 * 0/1 flags written from booleans by setVocalAccompanyEnable and setWeiYunSong; the explicit 0
	 * initializers equal the Java default.
	 */
	private int Key_VocalAccompany_Enable = 0;
	private int key_wei_yun_song = 0;
	private String Key_SongExtra;

	/**
	 * Two action-type codes whose values equal PLAY_TYPE_LOCAL and PLAY_TYPE_OFFLINE; they are
	 * static but not final.
	 */
	public static class PlayActionType {
		public static int playTypeLocal = 1;
		public static int playTypeOffline = 3;
	}

	/**
	 * Written by setKey_FromInfo and serialized as the last value of the Parcel layout.
	 */
	private int Key_FromInfo = 0;

	/**
	 * Minimal constructor: every field other than these three keeps its Java default (0, 0.0f or
	 * null) until a setter runs.
	 */
	public PlayInfoStatistic(long songId, int songType, int playType) {
		Key_SongId = songId;
		Key_songtype = songType;
		Key_playtype = playType;
	}

	/**
	 * Fills the identity and source fields; copy() calls this constructor for these seven values
	 * and assigns every remaining field afterwards.
	 */
	public PlayInfoStatistic(long songId, String songMid, int songType, int playType, String from, String tjReport,
			int version) {
		Key_SongId = songId;
		Key_songtype = songType;
		Key_playtype = playType;
		Key_From = from;
		Key_SongMid = songMid;
		Key_TjReport = tjReport;
		Key_Version = version;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so adding, removing or reordering one read without the matching write shifts every
	 * later value into the wrong field. String fields may come back null, because writeString
	 * accepts null.
	 */
	public PlayInfoStatistic(Parcel source) {
		Key_SongId = source.readLong();
		Key_SongMid = source.readString();
		Key_songtype = source.readInt();
		Key_time = source.readLong();
		Key_time2 = source.readLong();
		Key_playtype = source.readInt();
		Key_hasbuffer = source.readInt();
		Key_secondCacheCount = source.readInt();
		Key_cdn = source.readString();
		Key_cdnip = source.readString();
		Key_Err = source.readInt();
		Key_ErrCode = source.readString();
		Key_Retry = source.readInt();
		Key_audiotime = source.readLong();
		Key_url = source.readInt();
		Key_Hijackflag = source.readInt();
		Key_SoftDecode = source.readInt();
		Key_FileType = source.readString();
		Key_ErrUrl = source.readString();
		Key_Player_Retry = source.readInt();
		Key_PlayDevice = source.readInt();
		Key_ClippedNum = source.readInt();
		Key_SuperSound = source.readInt();
		Key_From = source.readString();
		Key_Vkey = source.readString();
		Key_PlayListType = source.readInt();
		Key_PlayListId = source.readLong();
		Key_FromApiPackage = source.readString();
		Key_AudioEffect = source.readString();
		Key_Trace = source.readString();
		Key_TjReport = source.readString();
		Key_ACTION_TYPE = source.readInt();
		Key_Version = source.readInt();
		Key_ReportTime = source.readString();
		Key_PlayerType = source.readInt();
		sbTimes = source.readString();
		sbDurations = source.readString();
		Key_Ext = source.readString();
		Key_PlaySpeed = source.readFloat();
		Key_FromId = source.readString();
		Key_FromType = source.readInt();
		Key_VocalAccompany_Enable = source.readInt();
		key_wei_yun_song = source.readInt();
		Key_SongExtra = source.readString();
		Key_FromInfo = source.readInt();
	}

	/**
	 * Returns 0, meaning the flattened form holds no file descriptors, unless bit 7 of
	 * switches7[71] is set and the proxy reports a supported result. Each method below repeats
	 * this gate with its own byte, bit and numeric id. A null switches7 array skips the proxy, and
	 * a proxy that reports the call unsupported falls through to the local body.
	 */
	@Override
	public int describeContents() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[71] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67776);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return 0;
	}

	/**
	 * When the proxy handles the call, nothing is written here. Otherwise every field is written
	 * in a fixed order that the Parcel constructor mirrors. A new field must be appended at the
	 * same position in both methods and also assigned in copy().
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[71] >> 5) & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 67774).isSupported) {
				return;
			}
		}
		dest.writeLong(Key_SongId);
		dest.writeString(Key_SongMid);
		dest.writeInt(Key_songtype);
		dest.writeLong(Key_time);
		dest.writeLong(Key_time2);
		dest.writeInt(Key_playtype);
		dest.writeInt(Key_hasbuffer);
		dest.writeInt(Key_secondCacheCount);
		dest.writeString(Key_cdn);
		dest.writeString(Key_cdnip);
		dest.writeInt(Key_Err);
		dest.writeString(Key_ErrCode);
		dest.writeInt(Key_Retry);
		dest.writeLong(Key_audiotime);
		dest.writeInt(Key_url);
		dest.writeInt(Key_Hijackflag);
		dest.writeInt(Key_SoftDecode);
		dest.writeString(Key_FileType);
		dest.writeString(Key_ErrUrl);
		dest.writeInt(Key_Player_Retry);
		dest.writeInt(Key_PlayDevice);
		dest.writeInt(Key_ClippedNum);
		dest.writeInt(Key_SuperSound);
		dest.writeString(Key_From);
		dest.writeString(Key_Vkey);
		dest.writeInt(Key_PlayListType);
		dest.writeLong(Key_PlayListId);
		dest.writeString(Key_FromApiPackage);
		dest.writeString(Key_AudioEffect);
		dest.writeString(Key_Trace);
		dest.writeString(Key_TjReport);
		dest.writeInt(Key_ACTION_TYPE);
		dest.writeInt(Key_Version);
		dest.writeString(Key_ReportTime);
		dest.writeInt(Key_PlayerType);
		dest.writeString(sbTimes);
		dest.writeString(sbDurations);
		dest.writeString(Key_Ext);
		dest.writeFloat(Key_PlaySpeed);
		dest.writeString(Key_FromId);
		dest.writeInt(Key_FromType);
		dest.writeInt(Key_VocalAccompany_Enable);
		dest.writeInt(key_wei_yun_song);
		dest.writeString(Key_SongExtra);
		dest.writeInt(Key_FromInfo);
	}

	/**
	 * Parcelable factory required by Android: createFromParcel delegates to the Parcel constructor
	 * and newArray allocates an array of nulls, each unless its own switch bit routes the call to
	 * the proxy.
	 */
	public static final Parcelable.Creator<PlayInfoStatistic> CREATOR = new Parcelable.Creator<PlayInfoStatistic>() {
		@Override
		public PlayInfoStatistic createFromParcel(Parcel source) {
			byte[] switches7 = SwordSwitches.switches7;
			if (switches7 != null && ((switches7[71] >> 1) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 67770);
				if (proxyResult.isSupported) {
					return (PlayInfoStatistic) proxyResult.result;
				}
			}
			return new PlayInfoStatistic(source);
		}

		@Override
		public PlayInfoStatistic[] newArray(int size) {
			byte[] switches7 = SwordSwitches.switches7;
			if (switches7 != null && ((switches7[71] >> 2) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 67771);
				if (proxyResult.isSupported) {
					return (PlayInfoStatistic[]) proxyResult.result;
				}
			}
			return new PlayInfoStatistic[size];
		}
	};

	/**
	 * Builds a separate record with every field equal to this one. The seven-argument constructor
	 * sets SongId, SongMid, songtype, playtype, From, TjReport and Version, and the assignments
	 * below cover all the rest. Strings are shared references, which is harmless because String is
	 * immutable. A field added to the class but not here will silently keep its default in copies.
	 */
	public PlayInfoStatistic copy() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[71] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67775);
			if (proxyResult.isSupported) {
				return (PlayInfoStatistic) proxyResult.result;
			}
		}
		PlayInfoStatistic statistic = new PlayInfoStatistic(Key_SongId, Key_SongMid, Key_songtype, Key_playtype,
				Key_From, Key_TjReport, Key_Version);
		statistic.Key_time = Key_time;
		statistic.Key_time2 = Key_time2;
		statistic.Key_hasbuffer = Key_hasbuffer;
		statistic.Key_secondCacheCount = Key_secondCacheCount;
		statistic.Key_cdn = Key_cdn;
		statistic.Key_cdnip = Key_cdnip;
		statistic.Key_Err = Key_Err;
		statistic.Key_ErrCode = Key_ErrCode;
		statistic.Key_Retry = Key_Retry;
		statistic.Key_audiotime = Key_audiotime;
		statistic.Key_url = Key_url;
		statistic.Key_Hijackflag = Key_Hijackflag;
		statistic.Key_SoftDecode = Key_SoftDecode;
		statistic.Key_FileType = Key_FileType;
		statistic.Key_ErrUrl = Key_ErrUrl;
		statistic.Key_Player_Retry = Key_Player_Retry;
		statistic.Key_PlayDevice = Key_PlayDevice;
		statistic.Key_ClippedNum = Key_ClippedNum;
		statistic.Key_SuperSound = Key_SuperSound;
		statistic.Key_Vkey = Key_Vkey;
		statistic.Key_PlayListType = Key_PlayListType;
		statistic.Key_PlayListId = Key_PlayListId;
		statistic.Key_FromApiPackage = Key_FromApiPackage;
		statistic.Key_AudioEffect = Key_AudioEffect;
		statistic.Key_Trace = Key_Trace;
		statistic.Key_ACTION_TYPE = Key_ACTION_TYPE;
		statistic.Key_ReportTime = Key_ReportTime;
		statistic.Key_PlayerType = Key_PlayerType;
		statistic.sbTimes = sbTimes;
		statistic.sbDurations = sbDurations;
		statistic.Key_Ext = Key_Ext;
		statistic.Key_FromId = Key_FromId;
		statistic.Key_FromType = Key_FromType;
		statistic.Key_VocalAccompany_Enable = Key_VocalAccompany_Enable;
		statistic.key_wei_yun_song = key_wei_yun_song;
		statistic.Key_SongExtra = Key_SongExtra;
		statistic.Key_PlaySpeed = Key_PlaySpeed;
		statistic.Key_FromInfo = Key_FromInfo;
		return statistic;
	}

	/**
	 * Produces the Base64 form of a URL's UTF-8 bytes for Key_ErrUrl. A null URL yields the fixed
	 * text "init stream url" and any encoding failure yields "base64Exception", so the result is
	 * never null. Base64.DEFAULT wraps output every 76 characters and ends with a newline. For
	 * example, the three bytes of "a/b" encode to "YS9i" plus a trailing newline.
	 */
	private String encodeUrl(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67816);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (url == null) {
			return "init stream url";
		}
		try {
			byte[] buffer = url.getBytes("UTF-8");
			// Base64 output is pure ASCII, so reading the encoded bytes back as UTF-8 loses
			// nothing.
			String base64Url = new String(Base64.encode(buffer, Base64.DEFAULT), "UTF-8");
			return base64Url;
		} catch (Exception exception) {
			MethodCallLogger.logException(exception, "com/tencent/qqmusicsdk/player/playermanager/PlayInfoStatistic",
					"encodeUrl");
			return "base64Exception";
		}
	}

	private String getCdn(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67788);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String cdn = "";
		try {
			if (url != null) {
				int start = url.indexOf("://");
				start = start < 0 ? 0 : start + 3;
				int end = url.lastIndexOf('/');
				cdn = url.substring(start, end >= start ? end : url.length());
			}
			// The final cut is skipped when the text contains the literal checked here, so for
			// such hosts the value keeps its path part up to the last '/'. A port, if present, is
			// never removed.
			if (cdn.contains("/") && !cdn.contains("media.cdn.example")) {
				cdn = cdn.substring(0, cdn.indexOf("/"));
			}
		} catch (Exception e) {
			MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/PlayInfoStatistic", "getCdn");
			SDKLog.logThrowable("PlayInfoStatics", e);
		}
		return cdn;
	}

	/**
	 * One-shot worker that resolves the host of url to address text. hostAddress is volatile, so
	 * the thread that started the worker sees its write without a join. It stays null while the
	 * lookup runs, becomes the numeric address on success, or becomes "" on any failure.
	 */
	class NetWorkThread extends Thread {
		public String url;
		public volatile String hostAddress = null;

		public NetWorkThread(String url) {
			this.url = url;
		}

		/**
		 * Returns hostAddress as it is at the moment of the call, possibly still null, unless the
		 * proxy supplies the value.
		 */
		public String getHostAddress2() {
			byte[] switches7 = SwordSwitches.switches7;
			if (switches7 != null && ((switches7[71] >> 3) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67772);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}
			return hostAddress;
		}

		@Override
		public void run() {
			byte[] switches7 = SwordSwitches.switches7;
			if (switches7 != null && ((switches7[71] >> 4) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67773);
				if (proxyResult.isSupported) {
					return;
				}
			}
			try {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}

				URL aURL = new URL(url);
				InetAddress address = null;
				// Blocking name lookup; a host that is already a literal IP address is returned
				// without a network query.
				address = InetAddress.getByName(aURL.getHost());
				hostAddress = address.getHostAddress();
			} catch (Exception e) {
				MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/PlayInfoStatistic$NetWorkThread",
						"run");
				SDKLog.logThrowable("PlayInfoStatistic", e);
				// The empty string, unlike the initial null, marks a lookup that has finished and
				// failed.
				hostAddress = "";
			}
		}
	}

	/**
	 * Returns "" for an empty or null URL. Otherwise it starts the worker and sleeps 100 ms before
	 * reading hostAddress. The result is the address text if the lookup finished in time, "" if it
	 * failed, and null if it is still running. The caller waits the full 100 ms even when the
	 * lookup is faster, and a slow lookup keeps running in the background with its result
	 * discarded.
	 */
	private String getInetAddress(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67789);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// resolve on a worker thread and only wait briefly for the result
		NetWorkThread netWorkThread = new NetWorkThread(url);
		netWorkThread.setName("getInetAddress");
		netWorkThread.start();
		try {
			// If this sleep is interrupted, the exception is logged and hostAddress is read at
			// once, which makes a null result more likely.
			Thread.sleep(100);
		} catch (Throwable e) {
			MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/PlayInfoStatistic",
					"getInetAddress");
			SDKLog.logThrowable(TAG, e);
		}
		return netWorkThread.getHostAddress2();
	}

	/**
	 * Returns null for an empty or null URL, or when no '&'-separated segment contains "vkey".
	 * Otherwise the first such segment wins and everything after its first '=' is returned. For
	 * "x?a=1&vkey=ab&c=2" the segments are "x?a=1", "vkey=ab" and "c=2", giving "ab". A matching
	 * segment with no '=' gives index -1, so substring(0) returns the whole segment. The match is
	 * a substring test, so any segment with "vkey" anywhere in it counts.
	 */
	private String getVKeyFromUrl(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67815);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String str = null;
		String[] params = url.split("&");
		for (String param : params) {
			if (param.contains("vkey")) {
				int index = param.indexOf("=");
				str = param.substring(index + 1);
				return str;
			}
		}
		return str;
	}

	/**
	 * Stores the int as given, without a range check.
	 */
	public void setUrl(int url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(url), this, 67786);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_url = url;
	}

	/**
	 * Writes Key_time2; setPlayTime is the one that writes Key_time.
	 */
	public void setBufferTime(long time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(time), this, 67782);
			if (proxyResult.isSupported) {
				return;
			}
		}
		this.Key_time2 = time;
	}

	/**
	 * Stores the int argument in Key_secondCacheCount unchanged.
	 */
	public void setSecondBufferTime(int time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(time), this, 67784);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_secondCacheCount = time;
	}

	/**
	 * Stores the int argument in Key_hasbuffer, so the field may hold any count or flag the caller
	 * passes.
	 */
	public void setFirstBuffer(int time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(time), this, 67783);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_hasbuffer = time;
	}

	/**
	 * Sets Key_cdn and Key_cdnip together from one URL. Blank input, or a URL for which
	 * Util4Common.getHost returns empty, sets both to "". Otherwise getCdn runs first and then
	 * getInetAddress, which blocks for about 100 ms and may leave Key_cdnip null. If either step
	 * throws, the catch resets both fields to "" so no half-updated pair remains.
	 */
	public void setCdn(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67787);
			if (proxyResult.isSupported) {
				return;
			}
		}

		try {
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Util4Common.getHost(url))) {
				Key_cdn = "";
				Key_cdnip = "";
				return;
			}
			Key_cdn = getCdn(url);
			Key_cdnip = getInetAddress(url);
		} catch (Exception e) {
			Key_cdn = "";
			Key_cdnip = "";
			MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/PlayInfoStatistic", "setCdn");
			SDKLog.logThrowable(TAG, e);
		}
	}

	/**
	 * Stores the boolean as 1 or 0; the proxy receives it autoboxed.
	 */
	public void setWeiYunSong(boolean b) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(b, this, 67803);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (b) {
			key_wei_yun_song = 1;
		} else {
			key_wei_yun_song = 0;
		}
	}

	/**
	 * Returns 1 or 0 as set by setWeiYunSong, or 0 if it was never called. The proxy result is
	 * cast and unboxed, so a proxy reporting support must supply an Integer.
	 */
	public int getKeyWeiYunSong() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67860);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return key_wei_yun_song;
	}

	/**
	 * Records the boolean in Key_SoftDecode as 1 or 0.
	 */
	public void setIsQQMediaPlayer(boolean b) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(b, this, 67810);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (b) {
			Key_SoftDecode = 1;
		} else {
			Key_SoftDecode = 0;
		}
	}

	/**
	 * Writes Key_audiotime, which is otherwise set only by copy and the Parcel constructor.
	 */
	public void setAudiotime(long time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[73] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(time), this, 67785);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_audiotime = time;
	}

	/**
	 * Writes only Key_Err; Key_ErrCode and Key_ErrUrl need their own setters.
	 */
	public void setErr(int err) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(err), this, 67805);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Err = err;
	}

	/**
	 * Stores the error code text as given, null included.
	 */
	public void setErrCode(String errCode) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(errCode, this, 67806);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_ErrCode = errCode;
	}

	/**
	 * Key_Retry is kept separate from Key_Player_Retry, which setPlayerRetry writes.
	 */
	public void setRetry(int retry) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(retry), this, 67807);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Retry = retry;
	}

	/**
	 * Stores the flag as given, without checking it against any set of codes.
	 */
	public void setHijackFlag(int flag) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(flag), this, 67804);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Hijackflag = flag;
	}

	/**
	 * Derives Key_FileType from the URL's file name through Util4File and FileNameUtil instead of
	 * storing the URL; how query strings or missing extensions come out depends on those helpers.
	 */
	public void setAudioFormat(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67811);
			if (proxyResult.isSupported) {
				return;
			}
		}
		String fileName = Util4File.getFileNameFromUrl(url);
		Key_FileType = FileNameUtil.getExtensionWithoutDot(fileName);
	}

	/**
	 * Stores the Base64 form from encodeUrl, never the raw URL; a null URL becomes the fixed text
	 * "init stream url".
	 */
	public void setErrUrl(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67812);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_ErrUrl = encodeUrl(url);
	}

	/**
	 * Writes Key_Player_Retry, separate from the Key_Retry counter set by setRetry.
	 */
	public void setPlayerRetry(int retry) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(retry), this, 67808);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Player_Retry = retry;
	}

	/**
	 * Stored without checking against the PLAY_DEIVCE_* codes.
	 */
	public void setPlayDevice(int device) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[76] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(device), this, 67809);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_PlayDevice = device;
	}

	/**
	 * Stores the count as given; nothing here increments it.
	 */
	public void setClippedNum(int num) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(num), this, 67814);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_ClippedNum = num;
	}

	/**
	 * Stored without checking against the SUPERSOUND_* range, so values outside 1 to 6 are kept as
	 * they are.
	 */
	public void setSuperSoundType(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[77] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 67817);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_SuperSound = type;
	}

	/**
	 * Takes a whole URL and keeps only the vkey parameter value, or null when getVKeyFromUrl finds
	 * none.
	 */
	public void setVkey(String url) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[76] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 67813);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Vkey = getVKeyFromUrl(url);
	}

	/**
	 * Stores the playlist type as given.
	 */
	public void setPlayListType(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 67818);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_PlayListType = type;
	}

	/**
	 * Stores the playlist id as given; the field is a long, written with writeLong in the Parcel
	 * form.
	 */
	public void setPlayListId(long id) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(id), this, 67819);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_PlayListId = id;
	}

	/**
	 * Stores the package name as given, null included.
	 */
	public void setFromApiPackage(String pkg) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pkg, this, 67820);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_FromApiPackage = pkg;
	}

	/**
	 * Stores the effect text as given; getStringBuffer includes it in its output.
	 */
	public void setAudioEffect(String effect) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(effect, this, 67821);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_AudioEffect = effect;
	}

	/**
	 * Stores the source id text as given.
	 */
	public void setKey_FromId(String str) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, this, 67856);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_FromId = str;
	}

	/**
	 * Stores the source type as given.
	 */
	public void setKey_FromType(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 67858);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_FromType = type;
	}

	/**
	 * Written as the last Parcel value, so a change to its type must be mirrored at the end of
	 * both Parcel methods.
	 */
	public void setKey_FromInfo(int fromInfo) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(fromInfo), this, 67863);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_FromInfo = fromInfo;
	}

	/**
	 * Returns 0 unless setKey_FromInfo or a Parcel read has set another value.
	 */
	public int getKey_FromInfo() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67864);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return Key_FromInfo;
	}

	/**
	 * Stores the extra text as given; it is carried by the Parcel form and copy but left out of
	 * getStringBuffer.
	 */
	public void setKey_SongExtra(String songExtra) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songExtra, this, 67861);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_SongExtra = songExtra;
	}

	/**
	 * Stores the boolean as 1 or 0, matching the int that getKey_VocalAccompany_Enable returns.
	 */
	public void setVocalAccompanyEnable(boolean isEnable) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[75] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(isEnable), this, 67802);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (isEnable) {
			Key_VocalAccompany_Enable = 1;
		} else {
			Key_VocalAccompany_Enable = 0;
		}
	}

	/**
	 * Stores the text as given; getStringBuffer prints it, so null appears there as "null".
	 */
	public void setExt(String ext) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ext, this, 67822);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Ext = ext;
	}

	/**
	 * Stores the speed without range checks; 0.0f is also the value of a record where this was
	 * never called.
	 */
	public void setPlaySpeed(float speed) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Float.valueOf(speed), this, 67823);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_PlaySpeed = speed;
	}

	/**
	 * Overrides the version that the seven-argument constructor may have set; the three-argument
	 * constructor leaves it 0.
	 */
	public void setKey_Version(int version) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(version), this, 67778);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Version = version;
	}

	/**
	 * Writes Key_time, the counterpart of setBufferTime which writes Key_time2.
	 */
	public void setPlayTime(long time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(time), this, 67781);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_time = time;
	}

	/**
	 * Stores the report time text as given; getStringBuffer prints it right after the song id.
	 */
	public void setKey_ReportTime(String time) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(time, this, 67780);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_ReportTime = time;
	}

	/**
	 * Stores the action code as given; it is not tied here to the PlayActionType values.
	 */
	public void setKey_ACTION_TYPE(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 67795);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_ACTION_TYPE = type;
	}

	/**
	 * Stores the player type as given.
	 */
	public void setKey_PlayerType(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 67797);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_PlayerType = type;
	}

	/**
	 * Stores the trace text as given.
	 */
	public void setKey_Trace(String str) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[74] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, this, 67793);
			if (proxyResult.isSupported) {
				return;
			}
		}
		Key_Trace = str;
	}

	/**
	 * Stores the text as given; nothing in this class reads its contents.
	 */
	public void setSbTimes(String str) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, this, 67799);
			if (proxyResult.isSupported) {
				return;
			}
		}
		sbTimes = str;
	}

	/**
	 * Stores the text as given; it pairs with sbTimes but no length or format check ties them
	 * together.
	 */
	public void setSbDurations(String str) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[75] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, this, 67801);
			if (proxyResult.isSupported) {
				return;
			}
		}
		sbDurations = str;
	}

	/**
	 * Returns the stored text, null if it was never set.
	 */
	public String getKey_ReportTime() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[72] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67779);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_ReportTime;
	}

	/**
	 * The proxy result is cast to int, so a proxy reporting support must supply an Integer.
	 */
	public int getKey_Version() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[72] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67777);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_Version;
	}

	/**
	 * Returns the stored player type, 0 by default.
	 */
	public int getKey_PlayerType() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67796);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_PlayerType;
	}

	/**
	 * Returns the stored action code, 0 by default.
	 */
	public int getKey_ACTION_TYPE() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67794);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_ACTION_TYPE;
	}

	public String getSbTimes() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67798);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return sbTimes;
	}

	public String getSbDurations() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[74] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67800);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return sbDurations;
	}

	/**
	 * Null for records built with the three-argument constructor until a Parcel read or copy
	 * supplies it.
	 */
	public String getKey_SongMid() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67790);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_SongMid;
	}

	/**
	 * Set only through the seven-argument or Parcel constructors; no setter exists for it.
	 */
	public String getKey_TjReport() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67791);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_TjReport;
	}

	public String getKey_Trace() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[73] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67792);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_Trace;
	}

	/**
	 * Set only by the constructors; no setter exists for it.
	 */
	public long getKey_SongId() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[78] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67825);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return Key_SongId;
	}

	public int getKey_songtype() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67826);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_songtype;
	}

	public long getKey_time() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67827);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return Key_time;
	}

	/**
	 * Returns the value written by setBufferTime.
	 */
	public long getKey_time2() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67828);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return Key_time2;
	}

	public int getKey_playtype() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67829);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_playtype;
	}

	public int getKey_hasbuffer() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67830);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_hasbuffer;
	}

	public int getKey_secondCacheCount() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67831);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_secondCacheCount;
	}

	/**
	 * Returns the host text from setCdn: "" after blank input or a failure, null if setCdn was
	 * never called.
	 */
	public String getKey_cdn() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[78] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67832);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_cdn;
	}

	/**
	 * Returns "" after blank input or a failure, the address text after a finished lookup, or null
	 * if the lookup had not finished within setCdn's 100 ms wait or setCdn never ran.
	 */
	public String getKey_cdnip() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[79] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67833);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_cdnip;
	}

	public int getKey_Err() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67834);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_Err;
	}

	/**
	 * Returns the text from setErrCode, null by default.
	 */
	public String getKey_ErrCode() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67835);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_ErrCode;
	}

	public int getKey_Retry() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67836);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_Retry;
	}

	public long getKey_audiotime() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67837);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return Key_audiotime;
	}

	/**
	 * Returns the int stored by setUrl, not a URL string.
	 */
	public int getKey_url() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67838);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_url;
	}

	public int getKey_Hijackflag() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67839);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_Hijackflag;
	}

	/**
	 * Returns 1 or 0 once the boolean setter has run, 0 by default.
	 */
	public int getKey_SoftDecode() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[79] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67840);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_SoftDecode;
	}

	/**
	 * Returns the extension derived by setAudioFormat, or null if that setter never ran.
	 */
	public String getKey_FileType() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[80] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67841);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_FileType;
	}

	/**
	 * Returns Base64 text that may contain line breaks, or one of encodeUrl's fallback strings.
	 */
	public String getKey_ErrUrl() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67842);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_ErrUrl;
	}

	public int getKey_Player_Retry() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67843);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_Player_Retry;
	}

	public int getKey_PlayDevice() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67844);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_PlayDevice;
	}

	public int getKey_ClippedNum() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67845);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_ClippedNum;
	}

	public int getKey_SuperSound() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67846);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_SuperSound;
	}

	public String getKey_From() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67847);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_From;
	}

	/**
	 * Returns the extracted parameter value, or null when the URL had none or setVkey never ran.
	 */
	public String getKey_Vkey() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[80] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67848);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_Vkey;
	}

	/**
	 * Unlike most getters here, the name has no Key_ prefix, though it reads Key_PlayListType.
	 */
	public int getPlayListType() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[81] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67849);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_PlayListType;
	}

	/**
	 * Reads Key_PlayListId; the proxy result is cast to long.
	 */
	public long getPlayListId() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 1) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67850);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return Key_PlayListId;
	}

	public String getKey_FromApiPackage() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67851);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_FromApiPackage;
	}

	public String getKey_AudioEffect() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 3) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67852);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_AudioEffect;
	}

	public String getKey_Ext() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 4) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67853);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_Ext;
	}

	/**
	 * The proxy result is cast to float, so a proxy reporting support must supply a Float.
	 */
	public float getKey_PlaySpeed() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67854);
			if (proxyResult.isSupported) {
				return (float) proxyResult.result;
			}
		}
		return Key_PlaySpeed;
	}

	public String getKey_FromId() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[81] >> 6) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67855);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_FromId;
	}

	public int getKey_FromType() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[82] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67857);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_FromType;
	}

	public String getKey_SongExtra() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 5) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67862);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return Key_SongExtra;
	}

	/**
	 * Returns 1 or 0 as set by setVocalAccompanyEnable, 0 by default.
	 */
	public int getKey_VocalAccompany_Enable() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[82] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67859);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return Key_VocalAccompany_Enable;
	}

	/**
	 * Builds one diagnostic line from only some of the fields, each as "name = value" separated by
	 * runs of spaces. SongMid, From, Vkey, the playlist fields, FromApiPackage, TjReport,
	 * ACTION_TYPE, Version, PlayerType, sbTimes, sbDurations, FromId, FromType, SongExtra,
	 * FromInfo and two flags are left out, so it cannot replace the Parcel form. Null strings
	 * print as "null", and a Base64 Key_ErrUrl can break the text across lines.
	 */
	public String getStringBuffer() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[77] >> 7) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67824);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}

		return "Key_SongId = " + Key_SongId + "        Key_ReportTime = " + Key_ReportTime + "        Key_songtype = "
				+ Key_songtype + "        Key_time = " + Key_time + "        Key_time2 = " + Key_time2
				+ "        Key_playtype = " + Key_playtype + "        Key_hasbuffer = " + Key_hasbuffer
				+ "        Key_secondCacheCount = " + Key_secondCacheCount + "        Key_cdn =  " + Key_cdn
				+ "        Key_cdnip =  " + Key_cdnip + "        Key_Err = " + Key_Err + "        Key_ErrCode =  "
				+ Key_ErrCode + "        Key_Retry = " + Key_Retry + "        Key_audiotime = " + Key_audiotime
				+ "        Key_url = " + Key_url + "        Key_Hijackflag = " + Key_Hijackflag
				+ "        Key_SoftDecode = " + Key_SoftDecode + "        Key_FileType = " + Key_FileType
				+ "        Key_ErrUrl =  " + Key_ErrUrl + "        Key_Player_Retry = " + Key_Player_Retry
				+ "        Key_PlayDevice = " + Key_PlayDevice + "        Key_ClippedNum = " + Key_ClippedNum
				+ "        Key_SuperSound = " + Key_SuperSound + "        Key_AudioEffect = " + Key_AudioEffect
				+ "        Key_Trace =" + Key_Trace + "        Key_Ext = " + Key_Ext + "        Key_PlaySpeed = "
				+ Key_PlaySpeed;
	}
}

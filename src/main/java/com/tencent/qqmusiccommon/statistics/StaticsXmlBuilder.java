/*
 * Builds one statistics record as an ordered map of string fields for a numeric cmd, renders it as
 * a single XML item line and sends it. The two-argument constructor fills time, network, account
 * and session fields, then copies a process-wide cache of device and build fields that the first
 * builder fills once under a lock. Callers add fields with the put methods, then endBuild or
 * submitEndBuild queue an EndBuildRunnable that runs prepareData, onBeforeBuild, buildItemXml,
 * checkLogValid and sendLogInternal in that order on a background thread. Almost every method
 * first tests a SwordSwitches bit and, when SwordProxy reports the call as supported, returns its
 * result instead of running the body. Records can also be parcelled as cmd plus their key/value
 * pairs.
 */
package com.tencent.qqmusiccommon.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;
import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.ChannelConfig;
import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.component.DependenceImpl;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.SessionConfig;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.statistics.StatisticsManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements Parcelable so a record can be passed between processes as its cmd and field map;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
public class StaticsXmlBuilder implements Parcelable {
	private static final Pattern newlinePattern = Pattern.compile("\\n");

	private static final Pattern ltPattern = Pattern.compile("<");

	/**
	 * Rendered as the first attribute of the item line and written as the first int of the parcel.
	 */
	private final int cmd;

	/**
	 * Insertion order is kept, so attributes render in the order they were first put; putting an
	 * existing key again replaces its value but keeps its original position. The map is public and
	 * is also returned live by getParamMap.
	 */
	public final LinkedHashMap<String, String> params;

	/**
	 * Passes addNetType as true, so the record gets a nettype field.
	 */
	public StaticsXmlBuilder(int cmd) {
		this(cmd, true);
	}

	/**
	 * Whole seconds since the epoch at construction; only the two-argument constructor sets it, so
	 * it stays 0 for the no-argument and Parcel constructors.
	 */
	protected long time = 0;

	/**
	 * Copies the shared common fields into this record, filling the shared cache first if it is
	 * empty. It runs last in the constructor, so these keys come after optime, nettype, QQ, uid,
	 * sid, OpenUDID2 and QIMEI36 in the rendered line.
	 */
	private void fillCommonParams() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1385] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33481).isSupported) {
			return;
		}
		// Checked again inside the lock so two builders that both saw an empty map do not both
		// fill it. Because putStaticParam skips empty values, the map stays empty, and the fill
		// repeats on the next builder, only if every value read is empty.
		if (commonParams.isEmpty()) {
			synchronized (commonParams) {
				if (commonParams.isEmpty()) {
					putStaticParam("os", Build.VERSION.RELEASE);
					// Model and brand are packed into one JSON string, which is stored under two
					// keys below.
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("model", Util4Common.escapeXml(PrivacyInfoUtils.INSTANCE.getModel()));
					jsonObject.addProperty("brand", PrivacyInfoUtils.INSTANCE.getBrand());

					String jsonStr = GsonHelper.safeElementToString(jsonObject);
					putStaticParam("string27", jsonStr);
					putStaticParam("str7", jsonStr);
					putStaticParam("version", Util.getVersionName(MusicApplication.getContext().getApplicationContext()));
					// The client type is always the constant 3.
					putStaticParam("ct", String.valueOf(3));
					putStaticParam("cv", String.valueOf(QQMusicConfig.getVersionCode()));
					putStaticParam("chid", ChannelConfig.getChannelId());
					// The same device id value is stored for both udid and openudid.
					putStaticParam("udid", PrivacyInfoUtils.getDeviceId());
					putStaticParam("openudid", PrivacyInfoUtils.getDeviceId());

					putStaticParam("hardware_info", Build.HARDWARE);
				}
			}
		}

		// Takes the same lock as the fill, so a builder that sees the map non-empty while another
		// thread is still filling it waits here and then copies the complete set.
		synchronized (commonParams) {
			for (Map.Entry<String, String> item : commonParams.entrySet()) {
				putString(item.getKey(), item.getValue());
			}
		}
	}

	/**
	 * Null or empty values are not stored, so such a key is missing from every record instead of
	 * rendering as an empty attribute.
	 */
	private static void putStaticParam(@NonNull String key, @Nullable String value) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1385] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, value}, null, 33482).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(value)) {
			commonParams.put(key, value);
		}
	}

	private void reportParams(int cmd, LinkedHashMap<String, String> params) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(cmd), params}, this, 33508).isSupported) {
			return;
		}
	}

	/**
	 * Decides whether the rendered line may be sent; EndBuildRunnable sends it only on true, and
	 * on false throws in test or debug builds and only logs otherwise. In debug builds the whole
	 * line is logged first.
	 */
	static boolean checkLogValid(String log, int cmd) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{log, Integer.valueOf(cmd)}, null, 33505);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		if (DependenceImpl.INSTANCE.getEnv().isDebug()) {
			MLog.d("StaticsXmlBuilder", "[checkLogValid] cmd=" + cmd + " log=" + log);
		}

		Matcher newlineMatcher = newlinePattern.matcher(log);
		if (newlineMatcher.groupCount() > 1) {
			return false;
		}
		Matcher ltMatcher = ltPattern.matcher(log);
		return ltMatcher.groupCount() <= 1;
	}

	/**
	 * Process-wide cache shared by every builder; a ConcurrentHashMap, so the isEmpty checks made
	 * outside the lock are safe to read. Nothing in this class clears it, so values captured on
	 * the first build stay for the life of the process.
	 */
	private static final Map<String, String> commonParams = new ConcurrentHashMap<>();

	private void flushPending() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 4 & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 33509).isSupported) {
			return;
		}
	}

	/**
	 * XML-escapes an attribute value. Null becomes "", and '\n' is dropped rather than escaped, so
	 * "a<b\n" becomes "a&lt;b". '\r' and other control characters pass through unchanged.
	 */
	private String escapeValue(String text) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1389] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 33514);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		// Each character is mapped on its own, so text that is already escaped is escaped again:
		// "&lt;" becomes "&amp;lt;".
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '\n':
					// newlines are dropped
					break;
				default:
					sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Acts only in the main process and only for cmd 62 or 1000011; it reads optime from the given
	 * map and then resid for cmd 62 or id for cmd 1000011.
	 */
	private static void checkOpTime(int cmd, Map<String, String> params) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 7 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(cmd), params}, null, 33504).isSupported) {
			return;
		}
		if (!isMainProcess()) {
			return;
		}
		if (ConditionUtils.containsVarargs(cmd, 62, 1000011)) {
			try {
				Long.parseLong(Objects.requireNonNull(params.get("optime")));
			} catch (Throwable t) {
				System.currentTimeMillis();
			}
			TextUtils.isEmpty(cmd == 62 ? params.get("resid") : params.get("id"));
		}
	}

	/**
	 * Chooses the path in sendLogInternal: the main process reports directly, any other process
	 * goes through the player process or the play log.
	 */
	private static boolean isMainProcess() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1390] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33527);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		return ProcessUtil.isMainProcess(MusicApplication.getContext());
	}

	/**
	 * Takes the sid of the current session; a failure while reading the session is ignored, and an
	 * empty result falls back to SessionConfig.getCachedUid.
	 */
	private static String getSid() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1390] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33526);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String str = "";
		try {
			if (SessionHelper.getCurrentSession() != null) {
				str = SessionHelper.getCurrentSession().getSid();
			}
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(str)) {
			return SessionConfig.getCachedUid();
		}
		return str;
	}

	/**
	 * Takes the uid of the current session, logging any failure, and falls back to
	 * SessionConfig.getUserId when the result is empty.
	 */
	private static String getUid() {
		byte[] switches3 = SwordSwitches.switches3;
		String uid = null;
		if (switches3 != null && (switches3[1390] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33525);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		try {
			if (SessionHelper.getCurrentSession() != null) {
				uid = SessionHelper.getCurrentSession().getUid();
			}
		} catch (Exception e) {
			MLog.e("StaticsXmlBuilder", e);
		}
		if (TextUtils.isEmpty(uid)) {
			try {
				uid = "";
			} catch (Exception e) {
				MLog.e("StaticsXmlBuilder", "[StaticsXmlBuilder] " + e.toString());
			}

		}
		if (TextUtils.isEmpty(uid)) {
			return SessionConfig.getUserId();
		}
		return uid;
	}

	/**
	 * Tries the dependency's user uin, then UserHelper.getLoginUin, and finally "0", so the result
	 * is never blank. Only cmd 2000002 maps "0" to "-1": with no account, cmd 2000002 gives "-1"
	 * and any other cmd gives "0".
	 */
	@NonNull
	private static String getQq(int cmd) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1390] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(cmd), null, 33524);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String uin = null;
		uin = DependenceImpl.INSTANCE.getUser().getUin();
		if (Util4Common.isBlank(uin)) {
			uin = UserHelper.getLoginUin();
		}
		if (Util4Common.isBlank(uin)) {
			uin = "0";
		}
		if (cmd == 2000002 && "0".equals(uin)) {
			uin = "-1";
		}
		return uin;
	}

	/**
	 * The order of the puts here fixes the first attributes of the line: optime, optional nettype,
	 * QQ, uid, sid, OpenUDID2, QIMEI36, then the common fields; subclass fields follow. Each id
	 * goes through putString, so a null id still appears as an empty attribute.
	 */
	public StaticsXmlBuilder(int cmd, boolean addNetType) {
		params = new LinkedHashMap<>();
		this.cmd = cmd;
		// Milliseconds are divided down to whole seconds, for example 12345678 ms gives 12345.
		time = System.currentTimeMillis() / 1000;
		putLong("optime", time);

		if (addNetType) {
			putInt("nettype", ApnManager.getNetType());
		}
		putString("QQ", getQq(cmd));
		putString("uid", getUid());
		putString("sid", getSid());
		putString("OpenUDID2", SessionHelper.getOpenUdid());
		putString("QIMEI36", DependenceImpl.INSTANCE.getStatisticsProvider().getQimei36());
		fillCommonParams();
	}

	/**
	 * Like the older builder's no-argument form: cmd 0 and no fields, not even the common ones or
	 * optime; subclasses put what they report.
	 */
	public StaticsXmlBuilder() {
		cmd = 0;
		params = new LinkedHashMap<>();
	}

	/**
	 * Called by the pad edition's application at start. The builders read the device and build
	 * fields from the running application when the first record is built, so nothing is kept here.
	 */
	public static void init(Context context) {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: cmd, the pair count, then that many key and
	 * value strings. No common fields are added and time stays 0, so the record holds only what
	 * was written.
	 */
	public StaticsXmlBuilder(Parcel in) {
		cmd = in.readInt();
		int size = in.readInt();
		params = new LinkedHashMap<>(size);
		int i = 0;
		while (i < size) {
			params.put(in.readString(), in.readString());
			i++;
		}
	}

	/**
	 * A null or empty map is ignored; each entry goes through putString, so blank keys are dropped
	 * and null values become "". Like the other put methods and buildItemXml, it locks this
	 * builder, so puts do not interleave with rendering.
	 */
	public synchronized void putAll(Map<String, String> map) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(map, this, 33498).isSupported) {
			return;
		}
		if (map == null || map.size() == 0) {
			return;
		}
		for (String key : map.keySet()) {
			putString(key, map.get(key));
		}
	}

	/**
	 * Overridable step that EndBuildRunnable calls after prepareData and before buildItemXml, so
	 * fields a subclass puts here are included in the line.
	 */
	public void onBeforeBuild() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33511).isSupported) {
			return;
		}

	}

	/**
	 * A blank key is ignored; the value is stored as its decimal text, for example -5 as "-5".
	 */
	public synchronized void putInt(String key, int value) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 4 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(value)}, this, 33501).isSupported) {
			return;
		}
		if (Util4Common.isBlank(key)) {
			return;
		}
		params.put(key, String.valueOf(value));
	}

	/**
	 * Same rules as putInt, for long values such as optime.
	 */
	public synchronized void putLong(String key, long value) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 2 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, Long.valueOf(value)}, this, 33499).isSupported) {
			return;
		}
		if (Util4Common.isBlank(key)) {
			return;
		}
		params.put(key, String.valueOf(value));
	}

	/**
	 * A blank key is ignored and null becomes "", so the key still renders as key="".
	 */
	public synchronized void putString(String key, String value) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 33500).isSupported) {
			return;
		}
		if (Util4Common.isBlank(key)) {
			return;
		}
		if (value == null) {
			value = "";
		}
		params.put(key, value);
	}

	/**
	 * Only a non-empty value with secret set is Base64-encoded; an empty value or secret false is
	 * stored as given. If encoding through UTF-8 throws, the fallback encodes the bytes in the
	 * platform default charset.
	 */
	public synchronized void putEncoded(String key, String val, boolean secret) {
		String value;
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, val, Boolean.valueOf(secret)}, this, 33497).isSupported) {
			return;
		}
		if (Util4Common.isBlank(key)) {
			return;
		}
		if (val == null) {
			val = "";
		}
		if (val.length() > 0 && secret) {
			try {
				value = new String(Base64.encode(val.getBytes("UTF-8")), "UTF-8");
			} catch (Exception e) {
				value = GsonHelper.safeBytesToString(Base64.encode(val.getBytes()));
			}
			params.put(key, value);
		} else {
			params.put(key, val);
		}
	}

	/** Older name of putLong, kept for the reports written against it; int values widen. */
	public void addValue(String key, long value) {
		putLong(key, value);
	}

	/** Older name of putString for text values. */
	public void addValue(String key, String value) {
		putString(key, value);
	}

	/** Older name of putString. */
	public void addString(String key, String value) {
		putString(key, value);
	}

	/** Older name of putEncoded: the text is Base64-encoded when secret is set. */
	public void addText(String key, String value, boolean secret) {
		putEncoded(key, value, secret);
	}

	/** Older name of endBuild: builds the record and sends it in the background. */
	public void EndBuildXml() {
		endBuild();
	}

	/**
	 * Renders the statistics provider's prefix, then <item cmd="N", then key="value" for each
	 * field in map order, then "/>" and CRLF. With cmd 5 and one field a = x<y the result is the
	 * prefix followed by <item cmd="5" a="x&lt;y"/> and CRLF. Only values are escaped, not keys.
	 */
	public final synchronized String buildItemXml() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1389] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33513);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(DependenceImpl.INSTANCE.getStatisticsProvider().getItemPrefix());
		sb.append("<item").append(" ");
		sb.append("cmd").append("=\"").append(cmd).append("\"");

		for (Map.Entry<String, String> item : params.entrySet()) {
			sb.append(" ").append(item.getKey()).append("=\"").append(escapeValue(item.getValue())).append("\"");
		}
		return sb.append("/>").append("\r\n").toString();
	}


	/**
	 * Returns the live map, not a copy, so changes made through it show up in the rendered record.
	 */
	public LinkedHashMap<String, String> getParamMap() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1384] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33479);
			if (result.isSupported) {
				return (LinkedHashMap) result.result;
			}
		}
		return params;
	}

	/**
	 * Because the put methods never store null, a key that is present returns its value even when
	 * that value is ""; only a missing key yields defaultValue.
	 */
	public String getOrDefault(String key, String defaultValue) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1390] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defaultValue}, this, 33522);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String value = params.containsKey(key) ? params.get(key) : null;
		return value != null ? value : defaultValue;
	}

	/**
	 * These static accessors are what EndBuildRunnable uses to reach the builder's private state
	 * and methods.
	 */
	static int getCmd(StaticsXmlBuilder staticsXmlBuilder) {
		return staticsXmlBuilder.cmd;
	}

	static LinkedHashMap getParams(StaticsXmlBuilder staticsXmlBuilder) {
		return staticsXmlBuilder.params;
	}

	static void sendLog(StaticsXmlBuilder staticsXmlBuilder, String log, boolean push) {
		staticsXmlBuilder.sendLogInternal(log, push);
	}

	static void reportParamsFor(StaticsXmlBuilder staticsXmlBuilder, int cmd, LinkedHashMap linkedHashMap) {
		staticsXmlBuilder.reportParams(cmd, linkedHashMap);
	}

	static void flushPendingFor(StaticsXmlBuilder staticsXmlBuilder) {
		staticsXmlBuilder.flushPending();
	}

	/**
	 * In the main process the line goes straight to StatisticsManager.reportLog with the push
	 * flag. In other processes a push is first offered to the player process, and only if that
	 * returns false is the line written to the play log on a background thread; without push it
	 * goes straight to the background write. Exceptions are caught and logged, so a failed send
	 * never reaches EndBuildRunnable.
	 */
	private void sendLogInternal(String log, boolean push) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 2 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{log, Boolean.valueOf(push)}, this, 33507).isSupported) {
			return;
		}
		try {
			if (isMainProcess()) {
				StatisticsManager.getInstance().reportLog(log, push);
			} else {
				if (push) {
					if (!PlayerProcessProxyHelper.pushLog(log, true)) {
						JobDispatcher.doOnBackground(new Runnable() {
							@Override // java.lang.Runnable
							public void run() {
								byte[] bArr = SwordSwitches.switches3;
								if (bArr == null || (bArr[1392] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 33537).isSupported) {
									StatisticsManager.writeToPlayLog(log);
								}
							}
						});
					}
				} else {
					JobDispatcher.doOnBackground(new Runnable() {
						@Override // java.lang.Runnable
						public void run() {
							byte[] bArr = SwordSwitches.switches3;
							if (bArr == null || ((bArr[1384] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 33478).isSupported) {
								StatisticsManager.writeToPlayLog(log);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			MLog.e("StaticsXmlBuilder", e);
		}
	}

	/**
	 * Queues the record without push.
	 */
	public void endBuild() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1387] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33503).isSupported) {
			return;
		}
		submitEndBuild(false);
	}

	/**
	 * The record is rendered later on a background thread, so fields put after this call but
	 * before the job runs still appear in the line. If dispatching throws OutOfMemoryError it is
	 * logged and tried once more; a second one propagates to the caller.
	 */
	public void submitEndBuild(boolean push) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 1 & 1) > 0
				&& SwordProxy.proxyOneArg(Boolean.valueOf(push), this, 33506).isSupported) {
			return;
		}
		EndBuildRunnable endBuildRunnable = new EndBuildRunnable(push);
		try {
			JobDispatcher.doOnBackground(endBuildRunnable);
		} catch (OutOfMemoryError e) {
			MLog.e("StaticsXmlBuilder", "[EndBuildXml]", e);
			JobDispatcher.doOnBackground(endBuildRunnable);
		}
	}

	private class EndBuildRunnable implements Runnable {
		/**
		 * Passed on to sendLog as the push flag.
		 */
		private boolean immediate;

		public EndBuildRunnable(boolean push) {
			this.immediate = push;
		}

		@Override
		public void run() {
			byte[] switches3 = SwordSwitches.switches3;
			if (switches3 != null && (switches3[1383] >> 6 & 1) > 0
					&& SwordProxy.proxyOneArg(null, this, 33471).isSupported) {
				return;
			}
			// Both hooks run before rendering, so fields they put are part of the line.
			StaticsXmlBuilder.this.prepareData();
			StaticsXmlBuilder.this.onBeforeBuild();
			String outStr = buildItemXml();
			if (StaticsXmlBuilder.checkLogValid(outStr, StaticsXmlBuilder.getCmd(StaticsXmlBuilder.this))) {
				StaticsXmlBuilder.sendLog(StaticsXmlBuilder.this, outStr, immediate);
				// Both checkOpTime and reportParams receive the live field map, only after the
				// line has been handed to sendLog.
				StaticsXmlBuilder.checkOpTime(StaticsXmlBuilder.getCmd(StaticsXmlBuilder.this), StaticsXmlBuilder.getParams(StaticsXmlBuilder.this));
				StaticsXmlBuilder.reportParamsFor(StaticsXmlBuilder.this, StaticsXmlBuilder.getCmd(StaticsXmlBuilder.this), StaticsXmlBuilder.getParams(StaticsXmlBuilder.this));
			} else if (DependenceImpl.INSTANCE.getEnv().isTestEnv() || DependenceImpl.INSTANCE.getEnv().isDebug()) {
				// The AssertionError is thrown on the background thread, and flushPending below is
				// skipped in that case.
				throw new AssertionError("log push error:" + outStr);
			} else {
				MLog.e("StaticsXmlBuilder", "[EndBuildXml] error log not push:" + outStr);
			}
			// Reached after both a sent line and a line that was only logged as invalid.
			StaticsXmlBuilder.flushPendingFor(StaticsXmlBuilder.this);
		}
	}

	/**
	 * Gives the same text as buildItemXml, including escaping and the trailing CRLF, and takes the
	 * same instance lock.
	 */
	@Override
	public String toString() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1390] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33523);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return buildItemXml();
	}

	@WorkerThread
	public void prepareData() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1388] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33510).isSupported) {
			return;
		}
	}

	@Override
	public int describeContents() {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1389] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33518);
			if (result.isSupported) {
				return ((Integer) result.result).intValue();
			}
		}
		return 0;
	}

	/**
	 * Writes cmd, the field count, then each key and value in map order; time is not written, so
	 * the rebuilt record has time 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1389] >> 6 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 33519).isSupported) {
			return;
		}
		dest.writeInt(cmd);
		dest.writeInt(params.size());
		for (Map.Entry<String, String> item : params.entrySet()) {
			dest.writeString(item.getKey());
			dest.writeString(item.getValue());
		}
	}

	public static final Creator<StaticsXmlBuilder> CREATOR = new Creator<StaticsXmlBuilder>() {
		@Override
		public StaticsXmlBuilder createFromParcel(Parcel source) {
			byte[] switches3 = SwordSwitches.switches3;
			if (switches3 != null && (switches3[1381] & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 33449);
				if (result.isSupported) {
					return (StaticsXmlBuilder) result.result;
				}
			}
			return new StaticsXmlBuilder(source);
		}

		@Override
		public StaticsXmlBuilder[] newArray(int size) {
			byte[] switches3 = SwordSwitches.switches3;
			if (switches3 != null && (switches3[1381] >> 1 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 33450);
				if (result.isSupported) {
					return (StaticsXmlBuilder[]) result.result;
				}
			}
			return new StaticsXmlBuilder[size];
		}
	};

	/**
	 * When velocityIn is nonzero the report goes ahead only if Util4Common.chanceOneIn(velocityIn)
	 * returns true, and otherwise false is returned with nothing built; velocityIn 0 skips the
	 * check. clear becomes the push flag of submitEndBuild, and true means the record was queued,
	 * not that it was sent.
	 */
	public static boolean reportVelocity(int type, long timestamp, int velocityIn, boolean clear) {
		byte[] switches3 = SwordSwitches.switches3;
		if (switches3 != null && (switches3[1385] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), Long.valueOf(timestamp), Integer.valueOf(velocityIn), Boolean.valueOf(clear)}, null, 33486);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		if (velocityIn != 0) {
			if (!Util4Common.chanceOneIn(velocityIn)) {
				return false;
			}
		}
		VelocityStatistics builder = new VelocityStatistics(type, timestamp);
		builder.setWns(false);
		builder.setCidType(false);

		builder.submitEndBuild(clear);

		return true;
	}
}

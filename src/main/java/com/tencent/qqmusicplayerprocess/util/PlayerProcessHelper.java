/*
 * Routes player-process events and lookups to a single PlayerProcessCallback registered with
 * setCallback. When none is set it returns a fallback: false, null, a NormalAudioFocus or the
 * channel id. getInstance creates the singleton lazily and, while the player service is open and
 * no callback is registered, asks the main process interface to register one. The helper also
 * stores a play-speed interface and a mark for the song started through the external play API.
 * Most methods first test a SwordSwitches.switches6 bit and, when SwordProxy reports the call as
 * supported, return its result or return early instead of running the body.
 */
package com.tencent.qqmusicplayerprocess.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.listener.AudioFocusInt;
import com.tencent.qqmusicsdk.player.listener.NormalAudioFocus;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import org.jetbrains.annotations.NotNull;

public class PlayerProcessHelper {
	/**
	 * Null until setCallback runs. While it is null, void methods do nothing and queries return
	 * their fallback, so calls made before registration are dropped without error.
	 */
	private PlayerProcessCallback callback;
	private static PlayerProcessHelper instance;
	/**
	 * Only stored and returned by this class; null until setSpeedInterface is called.
	 */
	private IPlaySpeedInterface speedInterface = null;

	/** Song started through the external play API (0 = none) and the package that asked for it. */
	private volatile long apiPlaySongId = 0;
	private volatile String apiPackage = null;

	public static PlayerProcessHelper getInstance() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[128] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57027);
			if (result.isSupported) {

				return (PlayerProcessHelper) result.result;
			}
		}
		// Double-checked creation: the second null test under the class lock stops two threads
		// that both saw null from building two helpers.
		if (instance == null) {
			synchronized (PlayerProcessHelper.class) {
				if (instance == null) {
					instance = new PlayerProcessHelper();
				}
			}
		}
		// no callback yet although the player service is open: ask the main process for it
		if (QQMusicServiceHelper.isPlayerServiceOpen() && instance.getCallback() == null) {
			// This check runs on each getInstance call, so every call repeats the request until a
			// callback is set. A failed cross-process call is logged, and the instance is still
			// returned with callback possibly null.
			try {
				if (QQPlayerServiceNew.getMainProcessInterface() != null) {
					QQPlayerServiceNew.getMainProcessInterface().registerCallback();
				}
			} catch (Exception e) {
				MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/util/PlayerProcessHelper", "getInstance");
				SDKLog.logThrowable("PlayerProcessHelper", e);
			}
		}
		return instance;
	}

	/**
	 * Like each lifecycle forwarder below, this is a no-op when no callback is set.
	 */
	public void onStart() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 5 & 1) > 0) {
			if (SwordProxy.proxyOneArg(null, this, 57038).isSupported) {
				return;
			}
		}
		if (callback != null) {
			callback.onStart();
		}
	}

	public void onStop() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[131] >> 1 & 1) > 0) {
			if (SwordProxy.proxyOneArg(null, this, 57050).isSupported) return;
		}
		if (callback != null) {
			callback.onStop();
		}
	}

	public void onDestroy() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 3 & 1) > 0) {
			if (SwordProxy.proxyOneArg(null, this, 57036).isSupported) return;
		}
		if (callback != null) {
			callback.onDestroy();
		}
	}

	public void onRelease() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 2 & 1) > 0) {
			if (SwordProxy.proxyOneArg(null, this, 57035).isSupported) return;
		}
		if (callback != null) {
			callback.onRelease();
		}
	}

	public void onServiceCreated(Service service) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 1 & 1) > 0) {
			if (SwordProxy.proxyOneArg(service, this, 57034).isSupported) return;
		}
		if (callback != null) {
			callback.onServiceCreated(service);
		}
	}

	public void onSongChanged(final SongInfomation songInfomation, final boolean oldSongNeedReport) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] >> 1 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(oldSongNeedReport)}, this, 57058).isSupported) return;
		}
		if (callback != null) {
			callback.onSongChanged(songInfomation, oldSongNeedReport);
		}
	}

	public boolean isSongAvailable(long id) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(id, this, 57061);
			if (result.isSupported) return (boolean) result.result;
		}
		// Without a callback every song reads as unavailable.
		if (callback != null) {
			return callback.isSongAvailable(id);
		}
		return false;
	}

	public AudioFocusInt getAudioFocus(final Context context) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[133] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 57068);
			if (result.isSupported) return (AudioFocusInt) result.result;
		}
		AudioFocusInt audioFocus = null;
		if (callback != null) {
			audioFocus = callback.createAudioFocus(context);
		}
		// Falls back both when no callback is set and when the callback returns null, so this path
		// never returns null.
		return audioFocus == null ? new NormalAudioFocus(context) : audioFocus;
	}

	/**
	 * Answers by asking the callback's isCached, so the result means whatever the app counts as
	 * cached; false without a callback.
	 */
	public boolean isLocalPath(final String urlStr) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(urlStr, this, 57057);
			if (result.isSupported) return (boolean) result.result;
		}
		if (callback != null) {
			return callback.isCached(urlStr);
		}
		return false;
	}

	public String getLocalPath(@NotNull final String s) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[133] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 57067);
			if (result.isSupported) return (String) result.result;
		}
		if (callback != null) {
			return callback.getLocalPath(s);
		}
		return null;
	}

	public Notification createNotification(final SongInfomation currentSong) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[133] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(currentSong, this, 57066);
			if (result.isSupported) return (Notification) result.result;
		}
		// Returns null when no callback is set.
		if (callback != null) {
			return callback.createNotification(currentSong);
		}
		return null;
	}

	/** Marks the song as started through the external play API by the given package. */
	public void setApiPlaySong(long songId, String fromPackage) {
		// Song id 0 stands for no song, so passing 0 makes isApiPlaySong false for every id while
		// getApiPackage still returns fromPackage.
		apiPlaySongId = songId;
		apiPackage = fromPackage;
	}

	/** Clears the API-play mark when false (it is reported once, for one song). */
	public void setApiPlaySong(boolean isApiPlay) {
		// Passing true changes nothing; only false clears both fields.
		if (!isApiPlay) {
			apiPlaySongId = 0;
			apiPackage = null;
		}
	}

	public boolean isApiPlaySong(long songId) {
		// The != 0 test keeps isApiPlaySong(0) false when no mark is set; e.g. after
		// setApiPlaySong(42, pkg), only 42 returns true.
		return apiPlaySongId != 0 && apiPlaySongId == songId;
	}

	public String getApiPackage() {
		return apiPackage;
	}

	/** Display name of the notification channel with this id (the app's callback names it). */
	public String getChannelNameFromID(final String channelId) {
		// There is no Sword check here. A null from the callback, or no callback at all, falls
		// back to the id, e.g. "play" with no callback returns "play".
		if (callback != null) {
			String name = callback.getChannelNameFromID(channelId);
			if (name != null) {
				return name;
			}
		}
		return channelId;
	}

	public void onSongProgress(final SongInfomation songInfomation, final long currentProgress) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[133] & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Long.valueOf(currentProgress)}, this, 57065).isSupported) return;
		}
		if (callback != null) {
			callback.onSongProgress(songInfomation, currentProgress);
		}
	}

	public void onSongError(final SongInfomation songInfomation, final long currentProgress, final String errMsg) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 4 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Long.valueOf(currentProgress), errMsg}, this, 57037).isSupported) return;
		}
		if (callback != null) {
			callback.onSongError(songInfomation, currentProgress, errMsg);
		}
	}

	public boolean isEnabled() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[130] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57044);
			if (result.isSupported) return (boolean) result.result;
		}
		// False when no callback is set.
		return callback != null && callback.isEnabled();
	}

	public String getSessionId() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57062);
			if (result.isSupported) return (String) result.result;
		}
		if (callback != null) {
			return callback.getSessionId();
		}
		return null;
	}

	public void setPlaying(final boolean playing) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] >> 3 & 1) > 0) {
			if (SwordProxy.proxyOneArg(playing, this, 57060).isSupported) return;
		}
		if (callback != null) {
			callback.setPlaying(playing);
		}
	}

	public void showMessage(final Context context, final String text) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] >> 7 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{context, text}, this, 57040).isSupported) return;
		}
		if (callback != null) {
			callback.showMessage(context, text);
		}
	}

	public void onEvent(final String msg, final int idx) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[130] >> 1 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{msg, Integer.valueOf(idx)}, this, 57042).isSupported) return;
		}
		if (callback != null) {
			callback.onEvent(msg, idx);
		}
	}

	public void onIntent(final Intent intent) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[132] >> 6 & 1) > 0) {
			if (SwordProxy.proxyOneArg(intent, this, 57063).isSupported) return;
		}
		// A null intent, or one without an action, is dropped here, so the callback only receives
		// intents that carry an action.
		if (intent == null) {
			return;
		}
		if (intent.getAction() == null) {
			return;
		}
		if (callback != null) {
			callback.onIntent(intent);
		}
	}

	public void setCallback(final PlayerProcessCallback callback) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[128] >> 5 & 1) > 0) {
			if (SwordProxy.proxyOneArg(callback, this, 57030).isSupported) return;
		}
		// Passing null detaches the callback, after which every forwarding method falls back to
		// its no-callback result. getInstance then asks the main process again on each call while
		// the player service is open.
		this.callback = callback;
	}

	public PlayerProcessCallback getCallback() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[128] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57031);
			if (result.isSupported) return (PlayerProcessCallback) result.result;
		}
		return callback;
	}

	public void setSpeedInterface(IPlaySpeedInterface speedInterface) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[128] >> 7 & 1) > 0) {
			if (SwordProxy.proxyOneArg(speedInterface, this, 57032).isSupported) return;
		}
		this.speedInterface = speedInterface;
	}

	public IPlaySpeedInterface getSpeedInterface() {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[129] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57033);
			if (result.isSupported) return (IPlaySpeedInterface) result.result;
		}
		return speedInterface;
	}

	public void putStringValue(final String key, final String value) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[131] >> 6 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 57055).isSupported) return;
		}
		// Both put methods drop the value when no callback is set; nothing is kept here to replay
		// later.
		if (callback != null) {
			callback.putStringValue(key, value);
		}
	}

	public void putLongValue(final String key, final long value) {
		byte[] bArr = SwordSwitches.switches6;
		if (bArr != null && (bArr[131] >> 5 & 1) > 0) {
			if (SwordProxy.proxyMoreArgs(new Object[]{key, Long.valueOf(value)}, this, 57054).isSupported) return;
		}
		if (callback != null) {
			callback.putLongValue(key, value);
		}
	}
}

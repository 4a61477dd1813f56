/*
 * Keeps an on/off flag for audio feature analysis together with the most recent
 * AudioFeatureAnalyzeImpl, and keeps the two in step. Event 0 sets the flag from KEY_ENABLE_STATE
 * and pushes it into the current analyzer. createAudioListener builds a new analyzer set from the
 * flag and makes it the current one. queryState reports the flag for id 0 and the current
 * analyzer's audio feature for id 1. Methods first offer the call to SwordProxy when a bit in
 * SwordSwitches.switches5 is set, and skip their own logic if the proxy reports support.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.audiofeatureanalyzer;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class AudioFeatureAnalyzeBuilder implements IAudioListenerBuilder {

	/**
	 * Starts false. Each new analyzer takes this value, so an enable event received before any
	 * analyzer exists still applies.
	 */
	private boolean enabled = false;
	/**
	 * Null until the first createAudioListener call; each call replaces it. Only this latest
	 * analyzer receives later enable changes or answers id 1 queries.
	 */
	@Nullable
	private AudioFeatureAnalyzeImpl analyzer = null;

	@Override
	public void handleEvent(int id, Bundle data) {
		byte[] switches = SwordSwitches.switches5;
		if (switches == null || ((switches[1135] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(id), data}, this, 53884).isSupported) {
			// Other ids are ignored. For id 0, data must not be null, and a missing
			// KEY_ENABLE_STATE turns analysis off.
			if (id == 0) {
				enabled = data.getBoolean("KEY_ENABLE_STATE", false);
				AudioFeatureAnalyzeImpl analyzeImpl = analyzer;
				if (analyzeImpl != null) {
					analyzeImpl.setEnabled(enabled);
				}
			}
		}
	}

	@Override
	public void addStateListener(OnBuilderStateChangedListener l) {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1134] >> 2) & 1) > 0) {
			SwordProxy.proxyOneArg(l, this, 53875);
		}
	}

	/**
	 * 创建一个合法的可用的效果器
	 *
	 * @param param 创建参数
	 * @return 根据参数创建一个合法的效果器， 允许为空
	 */
	@Nullable
	@Override
	public IAudioListener createAudioListener(@NonNull Bundle param) {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1135] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 53886);
			if (result.isSupported) {
				return (IAudioListener) result.result;
			}
		}
		AudioFeatureAnalyzeImpl analyzeImpl = new AudioFeatureAnalyzeImpl(enabled);
		SDKLog.info("CustomEffectBuilder", "createAudioEffect  result:" + analyzeImpl);
		this.analyzer = analyzeImpl;
		return analyzeImpl;
	}

	@Override
	@Nullable
	public Bundle queryState(int id, @Nullable Bundle data) {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1134] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(id), data}, this, 53878);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		Bundle bundle = new Bundle();
		// This path never returns null: an unknown id, or id 1 before any analyzer exists, gives
		// an empty bundle.
		if (id == 0) {
			bundle.putBoolean("KEY_ENABLE_STATE", enabled);
		} else if (id == 1) {
			AudioFeatureAnalyzeImpl analyzeImpl = analyzer;
			if (analyzeImpl != null) {
				bundle.putSerializable("KEY_AUDIO_FEATURE", analyzeImpl.getAudioFeature());
			}
		}
		return bundle;
	}

	@Override
	@NonNull
	public String getId() {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1133] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 53872);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "sfx.module.supersound.AudioFeatureAnalyze";
	}

	@Override
	public void init(Context context) {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1134] >> 3) & 1) > 0) {
			SwordProxy.proxyOneArg(context, this, 53876);
		}
	}

	/**
	 * Returns true locally whatever the value of the enabled field.
	 */
	@Override
	public boolean isEnabled() {
		byte[] switches = SwordSwitches.switches5;
		if (switches != null && ((switches[1134] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 53874);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		return true;
	}
}

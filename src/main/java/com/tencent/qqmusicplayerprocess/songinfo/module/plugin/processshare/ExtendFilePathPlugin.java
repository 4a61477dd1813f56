/*
 * Carries one string per song across a Parcel: writeToParcel writes the value held for the song,
 * and readFromParcel reads it back and stores it under the id from getSongId. Each method first
 * tests a bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call
 * supported, the proxy's outcome replaces the method's own body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare;

import android.os.Parcel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin;

public class ExtendFilePathPlugin extends ProcessSharePlugin<String>
{
	public ExtendFilePathPlugin(SegmentLock.LockStrategy<Long> strategy)
	{
		super("", strategy);
	}
	
	public static ExtendFilePathPlugin getInstance()
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[429] >> 7 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 3440);
			if (result.isSupported)
			{
				return (ExtendFilePathPlugin) result.result;
			}
		}
		// Without a supported proxy result, the shared instance is looked up in SongManager's
		// plugin registry by this class.
		return (ExtendFilePathPlugin) SongManager.getInstance().getPlugin(ExtendFilePathPlugin.class);
	}

	@Override
	public void writeToParcel(Parcel out, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{out, info}, this, 3442).isSupported) {
			return;
		}
		out.writeString(getProperty(info));
	}

	@Override
	public void readFromParcel(Parcel in, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{in, info}, this, 3441).isSupported) {
			return;
		}
		// Must read a string because writeToParcel writes exactly one, and Parcel values come back
		// in the order and type they were written.
		put(getSongId(info), in.readString());
	}
}

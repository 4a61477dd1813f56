/*
 * Moves one string per song across a Parcel, like the other process-share plugins. It keys each
 * song by SongInfo.getId, reports itself available by default and refuses to store empty values.
 * readFromParcel routes through the overridden put, so a null or empty string read from the parcel
 * never reaches super.put. Every method first checks a SwordSwitches.switches1 bit and lets a
 * supported SwordProxy call stand in for its body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin;

public class PingpongPlugin extends ProcessSharePlugin<String>
{
	public PingpongPlugin(SegmentLock.LockStrategy<Long> strategy)
	{
		super("", strategy);
	}
	
	public static PingpongPlugin getInstance()
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 2 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 3443);
			if (result.isSupported)
			{
				return (PingpongPlugin) result.result;
			}
		}
		return (PingpongPlugin) SongManager.getInstance().getPlugin(PingpongPlugin.class);
	}

	@Override
	public void writeToParcel(Parcel out, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 7 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{out, info}, this, 3448).isSupported) {
			return;
		}
		// Writes whatever getProperty returns for the song; readFromParcel must read back exactly
		// this one string.
		out.writeString(getProperty(info));
	}

	@Override
	public void readFromParcel(Parcel in, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 6 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{in, info}, this, 3447).isSupported) {
			return;
		}
		put(getSongId(info), in.readString());
	}
	
	@Override
	public boolean isAvailable()
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 5 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3446);
			if (result.isSupported)
			{
				return (Boolean) result.result;
			}
		}
		return true;
	}
	
	@Override
	public Long getSongId(SongInfo info)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 3 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 3444);
			if (result.isSupported)
			{
				return (Long) result.result;
			}
		}
		// The key for every stored value is the raw id from SongInfo.getId.
		return info.getId();
	}
	
	@Override
	public void put(Long songId, String value)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[430] >> 4 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{songId, value}, this, 3445).isSupported)
		{
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so neither value is passed on to
		// super.put.
		if(TextUtils.isEmpty(value))
		{
			return;
		}
		super.put(songId, value);
	}
}

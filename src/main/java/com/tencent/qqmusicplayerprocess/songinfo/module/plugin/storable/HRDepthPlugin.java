/*
 * Holds an integer per song that is both persisted as key/value strings and copied across a
 * Parcel. Storage keys are the song id plus the suffix _hr_depth. Values are written with
 * String.valueOf and parsed back with Integer.parseInt, falling back to -1 on any parse failure,
 * the same -1 given to the super constructor. Parcel transfer is one writeInt answered by one
 * readInt. Each method first tests a SwordSwitches.switches1 bit and defers to SwordProxy when the
 * call is supported.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable;

import android.os.Parcel;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.IProcessShare;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.StorablePlugin;

/**
 * hd info plugin
 */
public class HRDepthPlugin extends StorablePlugin<Integer> implements IProcessShare
{
	
	public HRDepthPlugin(SegmentLock.LockStrategy<Long> strategy)
	{
		super(-1, strategy);
	}
	
	@Override
	public void writeToParcel(Parcel out, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[431] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{out, info}, this, 3450).isSupported) {
			return;
		}
		out.writeInt(getPropertyOrDefault(info));
	}
	
	@Override
	public void readFromParcel(Parcel in, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[431] & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{in, info}, this, 3449).isSupported) {
			return;
		}
		// readInt pairs with the writeInt in writeToParcel; the value read is stored under
		// getSongId(info).
		put(getSongId(info), in.readInt());
	}
	
	@Override
	public String toStorageKey(long songId)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[431] >> 2 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(songId, this, 3451);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		// For example, songId 123 gives the key "123_hr_depth".
		return songId + "_hr_depth";
	}
	
	@Override
	public Integer fromStorageString(String str)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[431] >> 3 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(str, this, 3452);
			if (result.isSupported)
			{
				return (Integer) result.result;
			}
		}
		try
		{
			// A null or non-numeric string such as "abc" throws NumberFormatException, which is
			// logged and turned into -1 below.
			return Integer.parseInt(str);
		}
		catch(Exception e)
		{
			MLog.e("HRDepthPlugin", "toData", e);
			return -1;
		}
	}
	
	@Override
	public String toStorageString(Integer data)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[431] >> 4 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 3453);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		// A null Integer becomes the text "null", which fromStorageString later parses to -1.
		return String.valueOf(data);
	}
}

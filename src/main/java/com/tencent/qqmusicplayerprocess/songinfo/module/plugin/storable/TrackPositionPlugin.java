/*
 * Keeps a long per song that is both stored as a string and shared across a Parcel. The storage
 * key appends _track to the song id. Values go out through Long.toString and come back through
 * Long.valueOf, with -1 serving as the super constructor argument and the parse fallback. Parcel
 * transfer is one writeLong answered by one readLong. Before its own logic, every method tests a
 * SwordSwitches.switches1 bit and returns early with a supported SwordProxy result.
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

/***
 *  storable plugin 
 */
public class TrackPositionPlugin extends StorablePlugin<Long> implements IProcessShare
{	
	public TrackPositionPlugin(SegmentLock.LockStrategy<Long> lockStrategy)
	{
		super(-1L, lockStrategy);
	}
	
	@Override
	public void writeToParcel(Parcel out, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[433] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{out, info}, this, 3466).isSupported) {
			return;
		}
		out.writeLong(getPropertyOrDefault(info));
	}
	
	@Override
	public void readFromParcel(Parcel in, SongInfo info) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[433] & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{in, info}, this, 3465).isSupported) {
			return;
		}
		// readLong must match the writeLong in writeToParcel; the long read is stored under
		// getSongId(info).
		put(getSongId(info), in.readLong());
	}
	
	@Override
	public String toStorageKey(long songId)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 7 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(songId, this, 3464);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		// songId 42 maps to "42_track".
		return songId + "_track";
	}
	
	@Override
	public Long fromStorageString(String str)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 5 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(str, this, 3462);
			if (result.isSupported)
			{
				return (Long) result.result;
			}
		}
		try
		{
			// Long.valueOf on null or on text such as "1.5" throws NumberFormatException, which is
			// logged and turned into -1 below.
			return Long.valueOf(str);
		}
		catch(Exception e)
		{
			MLog.e("TrackPositionPlugin", "toT", e);
			return -1L;
		}
	}
	
	@Override
	public String toStorageString(Long data)
	{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 6 & 1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 3463);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		// Unlike String.valueOf, toString requires a non-null data argument.
		return data.toString();
	}
}

/*
 * Persists a long per song as a string under the key songId + "_last_match_time", with 0 as both
 * the super constructor argument and the fallback when parsing fails. It defines no Parcel methods
 * and logs nothing on a bad string. Each conversion first checks a SwordSwitches.switches1 bit and
 * returns a supported SwordProxy result instead of doing its own work.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.StorablePlugin;

public class LastMatchTimePlugin extends StorablePlugin<Long>
{
	public LastMatchTimePlugin(SegmentLock.LockStrategy<Long> strategy){
		super(0L, strategy);
	}

	@Override
	public String toStorageKey(long songId) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(songId, this, 3459);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// songId 5 produces "5_last_match_time".
		return songId + "_last_match_time";
	}

	@Override
	public Long fromStorageString(String str) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(str, this, 3460);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		try{
			return Long.parseLong(str);
		}catch(Exception e){
			// Null, empty or non-numeric input such as "12a" silently yields 0.
			return 0L;
		}
	}

	@Override
	public String toStorageString(Long data) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[432] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 3461);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// A null Long is stored as "null", which reads back as 0.
		return String.valueOf(data);
	}
}

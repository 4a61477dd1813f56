/*
 * A LinkedHashMap capped at maxSize entries: removeEldestEntry drops the oldest entry once an
 * insertion pushes size() past maxSize.
 */
package com.tencent.qqmusicplayerprocess.url;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {
	private final int maxSize;
	public MaxSizeHashMap(int maxSize) {
		this.maxSize = maxSize;
	}
	@Override
	public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[936] >> 5 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(eldest, this, 41094);
			if (ret.isSupported) return (boolean) ret.result;
		}
		// With maxSize 2, putting a, b and c gives size 3 and drops a. Insertion order is kept, so
		// reading a key does not refresh it.
		return size() > maxSize;
	}
}

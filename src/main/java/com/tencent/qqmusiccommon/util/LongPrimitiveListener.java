/*
 * Turns JSON primitives into longs for GsonHelper's primitive lookups: matches decides whether a
 * primitive is taken, and convert makes the Long. Each method first checks its own bit of
 * SwordSwitches.switches1 and, when the bit is set and SwordProxy reports the call supported,
 * returns the proxy's result instead.
 */
package com.tencent.qqmusiccommon.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Primitive listener for longs; it accepts only JSON numbers, so numeric strings such as "5" give
 * the default.
 */
class LongPrimitiveListener implements GsonHelper.IGetPrimitiveListener<Long>{
	LongPrimitiveListener(){
	}

	@Override
	public boolean matches(@NonNull final JsonPrimitive element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[125] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 1002);
			if (proxyResult.isSupported) {
				return (boolean)proxyResult.result;
			}
		}
		// Keeps non-numbers away from getAsLong, which would throw on a string such as "abc" or on
		// a boolean.
		return element.isNumber();
	}

	@NonNull
	@Override
	public Long convert(@NonNull final JsonPrimitive element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[125] >> 2 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 1003);
			if (proxyResult.isSupported) {
				return (Long)proxyResult.result;
			}
		}
		// Truncates fractions, so 2.7 gives 2.
		return element.getAsLong();
	}

}

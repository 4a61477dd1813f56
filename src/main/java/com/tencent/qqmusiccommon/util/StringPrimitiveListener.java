/*
 * Primitive listener for GsonHelper.getPrimitiveOrDefault that accepts only JSON string values and
 * returns their text.
 */
package com.tencent.qqmusiccommon.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class StringPrimitiveListener implements GsonHelper.IGetPrimitiveListener<String>{
	StringPrimitiveListener(){
	}

	@Override
	public boolean matches(@NonNull final JsonPrimitive element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[124] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 998);
			if (proxyResult.isSupported) {
				return (boolean)proxyResult.result;
			}
		}
		// isString rejects numbers and booleans, so for {"k":5} the lookup gives the default
		// rather than "5", even though getAsString could render it.
		return element.isString();
	}

	@NonNull
	@Override
	public String convert(@NonNull final JsonPrimitive element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[124] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 999);
			if (proxyResult.isSupported) {
				return (String)proxyResult.result;
			}
		}
		return element.getAsString();
	}

}

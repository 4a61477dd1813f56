/*
 * Element listener for GsonHelper.getElementOrDefault that extracts a nested JSON object stored
 * under a key.
 */
package com.tencent.qqmusiccommon.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class JsonObjectElementListener implements GsonHelper.IGetElementListener<JsonObject>{
	JsonObjectElementListener(){
	}

	@Override
	public boolean matches(@NonNull final JsonElement element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[124] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 996);
			if (proxyResult.isSupported) {
				return (boolean)proxyResult.result;
			}
		}
		// Arrays, primitives and JsonNull fail isJsonObject, so for {"k":[1]} or {"k":null} the
		// lookup yields the caller's default instead of reaching getAsJsonObject, which would
		// throw for them.
		return element.isJsonObject();
	}

	@NonNull
	@Override
	public JsonObject convert(@NonNull final JsonElement element) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[124] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 997);
			if (proxyResult.isSupported) {
				return (JsonObject)proxyResult.result;
			}
		}
		return element.getAsJsonObject();
	}

}

/*
 * Turns raw response bytes into a ModuleResp by passing them, with the request args, to the
 * response converter that the args carry. Null bytes are logged and yield null.
 */
package com.tencent.qqmusiccommon.cgi.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.lordaren.cyclone.CycloneLog;

/**
 * 返回包解析器
 */
public class ModuleRespParser {

	@Nullable
	public static ModuleResp parse(@Nullable byte[] data, @NonNull ModuleRequestArgs args) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[159] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, args}, null, 57273);
			if (result.isSupported) {
				return (ModuleResp) result.result;
			}
		}
		// Only null is rejected here; an empty array still goes on to the converter.
		if (data == null) {
			CycloneLog.logger.log("ModuleRequest#ModuleRespParser", "[safeToJsonObj] data is empty");
			return null;
		}

		// Parsing is delegated to the respConverter of the converter held by args, so the args
		// passed in decide how the bytes are read.
		return args.getConverter().respConverter.parse(data,args);
	}
}

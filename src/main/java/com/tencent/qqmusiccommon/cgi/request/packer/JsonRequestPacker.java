/*
 * Packs a multi-module request into JSON bytes: a "comm" object holding the common parameters,
 * then one member per module item, keyed as in the args' item map, with that item's module, method
 * and processed param object. packRequest calls addCommon before addModules. Each method first
 * checks its bit in SwordSwitches.switches6, and when SwordProxy reports the call supported, the
 * proxy's result replaces or skips the body.
 */
package com.tencent.qqmusiccommon.cgi.request.packer;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.lordaren.cyclone.Cyclone;

import java.util.Map;

/**
 * Json请求打包器
 */
public class JsonRequestPacker {

	/**
	 * The result is the Gson string of the whole object encoded with String.getBytes(), which uses
	 * the platform default charset.
	 */
	@NonNull
	public static byte[] packRequest(@NonNull ModuleRequestArgs args,@NonNull Map<String,String> commonParams){
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[155] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{args, commonParams}, null, 57241);
			if (result.isSupported) {
				return (byte[]) result.result;
			}
		}

		JsonObject protocol = new JsonObject();

		//公共参数
		addCommon(protocol,commonParams);

		//请求参数
		addModules(protocol,args);

		//打包成字符串
		return GsonHelper.toJsonString(protocol).getBytes();

	}

	private static void addCommon(@NonNull JsonObject header,@NonNull Map<String,String> commonParams) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[155] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{header, commonParams}, null, 57242).isSupported) {
			return;
		}
		JsonObject commonObj = new JsonObject();
		// A null value becomes JSON null, because JsonObject.addProperty stores JsonNull for a
		// null string.
		for(Map.Entry<String,String> entry : commonParams.entrySet()){
			commonObj.addProperty(entry.getKey(),entry.getValue());
		}
		header.add("comm",commonObj);
	}

	private static void addModules(@NonNull JsonObject header,@NonNull ModuleRequestArgs args){
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[155] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{header, args}, null, 57244).isSupported) {
			return;
		}
		for(Map.Entry<String, ModuleRequestItem> entry : args.getItems().entrySet()){
			JsonObject moduleJson = new JsonObject();
			ModuleRequestItem item = entry.getValue();
			moduleJson.addProperty("module",item.module);
			moduleJson.addProperty("method",item.method);

			// Every item's param must be a JsonRequest, otherwise this cast throws
			// ClassCastException.
			JsonRequest request = (JsonRequest)item.param;
			JsonObject params = request.getParams();
			// The params pass through Cyclone's sensitive-params controller together with their
			// item, and what that call returns is what gets attached as "param".
			moduleJson.add("param",Cyclone.controller.sensitiveParamsController.sanitizeParams(params, item));
			// A module key equal to "comm" would replace the common object written earlier, since
			// JsonObject.add overwrites a member of the same name.
			header.add(entry.getKey(),moduleJson);
		}
	}
}

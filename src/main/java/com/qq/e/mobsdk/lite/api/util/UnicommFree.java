/*
 * Asks a class looked up by name at run time to rewrite a report URL through its static
 * getRealUrl(String). If the class or method is missing, the call throws, or the result is not a
 * String, the input comes back unchanged.
 */
package com.qq.e.mobsdk.lite.api.util;

import java.lang.reflect.Method;

public class UnicommFree {
	public static String getRealUrl(String reportUrl) {
		String url = reportUrl;
		try {
			Class<?> cls = Class.forName("com.tencent.qqmusic.business.ad.gdt.GDTAdManager");
			Method method = cls.getMethod("getRealUrl", String.class);
			// A null receiver is how reflection invokes a static method.
			Object realUrl = method.invoke(null, reportUrl);
			if (realUrl instanceof String) {
				url = (String) realUrl;
			}
		}catch (Exception e) {
		}
		return  url;
	}
}

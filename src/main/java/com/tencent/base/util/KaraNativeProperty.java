/*
 * Caches the CPU feature mask from CPUProperty, logging the time the lookup took, and tests it for
 * ARMv7 or ARMv8.
 */
package com.tencent.base.util;

import com.tencent.component.utils.LogUtil;

public class KaraNativeProperty {
	public static int getCpuInfo() {
		if (0 == cachedCpuInfo) {
			int cpuInfo;
			try {
				cpuInfo = readCpuFeatures();
			} catch (Throwable e) {
				LogUtil.e("KaraNativeProperty", e.getMessage());
				// A failure caches 0, which still counts as not computed, so the next call tries
				// again.
				cpuInfo = 0;
			}
			cachedCpuInfo = cpuInfo;
			LogUtil.i("KaraNativeProperty", "the cpu info is:" + cpuInfo);
		}
		return cachedCpuInfo;
	}

	private static int cachedCpuInfo = 0;
	
	private static int readCpuFeatures() {
		long t2 = System.currentTimeMillis();
		int features = CPUProperty.getFeatures();
		LogUtil.d("KaraNativeProperty", "T2:" + (System.currentTimeMillis() - t2));
		return features;
	}
	
	public static boolean isArmV7OrLater() {
	    // Either bit passes, so an ARMv8 CPU also counts.
	    return (KaraNativeProperty.getCpuInfo() & (CPUProperty.FEATURE_ARM_V7 | CPUProperty.FEATURE_ARM_V8)) != 0; 		
	}
}

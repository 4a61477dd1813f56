/*
 * Reads /proc/cpuinfo and parses it into an architecture bit, feature bits, a variant and a
 * BogoMIPS value, then condenses that into a cached feature mask. readCpuInfo feeds parseCpuInfo,
 * and getFeatures translates CPUInfo's private bits into the package-level FEATURE_ constants that
 * other code tests.
 */
package com.tencent.base.util;

import com.tencent.component.utils.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CPUProperty {
	public static class CPUInfo {
		private static final int ARM_ARCHITECTURE_5 = 0x1;
		private static final int ARM_ARCHITECTURE_6 = 0x10;
		private static final int ARM_ARCHITECTURE_7 = 0x100;
		private static final int ARM_ARCHITECTURE_8 = 0x1000;

		private static final int ARM_FEATURE_VFP = 0x1;
		private static final int ARM_FEATURE_VFPV3 = 0x10;
		private static final int ARM_FEATURE_NEON = 0x100;

		public int architecture;
		public int features;
		public int variant;
		public double bogoMips;
	}

	public static CPUInfo readCpuInfo() {
		byte[] buffer = new byte[1024];
		RandomAccessFile reader = null;
		String content = "";
		try {
			reader = new RandomAccessFile("/proc/cpuinfo", "r");
			// A single read of at most 1024 bytes. The zero-filled tail is cut at the first NUL,
			// so only that prefix is parsed. On IOException the content stays empty and parsing
			// returns null.
			reader.read(buffer);
			content = new String(buffer);
			final int i = content.indexOf(0);
			if (i != -1) {
				content = content.substring(0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ignore) {
			}
		}
		return parseCpuInfo(content);
	}

	private static int cachedFeatures = 0;

	public static int getFeatures() {
		// Zero doubles as "not yet computed", so a failed read, or a CPU that yields no flags, is
		// read again on every call.
		if (cachedFeatures == 0) {
			CPUInfo info = readCpuInfo();
			if (null != info) {
				int flags = 0;
				final int architecture = info.architecture;
				// Only ARMv7 and ARMv8 from the architecture, and VFPv3 and NEON from the
				// features, reach the mask; for example ARMv7 with neon gives 0x1 | 0x4 = 0x5.
				if ((architecture & CPUInfo.ARM_ARCHITECTURE_7) != 0) {
					flags |= FEATURE_ARM_V7;
				}
				if ((architecture & CPUInfo.ARM_ARCHITECTURE_8) != 0) {
					flags |= FEATURE_ARM_V8;
				}

				final int features = info.features;
				if ((features & CPUInfo.ARM_FEATURE_VFPV3) != 0) {
					flags |= FEATURE_VFPV3;
				}
				if ((features & CPUInfo.ARM_FEATURE_NEON) != 0) {
					flags |= FEATURE_NEON;
				}
				cachedFeatures |= flags;
			} else {
				LogUtil.i(TAG, "getCpuInfo returns null.");
			}
		}
		return cachedFeatures;
	}

	private static CPUInfo parseCpuInfo(String content) {
		CPUInfo info = null;
		// The do-while(false) lets empty content break out early and return null.
		do {
			if (null == content || "".equals(content)) {
				break;
			}
			info = new CPUInfo();
			info.architecture = 0;
			info.features = 0;
			info.variant = 1;
			info.bogoMips = 0;

			// The first ARMv string found wins, checked from v5 upward.
			if (content.contains("ARMv5")) {
				info.architecture = CPUInfo.ARM_ARCHITECTURE_5;
			} else if (content.contains("ARMv6")) {
				info.architecture = CPUInfo.ARM_ARCHITECTURE_6;
			} else if (content.contains("ARMv7")) {
				info.architecture = CPUInfo.ARM_ARCHITECTURE_7;
			} else if (content.contains("ARMv8")) {
				info.architecture = CPUInfo.ARM_ARCHITECTURE_8;
			}
			if (content.contains("neon")) {
				info.features |= CPUInfo.ARM_FEATURE_NEON;
			}
			if (content.contains("vfpv3")) {
				info.features |= CPUInfo.ARM_FEATURE_VFPV3;
			}
			// The leading space keeps this from matching inside other words, though it also
			// matches the start of " vfpv3".
			if (content.contains(" vfp")) {
				info.features |= CPUInfo.ARM_FEATURE_VFP;
			}

			String token;
			String[] lines = content.split("\n");
			for (String line : lines) {
				if (line.contains("CPU variant")) {
					int colonIndex = line.indexOf(": ");
					if (colonIndex >= 0) {
						colonIndex += 2;
						token = line.substring(colonIndex);
						try {
							// Integer.decode accepts hex, so "0x1" gives 1; a zero or unparsable
							// variant falls back to 1.
							info.variant = Integer.decode(token);
							if (info.variant == 0) {
								info.variant = 1;
							}
						} catch (NumberFormatException e) {
							info.variant = 1;
						}
					}
				} else if (line.contains("BogoMIPS")) {
					int colonIndex = line.indexOf(": ");
					if (colonIndex >= 0) {
						colonIndex += 2;
						token = line.substring(colonIndex);
						try {
							info.bogoMips = Double.parseDouble(token);
						} catch (NumberFormatException ignored) {
						}
					}
				} else if (info.architecture == 0 && line.contains("CPU architecture")) {
					int colonIndex = line.indexOf(": ");
					if (colonIndex >= 0) {
						colonIndex += 2;
						token = line.substring(colonIndex);
						LogUtil.i(TAG, "try fix cpu architecture..." + token);
						try {
							// This line is consulted only when no ARMv string matched: "8" sets
							// ARM_ARCHITECTURE_8, "7" sets ARM_ARCHITECTURE_7, and any other value
							// leaves the architecture at 0.
							final int architecture = Integer.parseInt(token);
							if (architecture == 7) {
								info.architecture = CPUInfo.ARM_ARCHITECTURE_7;
							} else if (architecture == 8) {
								info.architecture = CPUInfo.ARM_ARCHITECTURE_8;
							}
						} catch (Exception ignored) {
						}
					}
				}
			}
		} while (false);

		return info;
	}

	static final int FEATURE_ARM_V7 = 0x1;
	static final int FEATURE_VFPV3 = 0x2;
	static final int FEATURE_NEON = 0x4;
	static final int FEATURE_ARM_V8 = 0x8;

	private static final String TAG = "CPUProperty";
}

/*
 * hasFlag is true only when every bit of flag is set.
 */
package com.tencent.base.util;

public class Utils {
	public static final class Bit {
		public static final boolean hasFlag(final int bit, final int flag) {
			return flag == (bit & flag);
		}
	}
	
	public static final class Time {
		
	}
}

/*
 * Read-only record of one folder message: ct and cv values, a count, a timestamp, a disstid, a
 * directory id, and old and new directory names. No method assigns the fields, so they keep Java
 * defaults (0 for the numbers and null for the names) until filled from outside the class. Every
 * getter checks one bit of SwordSwitches.switches4. When that bit is set and SwordProxy reports
 * the call as supported, the proxy's result is returned and the field is not read.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketFolderActionMsgJson {

	private int ct;
	private int cv;
	private int count;
	private long timestamp;
	private long disstid;
	private int dirid;
	private String dirname;
	private String newdirname;

	public int getCount() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[731] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39453);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return count;
	}

	public int getCt() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[732] >> 2 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39459);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return ct;
	}

	public int getCv() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[732] >> 1 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39458);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return cv;
	}

	public int getDirid() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[731] >> 3 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39452);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return dirid;
	}

	/**
	 * Returns dirname; getNewdirname reads the separate newdirname field, so both names can be
	 * present in one message.
	 */
	public String getDirname() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[731] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39455);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return dirname;
	}

	public long getDisstid() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[732] & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39457);
			if (swordProxyResult.isSupported) {
				// Casting an Object to long needs the proxy result to be a Long; any other boxed
				// type throws ClassCastException here.
				return (long)swordProxyResult.result;
			}
		}

		return disstid;
	}

	public String getNewdirname() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[731] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39454);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return newdirname;
	}

	public long getTimestamp() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[731] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39456);
			if (swordProxyResult.isSupported) {
				// The same unboxing rule applies: a supported proxy result must be a Long.
				return (long)swordProxyResult.result;
			}
		}

		return timestamp;
	}
}

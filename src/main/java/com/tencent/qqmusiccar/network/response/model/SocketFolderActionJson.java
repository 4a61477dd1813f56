/*
 * Read-only result of a folder action, made of a return code and a list of
 * SocketFolderActionItemJson messages. Each getter first defers to SwordProxy when its switch bit
 * is set and the call is supported, then returns the field as stored.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SocketFolderActionJson {

	private int ret;
	private ArrayList<SocketFolderActionItemJson> msgs;

	public ArrayList<SocketFolderActionItemJson> getMsgs() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[730] & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39441);
			if (swordProxyResult.isSupported) {
				return (ArrayList<SocketFolderActionItemJson>)swordProxyResult.result;
			}
		}

		// Returns the stored list itself, so changes the caller makes to it show up in this
		// object; it is null if the field was never filled.
		return msgs;
	}

	public int getRet() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[729] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39440);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return ret;
	}
}

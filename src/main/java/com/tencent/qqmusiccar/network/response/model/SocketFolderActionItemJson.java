/*
 * Read-only holder for one message item of a folder action: a type, a sequence id, a message id
 * and message text. Nothing in the class assigns the private fields, so the ints read 0 and the
 * text reads null unless they are filled from outside. Each getter first lets SwordProxy answer
 * when the matching SwordSwitches.switches4 bit is set and the call is supported.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketFolderActionItemJson {


	private int type;
	private int seq_id;
	private int msg_id;
	private String msg;

	public int getMsgId() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[677] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39021);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return msg_id;
	}

	/**
	 * The name is plural but the value is single: it returns the msg string.
	 */
	public String getMsgs() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[677] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39024);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return msg;
	}

	public int getSeqId() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[677] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39023);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return seq_id;
	}

	public int getType() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[677] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39022);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return type;
	}
}

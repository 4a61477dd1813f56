/*
 * Read-only reply to a folder check command, holding a command id, a sequence id and a response
 * string. The fields are never assigned inside the class, so unfilled values read 0 or null. Each
 * getter lets SwordProxy supply the value first when its SwordSwitches.switches4 bit is set and
 * the call is supported.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Getter names differ from the fields they return: getMsg returns resp,
 * getMsgId returns cmd_id and getType returns seq_id.
 */
public class SocketFolderCheckCmdJson {

	private int cmd_id;
	private int seq_id;
	/**
	 * Returned by getMsg; it stays null until it is filled from outside the class.
	 */
	private String resp;

	public String getMsg() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[702] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39223);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return resp;
	}

	public int getMsgId() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[702] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39221);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return cmd_id;
	}

	public int getType() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[702] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39222);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return seq_id;
	}
}

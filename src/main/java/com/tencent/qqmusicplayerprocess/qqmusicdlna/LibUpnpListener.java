package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import java.util.HashMap;

/**
 * Receives what the native UPnP library reports through LibUpnp: renderers found and lost, and the
 * state variables a subscribed renderer sends.
 */
interface LibUpnpListener {
	void onDeviceAdded(LibUpnpDevice device);

	void onDeviceRemoved(String udn);

	void onStateVariablesChanged(String udn, HashMap<Object, Object> variables, int seqNum);
}

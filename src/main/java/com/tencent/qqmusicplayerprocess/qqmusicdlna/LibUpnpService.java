package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import java.util.HashMap;

/**
 * A service of a UPnP device as the native library reports it: its description attributes
 * (serviceType, controlURL, eventSubURL ...) keyed by element name.
 */
class LibUpnpService {
	public HashMap<Object, Object> mMapAttribute;

	public LibUpnpService() {
	}
}

package com.tencent.base.os.info;

/**
 * The kind of a network connection.
 */
public enum NetworkType {
	NONE,
	WIFI,
	MOBILE_2G,
	MOBILE_3G,
	MOBILE_4G,
	MOBILE_5G,
	ETHERNET,
	OTHERS
}

package com.tencent.base.os.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

/**
 * The Wi-Fi connection of the device, read from the system on each call.
 */
public class WifiDash {

	private static final String UNKNOWN_SSID = "<unknown ssid>";

	private static WifiManager wifiManager() {
		try {
			return (WifiManager) Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
			return null;
		}
	}

	private static WifiInfo connectionInfo() {
		WifiManager manager = wifiManager();
		if (manager == null) {
			return null;
		}
		try {
			return manager.getConnectionInfo();
		} catch (Exception e) {
			// The system may refuse the read, e.g. without the permission.
			return null;
		}
	}

	/**
	 * The SSID of the connected network without its quotes, or null when unknown.
	 */
	public static String getSSID() {
		WifiInfo info = connectionInfo();
		if (info == null) {
			return null;
		}
		String ssid = info.getSSID();
		if (ssid == null || ssid.length() == 0 || UNKNOWN_SSID.equals(ssid)) {
			return null;
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * The BSSID of the connected access point, or null when unknown.
	 */
	public static String getBSSID() {
		WifiInfo info = connectionInfo();
		return info == null ? null : info.getBSSID();
	}

	/**
	 * The link speed in Mbps, or -1 when unknown.
	 */
	public static int getLinkSpeed() {
		WifiInfo info = connectionInfo();
		return info == null ? -1 : info.getLinkSpeed();
	}

	/**
	 * The signal as 0 to 4 bars, or -1 when unknown.
	 */
	public static int getSignalLevel() {
		WifiInfo info = connectionInfo();
		return info == null ? -1 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
	}

	/**
	 * True when Wi-Fi is switched off, or cannot be read.
	 */
	public static boolean isDisabled() {
		WifiManager manager = wifiManager();
		if (manager == null) {
			return true;
		}
		try {
			return !manager.isWifiEnabled();
		} catch (Exception e) {
			return true;
		}
	}
}

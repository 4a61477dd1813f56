/*
 * Turns an Android NetworkInfo into a snapshot of the connected flag, APN name, network type and
 * access point, or returns one shared empty state when no info is given. The subtype switch picks
 * the mobile generation. Equals and hashCode compare the connected flag, the legacy type and the
 * APN name, so equal states hash alike.
 */
package com.tencent.base.os.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Snapshot of a network connection: connectivity, APN name, type and
 * access point.
 */
public class NetworkState {
	
	/**
	 * Shared result for a null NetworkInfo: disconnected, no APN name, type NONE and access point
	 * NONE.
	 */
	private static final NetworkState EMPTY = new NetworkState(
			false, null, AccessPoint.NONE,
			NetworkType.NONE);

	/**
	 * Maps a mobile network subtype to a NetworkType.
	 */
	private static NetworkType typeFromSubtype(int subtype) {
		// Subtypes not listed fall through to OTHERS, and UNKNOWN counts as 2G; for example
		// NETWORK_TYPE_HSPAP gives MOBILE_3G and NETWORK_TYPE_LTE gives MOBILE_4G.
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return NetworkType.MOBILE_3G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return NetworkType.MOBILE_3G;
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return mobile4G();
		case 20:
			// NR
			return NetworkType.MOBILE_5G;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NetworkType.MOBILE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return mobile4G();
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return NetworkType.MOBILE_3G;
		}
		return NetworkType.OTHERS;
	}

	private static NetworkType mobile4G() {
		return NetworkType.MOBILE_4G;
	}

	public static NetworkState fromNetworkInfo(NetworkInfo networkInfo, boolean includeApn) {
		if (null == networkInfo) {
			return EMPTY;
		}
		
		NetworkState networkState = new NetworkState();
		
		networkState.setConnected(networkInfo.isConnected());
		
		// The extra info is taken as the APN name only for non-WiFi connections and only when the
		// caller asks for it; otherwise the name stays null and getApnName reports an empty
		// string.
		if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && includeApn) {
			networkState.setApnName(networkInfo.getExtraInfo());
		}
		
		// Runs after the APN step, so the access point is derived from the resolved name, which is
		// empty when none was read.
		networkState.setAccessPoint(AccessPoint.fromApnName(networkState.getApnName()));
		switch (networkInfo.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			networkState.setType(typeFromSubtype(
					networkInfo.getSubtype()));
			break;
		case ConnectivityManager.TYPE_WIFI:
			networkState.setType(NetworkType.WIFI);
			break;
		// These mobile variants are classified by subtype just like TYPE_MOBILE, so a HIPRI link
		// on LTE also becomes MOBILE_4G.
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			networkState.setType(typeFromSubtype(
					networkInfo.getSubtype()));
			break;
		case ConnectivityManager.TYPE_ETHERNET:
			networkState.setType(NetworkType.ETHERNET);
			break;
		case ConnectivityManager.TYPE_VPN:
		case ConnectivityManager.TYPE_BLUETOOTH:
		case ConnectivityManager.TYPE_WIMAX:
		case ConnectivityManager.TYPE_DUMMY:
		default:
			networkState.setType(NetworkType.OTHERS);
			break;
		}
		
		networkState.setNetworkInfo(networkInfo);
		
		return networkState;
	}

	/**
	 * Builds a state without a NetworkInfo, taking MOBILE_4G and NEVER_HEARD as fixed values and
	 * leaving the APN name null.
	 */
	public static NetworkState ofConnected(boolean connected) {
		NetworkState networkState = new NetworkState();
		networkState.setConnected(connected);
		networkState.setType(NetworkType.MOBILE_4G);
		networkState.setAccessPoint(AccessPoint.NEVER_HEARD);
		return networkState;
	}

	/**
	 * @return The access point of this state.
	 */
	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	@Override
	public boolean equals(final Object another) {

		if (another == this) {
			return true;
		}

		if (!(another instanceof NetworkState)) {
			return false;
		}
		
		final NetworkState state = (NetworkState) another;
		
		// Null APN names compare as empty strings through getApnName. A 5G state equals a 4G state
		// with the same flag and name, because both sides go through getLegacyType.
		if (state.isConnected() != isConnected() 
				|| !state.getLegacyType().equals(getLegacyType())
				|| !state.getApnName().equals(getApnName())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same three values as equals, including the legacy rather than the raw type, so
		// states that are equal hash alike.
		final NetworkType legacyType = getLegacyType();
		int result = isConnected() ? 1 : 0;
		result = 31 * result + (legacyType == null ? 0 : legacyType.hashCode());
		result = 31 * result + getApnName().hashCode();
		return result;
	}

	public String getApnName() {
		return apnName == null ? "" : apnName;
	}

	public NetworkType getType() {
		return type;
	}

	@Deprecated
	public NetworkType getLegacyType() {
		// Folds MOBILE_5G into MOBILE_4G; every other type passes through unchanged.
		if (type == NetworkType.MOBILE_5G) {
			return NetworkType.MOBILE_4G;
		}
		
		return type;
	}

	public boolean isOnline() {
		return isConnected();
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public void setAccessPoint(AccessPoint accessPoint) {
		this.accessPoint = accessPoint;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public void setType(NetworkType type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		// Prints the raw apnName field, so an unset name shows as null here even though getApnName
		// returns an empty string.
		return "NetworkState [connected=" + connected + ", apnName=" + apnName
				+ ", type=" + type + ", accessPoint=" + accessPoint + "]";
	}

	private NetworkState() {
	}

	private NetworkState(boolean connected, String apnName,
			AccessPoint accessPoint, NetworkType type) {
		setConnected(connected);
		setApnName(apnName);
		setAccessPoint(accessPoint);
		setType(type);
	}
	
	private boolean connected = false;

	private String apnName = null;
	
	private NetworkType type = NetworkType.NONE;

	private AccessPoint accessPoint = AccessPoint.NONE;
	
	private NetworkInfo networkInfo;
}

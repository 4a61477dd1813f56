/*
 * Holds one node of a UPnP device description: its attribute map, embedded devices and services.
 * It also holds the service maps and renderer link that LibUpnp.onDeviceAdded stores once the
 * device qualifies. Name, manufacturer and UDN come from this node's own attribute map and default
 * to an empty string. The capability checks read a software-capability attribute from
 * mMediaRendererDevice, so they rely on onDeviceAdded having set it. compareTo puts devices that
 * report protocol support first, then orders by manufacturer and then by name with the
 * Chinese-locale collator.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.HashMap;
import java.util.Locale;

class LibUpnpDevice implements Comparable<LibUpnpDevice> {

	private static final String TAG = LibUpnpDevice.class.getSimpleName();
	public LibUpnpDevice mMediaRendererDevice = null;
	public HashMap<Object, Object> mMapAttribute;
	public LibUpnpDevice[] mVecDevice;
	public LibUpnpService[] mVecService;
	public String deviceLocal;
	public HashMap<Object, Object> mAVTransportServiceAttr;
	public HashMap<Object, Object> mRenderingCtrlServiceAttr;
	public LibUpnpService mSonosGroupRenderingCtrlService;
	public LibUpnpService mQPlayService;
	/**
	 * Starts false and can only be set to true; nothing here clears it.
	 */
	private boolean mIsQPlayAuth = false;

	public LibUpnpDevice() {
	}

	/**
	 * A roomName attribute wins over friendlyName; the result is empty when neither is present.
	 */
	public String getDeviceName() {
		String name = getValue("roomName");
		if (name.equals("")) {
			name = getValue("friendlyName");
		}
		return name;
	}

	/**
	 * A manufacturer containing the vendor literal is enough. Otherwise the capability text must
	 * contain the marker anywhere in it.
	 */
	public boolean isSupportQPlay() {
		if (getRootDevice().getManufacture().indexOf("Sonos") >= 0)
			return true;
		String char_qplay_softwareCapability = (String) mMediaRendererDevice.mMapAttribute
				.get("qq:X_QPlay_SoftwareCapability");
		if (char_qplay_softwareCapability != null
				&& char_qplay_softwareCapability.indexOf("QPlay") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Strips the literal prefix from the capability text and parses the rest. A value ending in
	 * ":2" gives 2 and passes if the manufacturer also matches; ":1" gives 1 and fails; text that
	 * does not parse leaves -1 and fails.
	 */
	public boolean supportSonosQueue() {
		String char_qplay_softwareCapability = (String) mMediaRendererDevice.mMapAttribute
				.get("qq:X_QPlay_SoftwareCapability");
		int nVersion = -1;
		if (char_qplay_softwareCapability != null)
			try {
				nVersion = Integer.valueOf(char_qplay_softwareCapability
						.replace("QPlay:", ""));
			} catch (NumberFormatException e) {
			}
		if (nVersion >= 2 && isSonosDevice()) {
			return true;
		}
		return false;
	}

	public String getManufacture() {
		return getValue("manufacturer");
	}

	public String getUDN() {
		return getValue("UDN");
	}

	private String getValue(String key) {
        String v =  "";
		if (mMapAttribute != null) {
			if (mMapAttribute.containsKey(key)) {
				v = (String) mMapAttribute.get(key);
			}
		}
		return v;
	}

	/**
	 * Returns this node, so the manufacturer check reads this object's own attributes.
	 */
	public LibUpnpDevice getRootDevice() {
		return this;
	}

	@Override
	public int compareTo(LibUpnpDevice another) {
		if ((isSupportQPlay() && another.isSupportQPlay())
				|| (!isSupportQPlay() && !another.isSupportQPlay())) {
			String manufacture1 = getManufacture();
			String manufacture2 = another.getManufacture();
			int result = ((RuleBasedCollator) Collator
					.getInstance(Locale.CHINA)).compare(manufacture1,
					manufacture2);
			if (result == 0) {
				String name1 = getDeviceName();
				String name2 = another.getDeviceName();
				result = ((RuleBasedCollator) Collator
						.getInstance(Locale.CHINA)).compare(name1, name2);
			}
			return result;
		} else if (isSupportQPlay() && !another.isSupportQPlay()) {
			return -1;
		}
		return 1;
	}

	public boolean isSupportSonosGroupVolume() {
		return mSonosGroupRenderingCtrlService != null;
	}

	public boolean isSonosDevice() {
		return getManufacture().startsWith("Sonos");
	}

	/**
	 * Needs the capability text to equal the version-2 literal exactly and the vendor service to
	 * have been found. A higher version such as 3 fails here, unlike the parsing check above.
	 */
	public boolean supportQPlayQueue() {
		String char_qplay_softwareCapability = (String) mMediaRendererDevice.mMapAttribute
				.get("qq:X_QPlay_SoftwareCapability");
		if ("QPlay:2".equals(char_qplay_softwareCapability)
				&& mQPlayService != null) {
			return true;
		}
		return false;
	}

	public boolean isQPlayAuth(){
		return mIsQPlayAuth;
	}

	public void setQPlayAuth() {
		mIsQPlayAuth = true;
	}
}

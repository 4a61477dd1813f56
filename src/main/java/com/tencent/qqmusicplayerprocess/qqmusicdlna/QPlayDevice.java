/*
 * Carries a device's attribute map and five capability flags in a form that can be written to an
 * Android Parcel and sorted. convertLibUpnpDevice2QPlayDevice computes the flags once from a
 * LibUpnpDevice, so this class needs no service data or native calls. Name, manufacturer and UDN
 * are read from the map as in LibUpnpDevice. compareTo orders the same way as LibUpnpDevice but
 * uses the stored support flag. writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.HashMap;
import java.util.Locale;

/**
 * 投放设备类
 * 
 */
public class QPlayDevice implements Parcelable, Comparable<QPlayDevice> {
	private static final String TAG = QPlayDevice.class.getSimpleName();
	/**
	 * After conversion this is the same map object the LibUpnpDevice holds, not a copy, so a
	 * change made through either object is visible in both.
	 */
	public final HashMap<Object, Object> mMapAttribute;

	private final boolean mSupportQPlay;
	private final boolean mSupportSonosQueue;
	private final boolean mSupportSonosGroupVolume;
	private final boolean mSupportQPlayQueue;
	private final boolean mIsQPlayAuth;

	/**
	 * 构造函数
	 */
	public QPlayDevice(HashMap<Object, Object> mMapAttribute,
			boolean mSupportQPlay, boolean mSupportSonosQueue,
			boolean mSupportSonosGroupVolume, boolean mSupportQPlayQueue,
			boolean mIsQPlayAuth) {
		this.mMapAttribute = mMapAttribute;
		this.mSupportQPlay = mSupportQPlay;
		this.mSupportSonosQueue = mSupportSonosQueue;
		this.mSupportSonosGroupVolume = mSupportSonosGroupVolume;
		this.mSupportQPlayQueue = mSupportQPlayQueue;
		this.mIsQPlayAuth = mIsQPlayAuth;
	}

	/**
	 * 获取设备名称
	 */
	public String getDeviceName() {
		String name = getValue("roomName");
		if (name.equals("")) {
			name = getValue("friendlyName");
		}
		return name;
	}

	/**
	 * 是否支持QPlay
	 */
	public boolean supportQPlay() {
		return mSupportQPlay;
	}

	/**
	 * 返回是否支持SonosQueue
	 */
	public boolean supportSonosQueue() {
		return mSupportSonosQueue;
	}

	/**
	 * 获取设备产商
	 */
	public String getManufacture() {
		return getValue("manufacturer");
	}

	/**
	 * 获取设备udn
	 */
	public String getUDN() {
		return getValue("UDN");
	}

	private String getValue(String key) {
		String v = "";
		if (mMapAttribute != null) {
			if (mMapAttribute.containsKey(key)) {
				v = (String) mMapAttribute.get(key);
			}
		}
		return v;
	}

	@Override
	public int compareTo(QPlayDevice another) {
		// The stored support flag splits devices first; within each group the collator compares
		// manufacturer, then name.
		if ((supportQPlay() && another.supportQPlay())
				|| (!supportQPlay() && !another.supportQPlay())) {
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
		} else if (supportQPlay() && !another.supportQPlay()) {
			return -1;
		}
		return 1;
	}

	public boolean isSupportSonosGroupVolume() {
		return mSupportSonosGroupVolume;
	}

	public boolean isSonosDevice() {
		return getManufacture().startsWith("Sonos");
	}

	public boolean supportQPlayQueue() {
		return mSupportQPlayQueue;
	}

	public boolean isQPlayAuth() {
		return mIsQPlayAuth;
	}

	/**
	 * Returns null for null input. The flags are evaluated at call time, so a later change to the
	 * source's authorization flag is not reflected in the result.
	 */
	public static QPlayDevice convertLibUpnpDevice2QPlayDevice(
			LibUpnpDevice libUpnpDevice) {
		if (libUpnpDevice == null) {
			return null;
		}
		return new QPlayDevice(libUpnpDevice.mMapAttribute,
				libUpnpDevice.isSupportQPlay(),
				libUpnpDevice.supportSonosQueue(),
				libUpnpDevice.isSupportSonosGroupVolume(),
				libUpnpDevice.supportQPlayQueue(), libUpnpDevice.isQPlayAuth());
	}

	/**
	 * Reads in the exact order writeToParcel writes. Each flag byte counts as true only when it
	 * equals 1.
	 */
	private QPlayDevice(Parcel source) {
		mMapAttribute = source.readHashMap(HashMap.class.getClassLoader());
		mSupportQPlay = source.readByte() == 1;
		mSupportSonosQueue = source.readByte() == 1;
		mSupportSonosGroupVolume = source.readByte() == 1;
		mSupportQPlayQueue = source.readByte() == 1;
		mIsQPlayAuth = source.readByte() == 1;
	}

	public final static Creator<QPlayDevice> CREATOR = new Creator<QPlayDevice>() {
		@Override
		public QPlayDevice createFromParcel(Parcel source) {
			return new QPlayDevice(source);
		}

		@Override
		public QPlayDevice[] newArray(int size) {
			return new QPlayDevice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The map goes first and the flags follow in constructor order; adding a field means
		// changing both methods in step.
		dest.writeMap(mMapAttribute);
		dest.writeByte((byte) (mSupportQPlay ? 1 : 0));
		dest.writeByte((byte) (mSupportSonosQueue ? 1 : 0));
		dest.writeByte((byte) (mSupportSonosGroupVolume ? 1 : 0));
		dest.writeByte((byte) (mSupportQPlayQueue ? 1 : 0));
		dest.writeByte((byte) (mIsQPlayAuth ? 1 : 0));
	}

}

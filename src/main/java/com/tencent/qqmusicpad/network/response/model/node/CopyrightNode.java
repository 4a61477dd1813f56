/*
 * Bundles a set of server-supplied settings into a bean with a getter and setter for each field.
 * Most values are kept as raw strings, and only three are ints. Instances come from the public
 * no-arg constructor plus setters, or from a Parcel through CREATOR and the private Parcel
 * constructor. writeToParcel produces the matching flat form, and toString dumps every value.
 * Nothing is parsed here, so a caller that needs a number or a flag converts the string itself,
 * and a null string stays null through a Parcel round trip.
 */
package com.tencent.qqmusicpad.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class CopyrightNode implements Parcelable {
	/**
	 * writeToParcel and the Parcel constructor handle these fields in declaration order. A new
	 * field must be placed at the same position in both methods, or every value after it is read
	 * into the wrong field.
	 */
	private String down128;

	private String down320;

	private String latestplaynum;

	private String viplatestplaynum;

	private String autodown;

	private String sosodown;

	private String limitmsg;

	private String forbiddownload;

	private String softdecode;

	private String favcountlimit;

	private String favcountlimitvip;

	private String cachesongnum;

	/**
	 * Starts as "10" only for instances built with the no-arg constructor. The Parcel constructor
	 * overwrites it with whatever was written, so a null stored through setLatestplaysecond comes
	 * back as null rather than "10".
	 */
	private String latestplaysecond = "10";

	private String AdvertFlag;

	private String scannerpath;

	private String fingerprint_match;

	private String rescan_time;

	private String rewrite_songinfo;

	private String DtsMd5;

	private String DtsUrl;

	private String DtsVersion;

	private String DtsSize;

	/**
	 * The three buffer values are the only int fields and stay 0 when never set. They are parceled
	 * with writeInt and readInt between the Dts strings and mvtab_timeout.
	 */
	private int smallremainspacebuf;

	private int normalremainspacebuf;

	private int largeremainspacebuf;

	private String mvtab_timeout;

	private String wnsretry;

	private String AppLinkSdkMd5;

	private String AlertiPadVersion;

	private String AlertiPadMsg;

	private String productionVer;

	public String getDown128() {
		return down128;
	}

	public void setDown128(String down128) {
		this.down128 = down128;
	}

	public String getDown320() {
		return down320;
	}

	public void setDown320(String down320) {
		this.down320 = down320;
	}

	public String getLatestplaynum() {
		return latestplaynum;
	}

	public void setLatestplaynum(String latestplaynum) {
		this.latestplaynum = latestplaynum;
	}

	public String getViplatestplaynum() {
		return viplatestplaynum;
	}

	public void setViplatestplaynum(String viplatestplaynum) {
		this.viplatestplaynum = viplatestplaynum;
	}

	public String getAutodown() {
		return autodown;
	}

	public void setAutodown(String autodown) {
		this.autodown = autodown;
	}

	public String getSosodown() {
		return sosodown;
	}

	public void setSosodown(String sosodown) {
		this.sosodown = sosodown;
	}

	public String getLimitmsg() {
		return limitmsg;
	}

	public void setLimitmsg(String limitmsg) {
		this.limitmsg = limitmsg;
	}

	public String getForbiddownload() {
		return forbiddownload;
	}

	public void setForbiddownload(String forbiddownload) {
		this.forbiddownload = forbiddownload;
	}

	public String getSoftdecode() {
		return softdecode;
	}

	public void setSoftdecode(String softdecode) {
		this.softdecode = softdecode;
	}

	public String getFavcountlimit() {
		return favcountlimit;
	}

	public void setFavcountlimit(String favcountlimit) {
		this.favcountlimit = favcountlimit;
	}

	public String getFavcountlimitvip() {
		return favcountlimitvip;
	}

	public void setFavcountlimitvip(String favcountlimitvip) {
		this.favcountlimitvip = favcountlimitvip;
	}

	public String getCachesongnum() {
		return cachesongnum;
	}

	public void setCachesongnum(String cachesongnum) {
		this.cachesongnum = cachesongnum;
	}

	public String getLatestplaysecond() {
		return latestplaysecond;
	}

	public void setLatestplaysecond(String latestplaysecond) {
		this.latestplaysecond = latestplaysecond;
	}

	public String getAdvertFlag() {
		return AdvertFlag;
	}

	/**
	 * Works without this. because Java names are case-sensitive, so the parameter advertFlag does
	 * not shadow the field AdvertFlag. The other setters for capitalized fields rely on the same
	 * rule.
	 */
	public void setAdvertFlag(String advertFlag) {
		AdvertFlag = advertFlag;
	}

	public String getScannerpath() {
		return scannerpath;
	}

	public void setScannerpath(String scannerpath) {
		this.scannerpath = scannerpath;
	}

	public String getFingerprint_match() {
		return fingerprint_match;
	}

	public void setFingerprint_match(String fingerprint_match) {
		this.fingerprint_match = fingerprint_match;
	}

	public String getRescan_time() {
		return rescan_time;
	}

	public void setRescan_time(String rescan_time) {
		this.rescan_time = rescan_time;
	}

	public String getRewrite_songinfo() {
		return rewrite_songinfo;
	}

	public void setRewrite_songinfo(String rewrite_songinfo) {
		this.rewrite_songinfo = rewrite_songinfo;
	}

	public String getDtsMd5() {
		return DtsMd5;
	}

	public void setDtsMd5(String dtsMd5) {
		DtsMd5 = dtsMd5;
	}

	public String getDtsUrl() {
		return DtsUrl;
	}

	public void setDtsUrl(String dtsUrl) {
		DtsUrl = dtsUrl;
	}

	public String getDtsVersion() {
		return DtsVersion;
	}

	public void setDtsVersion(String dtsVersion) {
		DtsVersion = dtsVersion;
	}

	public String getDtsSize() {
		return DtsSize;
	}

	public void setDtsSize(String dtsSize) {
		DtsSize = dtsSize;
	}

	public int getSmallremainspacebuf() {
		return smallremainspacebuf;
	}

	public void setSmallremainspacebuf(int smallremainspacebuf) {
		this.smallremainspacebuf = smallremainspacebuf;
	}

	public int getNormalremainspacebuf() {
		return normalremainspacebuf;
	}

	public void setNormalremainspacebuf(int normalremainspacebuf) {
		this.normalremainspacebuf = normalremainspacebuf;
	}

	public int getLargeremainspacebuf() {
		return largeremainspacebuf;
	}

	public void setLargeremainspacebuf(int largeremainspacebuf) {
		this.largeremainspacebuf = largeremainspacebuf;
	}

	public String getMvtab_timeout() {
		return mvtab_timeout;
	}

	public void setMvtab_timeout(String mvtab_timeout) {
		this.mvtab_timeout = mvtab_timeout;
	}

	public String getWnsretry() {
		return wnsretry;
	}

	public void setWnsretry(String wnsretry) {
		this.wnsretry = wnsretry;
	}

	public String getAppLinkSdkMd5() {
		return AppLinkSdkMd5;
	}

	public void setAppLinkSdkMd5(String appLinkSdkMd5) {
		AppLinkSdkMd5 = appLinkSdkMd5;
	}

	public String getAlertiPadVersion() {
		return AlertiPadVersion;
	}

	public void setAlertiPadVersion(String alertiPadVersion) {
		AlertiPadVersion = alertiPadVersion;
	}

	public String getAlertiPadMsg() {
		return AlertiPadMsg;
	}

	public void setAlertiPadMsg(String alertiPadMsg) {
		AlertiPadMsg = alertiPadMsg;
	}

	public String getProductionVer() {
		return productionVer;
	}

	public void setProductionVer(String productionVer) {
		this.productionVer = productionVer;
	}

	/**
	 * Nothing written contains a file descriptor, so no CONTENTS_FILE_DESCRIPTOR bit is reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is not used, since no nested Parcelable is written. The blank-line groups
	 * mirror those in the Parcel constructor, which makes the position-by-position pairing easy to
	 * check.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(down128);
		dest.writeString(down320);
		dest.writeString(latestplaynum);
		dest.writeString(viplatestplaynum);
		dest.writeString(autodown);
		dest.writeString(sosodown);
		dest.writeString(limitmsg);
		dest.writeString(forbiddownload);
		dest.writeString(softdecode);
		dest.writeString(favcountlimit);
		dest.writeString(favcountlimitvip);
		dest.writeString(cachesongnum);
		dest.writeString(latestplaysecond);

		dest.writeString(AdvertFlag);
		dest.writeString(scannerpath);
		dest.writeString(fingerprint_match);
		dest.writeString(rescan_time);
		dest.writeString(rewrite_songinfo);

		dest.writeString(DtsMd5);
		dest.writeString(DtsUrl);
		dest.writeString(DtsVersion);
		dest.writeString(DtsSize);

		// These three ints must be read with readInt at exactly this point. Swapping any of them
		// with a string write or read would misalign every slot that follows.
		dest.writeInt(smallremainspacebuf);
		dest.writeInt(normalremainspacebuf);
		dest.writeInt(largeremainspacebuf);

		dest.writeString(mvtab_timeout);
		dest.writeString(wnsretry);

		dest.writeString(AppLinkSdkMd5);
		dest.writeString(AlertiPadVersion);
		dest.writeString(AlertiPadMsg);

		dest.writeString(productionVer);

	}
	
	/**
	 * String values are wrapped in quotes and the three ints are not. A null string therefore
	 * prints as 'null', which looks the same as the literal text null.
	 */
	@Override
	public String toString() {
		return "CopyrightNode{" +
				"down128='" + down128 + '\'' +
				", down320='" + down320 + '\'' +
				", latestplaynum='" + latestplaynum + '\'' +
				", viplatestplaynum='" + viplatestplaynum + '\'' +
				", autodown='" + autodown + '\'' +
				", sosodown='" + sosodown + '\'' +
				", limitmsg='" + limitmsg + '\'' +
				", forbiddownload='" + forbiddownload + '\'' +
				", softdecode='" + softdecode + '\'' +
				", favcountlimit='" + favcountlimit + '\'' +
				", favcountlimitvip='" + favcountlimitvip + '\'' +
				", cachesongnum='" + cachesongnum + '\'' +
				", latestplaysecond='" + latestplaysecond + '\'' +
				", AdvertFlag='" + AdvertFlag + '\'' +
				", scannerpath='" + scannerpath + '\'' +
				", fingerprint_match='" + fingerprint_match + '\'' +
				", rescan_time='" + rescan_time + '\'' +
				", rewrite_songinfo='" + rewrite_songinfo + '\'' +
				", DtsMd5='" + DtsMd5 + '\'' +
				", DtsUrl='" + DtsUrl + '\'' +
				", DtsVersion='" + DtsVersion + '\'' +
				", DtsSize='" + DtsSize + '\'' +
				", smallremainspacebuf=" + smallremainspacebuf +
				", normalremainspacebuf=" + normalremainspacebuf +
				", largeremainspacebuf=" + largeremainspacebuf +
				", mvtab_timeout='" + mvtab_timeout + '\'' +
				", wnsretry='" + wnsretry + '\'' +
				", AppLinkSdkMd5='" + AppLinkSdkMd5 + '\'' +
				", AlertiPadVersion='" + AlertiPadVersion + '\'' +
				", AlertiPadMsg='" + AlertiPadMsg + '\'' +
				", productionVer='" + productionVer + '\'' +
				'}';
	}
	
	/**
	 * Android's unmarshalling finds this public static field by name to rebuild instances.
	 * createFromParcel passes the Parcel to the private constructor, which cannot be called from
	 * outside the class.
	 */
	public static final Creator<CopyrightNode> CREATOR = new Creator<CopyrightNode>() {

		@Override
		public CopyrightNode createFromParcel(Parcel source) {
			return new CopyrightNode(source);
		}

		@Override
		public CopyrightNode[] newArray(int size) {
			return new CopyrightNode[size];
		}

	};

	/**
	 * Reads in exactly the order writeToParcel writes. The Parcel must come from this class's
	 * writeToParcel, because there is no version marker or length check to detect a different
	 * layout.
	 */
	private CopyrightNode(Parcel in) {
		down128 = in.readString();
		down320 = in.readString();
		latestplaynum = in.readString();
		viplatestplaynum = in.readString();
		autodown = in.readString();
		sosodown = in.readString();
		limitmsg = in.readString();
		forbiddownload = in.readString();
		softdecode = in.readString();
		favcountlimit = in.readString();
		favcountlimitvip = in.readString();
		cachesongnum = in.readString();
		latestplaysecond = in.readString();

		AdvertFlag = in.readString();
		scannerpath = in.readString();
		fingerprint_match = in.readString();
		rescan_time = in.readString();
		rewrite_songinfo = in.readString();

		DtsMd5 = in.readString();
		DtsUrl = in.readString();
		DtsVersion = in.readString();
		DtsSize = in.readString();

		smallremainspacebuf = in.readInt();
		normalremainspacebuf = in.readInt();
		largeremainspacebuf = in.readInt();

		mvtab_timeout = in.readString();
		wnsretry = in.readString();

		AppLinkSdkMd5 = in.readString();
		AlertiPadVersion = in.readString();
		AlertiPadMsg = in.readString();

		productionVer = in.readString();

	}

	/**
	 * Leaves every string null except latestplaysecond, which is "10", and every int at 0. The
	 * explicit super() call does nothing beyond the implicit one.
	 */
	public CopyrightNode() {
		super();
	}
}

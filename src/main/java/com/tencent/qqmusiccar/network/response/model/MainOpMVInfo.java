/*
 * Holds a single picture URL string that can be written into and rebuilt from an Android Parcel.
 * The getter, setter, writeToParcel, describeContents and both CREATOR methods each test their own
 * bit in SwordSwitches.switches4. When that bit is set and SwordProxy reports support, they let
 * the proxy answer; otherwise they act on the one field directly.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpMVInfo implements Parcelable {
	private static final String TAG = "MainOpMVInfo";
	
    /**
     * Starts as the empty string, but null set through setPicurl or read from a parcel replaces
     * it.
     */
    private String picurl = "";

    public String getPicurl() {
    	// When the switch bit is set, SwordProxy may take over the call and supply the result.
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[688] >> 2 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39107);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return picurl;
    	}
    public void setPicurl(String picurl) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// If the proxy handles the call, the field is left unchanged. Otherwise the parameter,
    	// which shadows the field, is assigned through this.
    	if (switches4 != null && (switches4[688] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(picurl, this, 39108).isSupported) {
			return;
			}
    	
		this.picurl = picurl;
		}

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[688] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 39106).isSupported) {
			return;
			}
        
        // This is the only value written, matched by the single readString in the Parcel
        // constructor, so both must change together.
        out.writeString(this.picurl);
    }

    @Override
	public int describeContents() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[688] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39105);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return 0;
		}

    public static final Creator<MainOpMVInfo> CREATOR = new Creator<MainOpMVInfo>(){

		@Override
		public MainOpMVInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[698] >> 5 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39190);
				
				if (proxyResult.isSupported) {
					return (MainOpMVInfo) proxyResult.result;
					}
				}
			
			// Delegates to the Parcel constructor, which reads back exactly one string.
			return new MainOpMVInfo(source);
			}

		@Override
		public MainOpMVInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[698] >> 6 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 39191);
				
				if (proxyResult.isSupported) {
					return (MainOpMVInfo[]) proxyResult.result;
					}
				}
			
			// Returns an array of nulls of the requested length. A negative size throws
			// NegativeArraySizeException.
			return new MainOpMVInfo[size];
			}};

    /**
     * This constructor is public, so callers may also build directly from a parcel positioned at
     * this object's data.
     */
    public MainOpMVInfo(Parcel in) {
        this.picurl = in.readString();
    }

    public MainOpMVInfo() {
    }
}

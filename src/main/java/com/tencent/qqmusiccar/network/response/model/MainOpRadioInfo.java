/*
 * Holds a radio entry of four values, a long, an int and two strings, that can be flattened into
 * an Android Parcel and rebuilt from one. Each accessor, writeToParcel, describeContents and both
 * CREATOR methods first test a bit of SwordSwitches.switches4. When that bit is set and SwordProxy
 * reports the call supported, the method returns the proxy's result or skips its body.
 * writeToParcel and the Parcel constructor use the same long, int, string, string sequence, which
 * must stay aligned.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpRadioInfo implements Parcelable {
	public static final String TAG = "MainOpRadioInfo";
	
    /**
     * The fields have no initializers, so a new object has destid and type at zero and picurl and
     * radioName null until set.
     */
    private long destid;
    private int type;
    private String picurl;
    private String radioName;

    public long getDestid() {
    	// When the switch bit is set, SwordProxy may take over the call and supply the result.
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[686] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39093);
			
			if (proxyResult.isSupported) {
				return ((Long) proxyResult.result);
				}
			}
		
    	return destid;
    	}
    public int getType() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[686] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39095);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return type;
    	}
    public String getPicurl() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// Bit 0 needs no shift, so (b & 1) tests it directly. getPicurl uses bit 0 of byte 687
    	// while setPicurl uses bit 3, so a getter's bit is not always next to its setter's.
    	if (switches4 != null && (switches4[687] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39097);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return picurl;
    	}
    public String getRadioName() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[687] >> 2 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39099);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return radioName;
		}
    
    public void setDestid(long destid) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// destid is boxed to Long for proxyOneArg. When the proxy reports support, the field is
    	// not changed.
    	if (switches4 != null && (switches4[686] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(destid, this, 39094).isSupported) {
			return;
			}
    	
		this.destid = destid;
		}
    public void setType(int type) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[686] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 39096).isSupported) {
			return;
			}
    	
		this.type = type;
    	}
    public void setPicurl(String picurl) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[687] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(picurl, this, 39100).isSupported) {
			return;
			}
    	
		this.picurl = picurl;
    	}
    public void setRadioName(String radioName) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// setRadioName tests bit 1 of byte 687 and getRadioName bit 2, so the setter's bit here
    	// comes before the getter's.
    	if (switches4 != null && (switches4[687] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(radioName, this, 39098).isSupported) {
			return;
			}
    	
		this.radioName = radioName;
		}

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[687] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 39102).isSupported) {
			return;
			}
        
        // The write order long, int, string, string must equal the read order in the Parcel
        // constructor. Parcel keeps no field names, so a mismatch misreads every later value.
        out.writeLong(this.destid);
        out.writeInt(this.type);
        out.writeString(this.picurl);
        out.writeString(this.radioName);
    }

    @Override
	public int describeContents() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[687] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39101);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	// Unless proxied, returns 0, meaning the parcel carries no file descriptors that need
    	// special handling.
    	return 0;
		}

    public static final Creator<MainOpRadioInfo> CREATOR = new Creator<MainOpRadioInfo>(){

		@Override
		public MainOpRadioInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[738] >> 1 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39506);
				
				if (proxyResult.isSupported) {
					return (MainOpRadioInfo) proxyResult.result;
					}
				}
			
			// A supported proxy result is returned without reading source. Otherwise the Parcel
			// constructor reads the four values.
			return new MainOpRadioInfo(source);
			}

		@Override
		public MainOpRadioInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[738] >> 2 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 39507);
				
				if (proxyResult.isSupported) {
					return (MainOpRadioInfo[]) proxyResult.result;
					}
				}
			
			// Returns an array of nulls of the requested length. A negative size throws
			// NegativeArraySizeException.
			return new MainOpRadioInfo[size];
			}};

    /**
     * Reads the four values in the order writeToParcel wrote them. Null strings written earlier
     * come back as null.
     */
    public MainOpRadioInfo(Parcel in) {
        this.destid = in.readLong();
        this.type = in.readInt();
        this.picurl = in.readString();
        this.radioName = in.readString();
    }

    /**
     * Leaves destid and type at zero and both strings null.
     */
    public MainOpRadioInfo() {
    }
}

/*
 * Carries four int fields across an Android Parcel in the fixed order uid, cid, v, ret, used both
 * by writeToParcel and by the Parcel constructor that CREATOR calls. Each overridden method first
 * tests one bit of SwordSwitches.switches4. When that bit is set and the SwordProxy result reports
 * isSupported, the method returns that result instead of running its own body.
 */
package com.tencent.qqmusic.business.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FingerMeta implements Parcelable {
	
	public int uid;
	
	public int cid;
	
	public int v;
	
	public int ret;
	
	/**
	 * Reads the four ints in the same order writeToParcel writes them; since all four share one
	 * type, a mismatch would silently shift values between fields rather than fail.
	 */
	public FingerMeta(Parcel in) {
	    uid = in.readInt();
	    cid = in.readInt();
	    v = in.readInt();
	    ret = in.readInt();
	}

	@Override
	public int describeContents() {
        // Uses bit 2 of switches4[151]; when the array is null the check is skipped and 0 is
        // returned.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[151] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this  ,34811);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Uses bit 1 of switches4[151]; a supported proxy result returns before the four writes
        // below.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[151] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {dest, flags}, this  ,34810);
            if (result.isSupported) {
                return;
            }
        }
	    dest.writeInt(uid);
	    dest.writeInt(cid);
	    dest.writeInt(v);
	    dest.writeInt(ret);
	}
	
	public static final Parcelable.Creator<FingerMeta> CREATOR = new Parcelable.Creator<FingerMeta>() {
		public FingerMeta createFromParcel(Parcel in) {
	        // The creator's bits live in switches4[145], bits 6 and 7, unlike the instance
	        // methods, which use element 151.
	        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[145] >> 6) & 1) > 0) {
	            SwordProxyResult result = SwordProxy.proxyOneArg(in, this  ,34767);
	            if (result.isSupported) {
	                return (FingerMeta) result.result;
	            }
	        }
			return new FingerMeta(in);
		}

		public FingerMeta[] newArray(int size) {
	        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[145] >> 7) & 1) > 0) {
	            SwordProxyResult result = SwordProxy.proxyOneArg(size, this  ,34768);
	            if (result.isSupported) {
	                return (FingerMeta[]) result.result;
	            }
	        }
			// A new array of this type holds only nulls until the caller fills it.
			return new FingerMeta[size];
		}
	};
}

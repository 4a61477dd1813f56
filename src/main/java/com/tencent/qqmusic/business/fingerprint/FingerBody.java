/*
 * Carries two int fields across an Android Parcel: writeToParcel writes songtype then gl, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads them back in that same
 * order. Every method except the constructor first checks one bit of SwordSwitches.switches4. When
 * that bit is set and the SwordProxy result reports isSupported, the method returns that result
 * instead of running its own body.
 */
package com.tencent.qqmusic.business.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FingerBody implements Parcelable {
	
	public int songtype;
	
	public int gl;
	
	@Override
	public int describeContents() {
	    // Bit 1 of switches4[146] gates the proxy here; for example, a value of 10 (binary 1010)
	    // gives (10 >> 1) & 1 = 1, so the proxy is consulted, and when isSupported is false the
	    // method still returns 0.
	    if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[146] >> 1) & 1) > 0) {
	            SwordProxyResult result = SwordProxy.proxyOneArg(null, this  ,34770);
	            if (result.isSupported) {
	                return (Integer) result.result;
	            }
	        }
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // Bit 0 of the same element gates this method; with the value 10 from above, 10 & 1 = 0,
	    // so the fields are written directly. A supported proxy result skips both writes.
	    if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[146] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {dest, flags}, this  ,34769);
            if (result.isSupported) {
                return;
            }
        }
		// The write order must match the reads in FingerBody(Parcel); swapping these lines would
		// put gl into songtype on the receiving side.
		dest.writeInt(songtype);
		dest.writeInt(gl);
	}

	/**
	 * There is no switch check here, so it always reads two ints, songtype first.
	 */
	public FingerBody(Parcel in) {
		songtype = in.readInt();
		gl = in.readInt();
	}

	public static final Parcelable.Creator<FingerBody> CREATOR = new Parcelable.Creator<FingerBody>() {
		public FingerBody createFromParcel(Parcel in) {
	        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[146] >> 3) & 1) > 0) {
	            SwordProxyResult result = SwordProxy.proxyOneArg(in, this  ,34772);
	            if (result.isSupported) {
	                return (FingerBody) result.result;
	            }
	        }
			return new FingerBody(in);
		}

		public FingerBody[] newArray(int size) {
	        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[146] >> 4) & 1) > 0) {
	            SwordProxyResult result = SwordProxy.proxyOneArg(size, this  ,34773);
	            if (result.isSupported) {
	                return (FingerBody[]) result.result;
	            }
	        }
			return new FingerBody[size];
		}
	};
}

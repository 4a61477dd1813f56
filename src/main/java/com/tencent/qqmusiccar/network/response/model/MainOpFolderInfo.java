/*
 * Holds one folder entry as thirteen string, long and int fields that can be flattened into an
 * Android Parcel and rebuilt from one. Every getter and setter, writeToParcel, describeContents
 * and both CREATOR methods first test a bit of the shared SwordSwitches.switches4 array. When that
 * bit is set and SwordProxy reports the call as supported, the proxy's answer replaces the normal
 * body. Otherwise getters return the field and setters assign it. writeToParcel and the private
 * Parcel constructor reached through CREATOR must handle the fields in the same order and with the
 * same types, or every later value is read wrongly.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpFolderInfo implements Parcelable {
	private static final String TAG = "MainOpFolderInfo";
	/**
	 * String fields start as the empty string and numeric fields as zero, so a getter on an object
	 * from the no-argument constructor returns null only if a setter stored null or the proxy
	 * returned it.
	 */
	private String Fdesc = "";
    private long Fdissid = 0;
    private int Fid = 0;
    private long Fjumpid = 0;
    private int Fjumptype = 0;
    private String Fjumpurl = "";
    private String Fpicurl = "";
    private String Fpicurl_small = "";
    private String Ftag1 = "";
    private String Ftag2 = "";
    private String Ftag3 = "";
    private String Ftitle = "";
    private int Ftype = 0;

    public String getFdesc() {
    	// When the switch bit is set, SwordProxy may take over the call and supply the result.
    	byte[] switches4 = SwordSwitches.switches4;
    	// (b >> 3 & 1) > 0 isolates bit 3 of the byte. With switches4[733] equal to 0x08, 0x08 >>
    	// 3 is 1 and 1 & 1 is 1, so the proxy is consulted. With 0x07 the result is 0 and the
    	// field is returned directly. A null array skips the proxy entirely.
    	if (switches4 != null && (switches4[733] >> 3 & 1) > 0) {
			// The first argument is null because the getter takes no parameter. The int is the
			// identifier passed for this method, and each method in the class passes a different
			// one.
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39468);
			
			// An unsupported result is ignored and control falls through to the plain field read.
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Fdesc;
    	}
    public long getFdissid() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// Each accessor checks its own bit. A field's getter and setter sit on neighbouring bits,
    	// here bit 5 for getFdissid and bit 6 for setFdissid, so one can be proxied without the
    	// other.
    	if (switches4 != null && (switches4[733] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39470);
			
			if (proxyResult.isSupported) {
				// proxyResult.result is an Object, so the cast to Long unboxes it to the long
				// return type.
				return ((Long) proxyResult.result);
				}
			}
		
    	return Fdissid;
    	}
    public int getFid() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// For bit 7 the byte is sign-extended before the shift. A byte of 0x80 is -128, and -128
    	// >> 7 is -1, yet -1 & 1 is still 1, so the top bit is tested correctly.
    	if (switches4 != null && (switches4[733] >> 7 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39472);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return Fid;
    	}
    public long getFjumpid() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// The accessor bits roll over into the next byte here. getFid used bit 7 of byte 733, so
    	// getFjumpid continues at bit 1 of byte 734.
    	if (switches4 != null && (switches4[734] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39474);
			
			if (proxyResult.isSupported) {
				return ((Long) proxyResult.result);
				}
			}
		
    	return Fjumpid;
    	}
    public int getFjumptype() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39476);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return Fjumptype;
    	}
    public String getFjumpurl() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39478);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Fjumpurl;
    	}
    public String getFpicurl() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 7 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39480);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Fpicurl;
    	}
    public String getFpicurl_small() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39482);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Fpicurl_small;
    }
    public String getFtag1() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39484);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Ftag1;
    }
    public String getFtag2() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39486);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Ftag2;
    }
    public String getFtag3() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 7 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39488);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Ftag3;
    }
    public String getFtitle() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// The accessor bits move on to byte 736. Across the class they span bytes 733 to 736, and
    	// writeToParcel and describeContents take bits 6 and 5 of the last byte.
    	if (switches4 != null && (switches4[736] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39490);
			
			if (proxyResult.isSupported) {
				return ((String) proxyResult.result);
				}
			}
		
    	return Ftitle;
    }
    public int getFtype() {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[736] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39492);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return Ftype;
    }
    
    public void setFdesc(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// Short-circuit && means the proxy is called only when the array exists and the bit is on.
    	// If the proxy then reports supported, the assignment is skipped and the field keeps its
    	// old value.
    	if (switches4 != null && (switches4[733] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39469).isSupported) {
			return;
			}
    	
    	// The value is not checked, so null is stored as is and later written to the parcel as a
    	// null string.
    	Fdesc = value;
    }
    public void setFdissid(long value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[733] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39471).isSupported) {
			return;
			}
    	
    	Fdissid = value;
    }
    public void setFid(int value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// Bit 0 needs no shift, because (b & 1) tests the lowest bit directly.
    	if (switches4 != null && (switches4[734] & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39473).isSupported) {
			return;
			}
    	
    	Fid = value;
    }
    public void setFjumpid(long value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39475).isSupported) {
			return;
			}
    	
    	Fjumpid = value;
    }
    public void setFjumptype(int value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39477).isSupported) {
			return;
			}
    	
    	Fjumptype = value;
    }
    public void setFjumpurl(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[734] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39479).isSupported) {
			return;
			}
    	
    	Fjumpurl = value;
    }
    public void setFpicurl(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39481).isSupported) {
			return;
			}
    	
    	Fpicurl = value;
    }
    public void setFpicurl_small(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39483).isSupported) {
			return;
			}
    	
    	Fpicurl_small = value;
    }
    public void setFtag1(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39485).isSupported) {
			return;
			}
    	
    	Ftag1 = value;
    }
    public void setFtag2(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[735] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39487).isSupported) {
			return;
			}
    	
    	Ftag2 = value;
    }
    public void setFtag3(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[736] & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39489).isSupported) {
			return;
			}
    	
    	Ftag3 = value;
    }
    public void setFtitle(String value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[736] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39491).isSupported) {
			return;
			}
    	
    	Ftitle = value;
    }
    public void setFtype(int value) {
    	byte[] switches4 = SwordSwitches.switches4;
    	if (switches4 != null && (switches4[736] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 39493).isSupported) {
			return;
			}
    	
    	Ftype = value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	byte[] switches4 = SwordSwitches.switches4;
    	// proxyMoreArgs packs both parameters into an array because this method takes two. A
    	// supported result means nothing is written here.
    	if (switches4 != null && (switches4[736] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 39495).isSupported) {
			return;
			}
        
        // The write order is the read order of the Parcel constructor: string, long, int, long,
        // int, seven strings, int. Parcel stores no field names, so adding or moving a field means
        // changing both places identically.
        out.writeString(this.Fdesc);
        out.writeLong(this.Fdissid);
        out.writeInt(this.Fid);
        out.writeLong(this.Fjumpid);
        out.writeInt(this.Fjumptype);
        out.writeString(this.Fjumpurl);
        out.writeString(this.Fpicurl);
        out.writeString(this.Fpicurl_small);
        out.writeString(this.Ftag1);
        out.writeString(this.Ftag2);
        out.writeString(this.Ftag3);
        out.writeString(this.Ftitle);
        out.writeInt(this.Ftype);
    }

    /**
     * Android finds CREATOR by name to rebuild instances from a parcel, so it must stay a public
     * static final field of this type.
     */
    public static final Creator<MainOpFolderInfo> CREATOR = new Creator<MainOpFolderInfo>(){

		@Override
		public MainOpFolderInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			// The creator's switch bits sit in byte 582, apart from the accessor bytes. A
			// supported proxy result is returned without reading anything from source.
			if (switches4 != null && (switches4[582] >> 5 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 38262);
				
				if (proxyResult.isSupported) {
					return (MainOpFolderInfo) proxyResult.result;
					}
				}
			
			// The Parcel constructor is private, so this call is the only shown way to build from
			// a parcel.
			return new MainOpFolderInfo(source);
			}

		@Override
		public MainOpFolderInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[582] >> 6 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 38263);
				
				if (proxyResult.isSupported) {
					return (MainOpFolderInfo[]) proxyResult.result;
					}
				}
			
			// Returns an array of nulls of the requested length. A negative size throws
			// NegativeArraySizeException.
			return new MainOpFolderInfo[size];
			}};

    /**
     * Each read consumes the next value in sequence, so the source must have been filled by
     * writeToParcel for this type. A null string written earlier comes back as null, replacing the
     * empty-string default.
     */
    private MainOpFolderInfo(Parcel in) {
        this.Fdesc = in.readString();
        this.Fdissid = in.readLong();
        this.Fid = in.readInt();
        this.Fjumpid = in.readLong();
        this.Fjumptype = in.readInt();
        this.Fjumpurl = in.readString();
        this.Fpicurl = in.readString();
        this.Fpicurl_small = in.readString();
        this.Ftag1 = in.readString();
        this.Ftag2 = in.readString();
        this.Ftag3 = in.readString();
        this.Ftitle = in.readString();
        this.Ftype = in.readInt();
    }

    /**
     * Leaves every field at its declared default: empty strings and zeros.
     */
    public MainOpFolderInfo() {
    }

    @Override
	public int describeContents() {
    	byte[] switches4 = SwordSwitches.switches4;
    	// Unless proxied, returns 0, meaning the parcel carries no file descriptors that need
    	// special handling.
    	if (switches4 != null && (switches4[736] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39494);
			
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result);
				}
			}
		
    	return 0;
		}
}

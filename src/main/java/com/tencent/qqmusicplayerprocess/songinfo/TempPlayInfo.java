/*
 * A small holder for two URL strings and a timestamp that can travel by Java serialization or
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the three fields
 * in the same order: ppUrl, tempPlayUrl, then tempUrlTimeStamp. CREATOR rebuilds instances from a
 * Parcel through that constructor. Each overridden method, and both CREATOR methods, first test a
 * bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's outcome replaces the body.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class TempPlayInfo implements Serializable, Parcelable {

  private String ppUrl;
  private String tempPlayUrl;
  /**
   * Stored and passed through as given; nothing here sets or checks its unit.
   */
  private long tempUrlTimeStamp;

  public TempPlayInfo() {
  }

  /**
   * Prints both URLs in full; a null field shows as the text null.
   */
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[290] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2326);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return "TempPlayInfo{" +
        "ppUrl='" + ppUrl + '\'' +
        ", tempPlayUrl='" + this.tempPlayUrl + '\'' +
        ", tempUrlTimeStamp=" + this.tempUrlTimeStamp +
        '}';
  }

  /**
   * Zero means the parcelled form holds no file descriptors, which is true because only two
   * strings and a long are written.
   */
  public int describeContents() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[290] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2324);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[290] >> 4 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 2325).isSupported) {
      return;
    }
    // The write order must match the reads in TempPlayInfo(Parcel). Swapping two writeString calls
    // would silently exchange the URLs on the reading side.
    dest.writeString(this.ppUrl);
    dest.writeString(this.tempPlayUrl);
    dest.writeLong(this.tempUrlTimeStamp);
  }

  /**
   * Reads in exactly the order writeToParcel writes, so any field added there must be added here
   * at the same position.
   */
  public TempPlayInfo(Parcel in) {
    this.ppUrl = in.readString();
    this.tempPlayUrl = in.readString();
    this.tempUrlTimeStamp = in.readLong();
  }

  /**
   * Android looks up this public static field by name to unparcel the type. createFromParcel
   * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
   * size.
   */
  public static final Creator<TempPlayInfo> CREATOR = new Creator<TempPlayInfo>() {
    public TempPlayInfo createFromParcel(Parcel source) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[289] >> 3 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 2316);
        if (result.isSupported) {
          return (TempPlayInfo) result.result;
        }
      }
      return new TempPlayInfo(source);
    }

    public TempPlayInfo[] newArray(int size) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[289] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 2317);
        if (result.isSupported) {
          return (TempPlayInfo[]) result.result;
        }
      }
      return new TempPlayInfo[size];
    }
  };
}

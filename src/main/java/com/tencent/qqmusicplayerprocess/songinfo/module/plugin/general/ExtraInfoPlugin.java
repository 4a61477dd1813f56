/*
 * Passes a per-song ExtraInfo record, made of a listen count and three strings, between processes
 * through Parcels. writeToParcel looks up the song's current property with getProperty and writes
 * it into the Parcel as a Parcelable. readFromParcel reads one back and caches it under the same
 * id, so the two calls must be paired at the same position among the other data in the Parcel.
 * Entries are keyed by SongInfo.getId() rather than getKey(), and the default value is null.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin;

public class ExtraInfoPlugin extends ProcessSharePlugin<ExtraInfoPlugin.ExtraInfo> {

    /**
     * A plain data record that also serializes itself, both under Gson field names and through
     * Android Parcels.
     */
    public static class ExtraInfo implements Parcelable{

        /**
         * -1 marks a count that was never set; the strings start as empty strings rather than
         * null.
         */
        @SerializedName("listen_count")
        public long listenCount = -1;
        @SerializedName("upload_time")
        public String uploadTime= "";
        @SerializedName("tf")
        public String tf= "";
        @SerializedName("commerial")
        public String commerial= "";

        @Override
        public int describeContents() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[428] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3426);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[428] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 3427).isSupported) {
                return;
            }
            dest.writeLong(listenCount);
            dest.writeString(uploadTime);
            dest.writeString(tf);
            dest.writeString(commerial);
        }

        /**
         * Android needs this static field to rebuild an ExtraInfo from a Parcel, and
         * readParcelable in readFromParcel finds it here.
         */
        public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
            @Override
            public ExtraInfo createFromParcel(Parcel in) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[427] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 3424);
                    if (result.isSupported) {
                        return (ExtraInfo) result.result;
                    }
                }
                return new ExtraInfo(in);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[428] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 3425);
                    if (result.isSupported) {
                        return (ExtraInfo[]) result.result;
                    }
                }
                return new ExtraInfo[size];
            }
        };

        public ExtraInfo(){
            
        }
        
        /**
         * A string written as null is read back as null, so after unparceling these fields may not
         * be empty strings.
         */
        public ExtraInfo(Parcel parcel){
            listenCount = parcel.readLong();
            uploadTime = parcel.readString();
            tf = parcel.readString();
            commerial = parcel.readString();
        }
    }

    /**
     * Null default: getProperty can return null for a song with no entry, and writeToParcel then
     * writes a null Parcelable.
     */
    public ExtraInfoPlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(null, lockStrategy);
    }

    @Override
    public void writeToParcel(Parcel parcel, SongInfo songInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, songInfo}, this, 3430).isSupported) {
            return;
        }
        // A null property is written as a null marker, which readParcelable on the other side
        // returns as null.
        parcel.writeParcelable(getProperty(songInfo),0);
    }

    @Override
    public void readFromParcel(Parcel parcel, SongInfo songInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, songInfo}, this, 3429).isSupported) {
            return;
        }
        // A null Parcel or a null ExtraInfo leaves the cache untouched, so any existing entry for
        // the song is kept rather than cleared.
        if(parcel!=null){
            ExtraInfo extraInfo = parcel.readParcelable(ExtraInfo.class.getClassLoader());
            if(extraInfo!=null){
                 this.put(getSongId(songInfo),extraInfo);
            }
        }
    }

    @Override
    public boolean isAvailable(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3432);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike the base class, this plugin reports itself available unless the proxy overrides
        // that.
        return true;
    }

    @Override
    public Long getSongId(SongInfo songInfo){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 3431);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Uses getId instead of the base getKey, so both Parcel directions and all cache lookups
        // use the song's id.
        return songInfo.getId();
    }

}

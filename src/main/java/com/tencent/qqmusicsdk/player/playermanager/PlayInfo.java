/*
 * Holds the playback target of a song (provider id, playing URI, local path, bitrate and a few
 * flags) and carries it across processes as a Parcelable. writeToParcel and the PlayInfo(Parcel)
 * constructor use the same field order: providerId, playingUri, localFilePath, bitrate, needRetry
 * as an int, then sourceType. autoPlay and songMid are not written, so they come back as defaults
 * after a round trip. equals and hashCode both use only bitrate, providerId, playingUri and
 * localFilePath, which keeps them consistent. Every method except the constructors first lets a
 * supported SwordProxy result replace its normal behavior.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayInfo implements Parcelable {

    /**
     * Compared in equals, hashed, and written first to the parcel.
     */
    private String providerId;

    /**
     * 该歌曲对应的播放链接。
     */
    private String playingUri;

    /**
     * 本地文件路径
     */
    private String localFilePath;

    /**
     * 当前播放url对应的码率
     */
    private int bitrate;

    /**
     * Parcelled as 1 for true and 0 for false; on reading, any value other than 1 becomes false.
     * equals and hashCode ignore it.
     */
    private boolean needRetry;

    /**
     * Written last to the parcel; equals, hashCode and toString leave it out.
     */
    private int sourceType;

    public PlayInfo() {
    }

    public void setAutoPlay(boolean autoPlay) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[69] & 1) > 0 && SwordProxy.proxyOneArg(autoPlay, this, 67753).isSupported)
            return;
        this.autoPlay = autoPlay;
    }

    /**
     * Can only be set through setAutoPlay; it is neither parcelled nor compared in equals.
     */
    private boolean autoPlay;

    public void setSongMid(String songMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[69] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(songMid, this, 67755).isSupported) return;
        this.songMid = songMid;
    }

    /**
     * Set only through setSongMid; like autoPlay, it is lost in a parcel round trip and ignored by
     * equals.
     */
    private String songMid;

    public void setPlayingUri(String playingUri) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[68] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(playingUri, this, 67752).isSupported) return;
        this.playingUri = playingUri;
    }

    public void setProviderId(String providerId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[68] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(providerId, this, 67750).isSupported) return;
        this.providerId = providerId;
    }

    public void setBitrate(int bitrate) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[69] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(bitrate, this, 67760).isSupported) return;
        this.bitrate = bitrate;
    }


    public int getBitrate() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[69] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67759);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return bitrate;
    }

    @Nullable
    public String getPlayingUri() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[68] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67751);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return playingUri;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    public PlayInfo(Parcel in) {
        providerId = in.readString();
        playingUri = in.readString();
        localFilePath = in.readString();
        bitrate = in.readInt();
        needRetry = in.readInt() == 1;
        sourceType = in.readInt();
    }

    /**
     * Parcel uses this to rebuild instances. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[68] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 67747);
                if (proxyResult.isSupported) {
                    return (PlayInfo) proxyResult.result;
                }
            }
            return new PlayInfo(in);
        }

        @Override
        public PlayInfo[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[68] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 67748);
                if (proxyResult.isSupported) {
                    return (PlayInfo[]) proxyResult.result;
                }
            }
            return new PlayInfo[size];
        }
    };

    /**
     * Returns 0, meaning the parcelled contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[70] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67768);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[71] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 67769).isSupported)
            return;
        dest.writeString(providerId);
        dest.writeString(playingUri);
        dest.writeString(localFilePath);
        dest.writeInt(bitrate);
        dest.writeInt(needRetry ? 1 : 0);
        dest.writeInt(sourceType);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain PlayInfo;
     * strings are compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[70] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 67765);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PlayInfo playInfo = (PlayInfo) o;
        return bitrate == playInfo.bitrate && (providerId != null ? providerId
                .equals(playInfo.providerId) : playInfo.providerId == null)
                && (playingUri != null ? playingUri.equals(playInfo.playingUri) : playInfo
                .playingUri == null)
                && (localFilePath != null ? localFilePath.equals(playInfo.localFilePath)
                : playInfo.localFilePath == null);
    }

    /**
     * Combines the same four fields as equals with the multiplier 31. For example, with all three
     * strings null and a bitrate of 128, the result is 31*(31*(31*0+0)+0)+128 = 128.
     */
    @Override
    public int hashCode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[70] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67766);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = providerId != null ? providerId.hashCode() : 0;
        result = 31 * result + (playingUri != null ? playingUri.hashCode() : 0);
        result = 31 * result + (localFilePath != null ? localFilePath.hashCode() : 0);
        result = 31 * result + bitrate;
        return result;
    }

    /**
     * Leaves out needRetry, sourceType, autoPlay and songMid.
     */
    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[70] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67767);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "PlayInfo{" +
                "providerId='" + providerId + '\'' +
                ", playingUri='" + playingUri + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", bitrate=" + bitrate +
                '}';
    }
}

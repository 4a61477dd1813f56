package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Timing of one visit to an ad's landing page: when the ad was clicked (its play time then), when
 * the page started and finished loading, and when the viewer left it. index is the ad's place in
 * the response; it travels in an Intent from the landing page back to the AdView.
 */
public class AdQuality implements Parcelable {

    public int index = -1;
    private long startTime;
    private long playTime;
    private long loadStartTime;
    private long loadEndTime;
    private long exitTime;

    public AdQuality() {
    }

    protected AdQuality(Parcel in) {
        index = in.readInt();
        startTime = in.readLong();
        playTime = in.readLong();
        loadStartTime = in.readLong();
        loadEndTime = in.readLong();
        exitTime = in.readLong();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The ad's play position when it was clicked. */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void startLoad() {
        loadStartTime = System.currentTimeMillis();
    }

    public void endLoad() {
        loadEndTime = System.currentTimeMillis();
    }

    public void exit() {
        exitTime = System.currentTimeMillis();
    }

    /** Milliseconds the page took to load, 0 when not known. */
    public long getLoadDuration() {
        return loadStartTime > 0 && loadEndTime >= loadStartTime ? loadEndTime - loadStartTime : 0;
    }

    /** Milliseconds the viewer stayed on the page, 0 when not known. */
    public long getStayDuration() {
        long from = loadStartTime > 0 ? loadStartTime : startTime;
        return from > 0 && exitTime >= from ? exitTime - from : 0;
    }

    public long getPlayTime() {
        return playTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeLong(startTime);
        dest.writeLong(playTime);
        dest.writeLong(loadStartTime);
        dest.writeLong(loadEndTime);
        dest.writeLong(exitTime);
    }

    public static final Creator<AdQuality> CREATOR = new Creator<AdQuality>() {
        @Override
        public AdQuality createFromParcel(Parcel in) {
            return new AdQuality(in);
        }

        @Override
        public AdQuality[] newArray(int size) {
            return new AdQuality[size];
        }
    };
}

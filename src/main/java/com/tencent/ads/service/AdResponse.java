package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.view.AdRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ads answered for one request: the ad items in play order, the tickers (mid-roll times) of
 * the video and the video facts the server sent along.
 */
public class AdResponse implements Serializable {

    private transient AdRequest adRequest;
    private AdItem[] adItems;
    private List<AdTickerInfo> tickers;
    private int type;
    private String vid;
    private String cid;
    private int videoDuration;
    private String videoTypeCode;
    private String vipFlag;
    private boolean adSelector;

    public AdResponse(AdRequest adRequest, String vid, String cid, int type) {
        this.adRequest = adRequest;
        this.vid = vid;
        this.cid = cid;
        this.type = type;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdItem[] getAdItemArray() {
        return adItems;
    }

    public void setAdItemArray(AdItem[] adItems) {
        this.adItems = adItems;
    }

    public AdItem[] getAdItems() {
        return adItems;
    }

    public void setAdItems(AdItem[] adItems) {
        this.adItems = adItems;
    }

    public List<AdTickerInfo> getTickers() {
        return tickers;
    }

    /** The ad type of the request answered (AdView.TYPE_*). */
    public int getType() {
        return type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoTypeCode() {
        return videoTypeCode;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    /** Whether the viewer may choose one of the ads (an ad selector). */
    public boolean isAdSelector() {
        return adSelector;
    }

    /** A sorted copy of the tickers, by window start. */
    public static ArrayList<AdTickerInfo> toTickerInfoList(List<AdTickerInfo> tickers) {
        ArrayList<AdTickerInfo> list = new ArrayList<AdTickerInfo>();
        if (tickers != null) {
            list.addAll(tickers);
            Collections.sort(list);
        }
        return list;
    }

    @Override
    public String toString() {
        return "AdResponse[vid=" + vid + ", type=" + type + ", items=" + (adItems == null ? 0 : adItems.length) + "]";
    }
}

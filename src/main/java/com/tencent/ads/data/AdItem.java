/*
 * Holds one ad's identity, media, click behaviour, timing windows and report URLs, filled through
 * setters and read back by the code that plays, shows and reports the ad. Display eligibility
 * comes from displayTimes, a flat list of millisecond timestamps appended by addDisplayTime.
 * isInDisplayTime reads that list as start/end pairs, while isDisplayable treats each entry as a
 * threshold. resetReports clears the pinged flag on the impression, ping and complete report
 * items. toString builds a compact log line whose optional parts depend on type, download,
 * richMedia, trueview and the selector strings.
 */
package com.tencent.ads.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable ad descriptor. Fields marked transient are not written by Java serialization and
 * come back as null, false or 0 after deserialization, so only oid, vid, duration, fileSize,
 * weight, selector fields, type, report arrays, trueview, closable, richMediaData,
 * extraInfo and displayTimes survive.
 */
public class AdItem implements Serializable {

    /**
     * Keeps serialized AdItems readable while the non-transient fields stay compatible; changing
     * the value makes existing streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6140006143413875299L;

    private long oid;
    private String vid;
    private int duration;
    private long fileSize;
    private int weight;
    private String selectorUrl;
    private String selectorText = null;
    private transient String openUrlType;
    private transient String noClick;
    private transient String clickText;
    private String type;
    private transient int loadCount;

    private ReportItem impressionReport;
    /**
     * Both report arrays may be null or hold null entries; resetReports checks for both before
     * touching an element.
     */
    private ReportItem[] pingReports;
    private ReportItem[] completeReports;
    private ReportClickItem[] clickReports;

    private transient ArrayList<String> urlList;
    private transient Bitmap bitmap = null;
    /**
     * Transient like bitmap, so it does not take part in serialization; Bitmap is Parcelable rather
     * than Serializable, so writing it would fail.
     */
    private transient Bitmap thumbnail = null;
    /**
     * Transient even though AdVideoItem is Serializable, so a deserialized AdItem has a null video
     * item.
     */
    private transient AdVideoItem videoItem;

    private transient String middlePage;
    private transient String clickUrl;
    private transient boolean download;
    private transient boolean autoPlay;

    // for trueview
    private boolean trueview;
    /**
     * Unlike trueview, this flag is transient, so after deserialization trueview keeps its value
     * but allowSkip reads false.
     */
    private transient boolean allowSkip;// 是否允许跳过广告

    // download
    private transient AdAppInfo downloadItem;

    private transient String desc;
    private transient int width; // Wz广告宽
    private transient int height; // Wz广告高

    /**
     * Serialized, so a closable ad stays closable after a round trip.
     */
    private boolean closable = false;// 是否允许关闭广告

    // rich media
    private transient boolean richMedia;
    private String richMediaData;

    private String extraInfo;
    private transient AdShareInfo shareInfo = null;

    /**
     * Null until the first addDisplayTime; the values are compared against
     * System.currentTimeMillis, so they must be epoch milliseconds.
     */
    private ArrayList<Long> displayTimes;

    public void setLoadCount(int t) {
        this.loadCount = t;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setVideoItem(AdVideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public void setImpressionReport(ReportItem report) {
        this.impressionReport = report;
    }

    public void setDownloadItem(AdAppInfo item) {
        this.downloadItem = item;
    }

    public void setClickReports(ReportClickItem[] clickReports) {
        this.clickReports = clickReports;
    }

    public void setPingReports(ReportItem[] pingReports) {
        this.pingReports = pingReports;
    }

    public void setWeight(int t) {
        this.weight = t;
    }

    /**
     * Creates the list on first use and appends in call order. Callers must add a start and then
     * its end for each window, because isInDisplayTime pairs elements by position: 0 with 1, 2
     * with 3, and so on.
     */
    public void addDisplayTime(long t) {
        if (displayTimes == null) {
            displayTimes = new ArrayList<Long>();
        }
        displayTimes.add(t);
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setCompleteReports(ReportItem[] completeReports) {
        this.completeReports = completeReports;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRichMedia(boolean richMedia) {
        this.richMedia = richMedia;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public String getDesc() {
        return desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public long getOid() {
        return oid;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isClosable() {
        return closable;
    }

    /**
     * Returns the value stored by setClickText; the getter name differs from the field.
     */
    public String getClickTextDesc() {
        return clickText;
    }

    public int getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getType() {
        return type;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public String getVid() {
        return vid;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setNoClick(String noClick) {
        this.noClick = noClick;
    }

    public void setTrueview(boolean returnTo) {
        this.trueview = returnTo;
    }

    public boolean isTrueview() {
        return trueview;
    }

    public ReportItem getImpressionReport() {
        return impressionReport;
    }

    public ReportItem[] getPingReports() {
        return pingReports;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Only a noClick of "Y", in any case, makes the ad unclickable; null, empty or any other value
     * leaves it clickable.
     */
    public boolean isClickable() {
        return noClick == null || !noClick.equalsIgnoreCase("Y");
    }

    public void setOpenUrlType(final String t) {
        openUrlType = t;
    }

    public ReportClickItem[] getClickReports() {
        return clickReports;
    }

    public void setClickText(final String t) {
        this.clickText = t;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setMiddlePage(String url) {
        this.middlePage = url;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isRichMedia() {
        return richMedia;
    }

    public void setRichMediaData(String richMediaData) {
        this.richMediaData = richMediaData;
    }

    public String getRichMediaData() {
        return richMediaData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSelectorUrl(String t) {
        this.selectorUrl = t;
    }

    public String getSelectorUrl() {
        return selectorUrl;
    }

    public void setSelectorText(String t) {
        this.selectorText = t;
    }

    public String getSelectorText() {
        return selectorText;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public ReportItem[] getCompleteReports() {
        return completeReports;
    }

    public String getOpenUrlType() {
        return openUrlType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public AdShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(long filesize) {
        this.fileSize = filesize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setShareInfo(AdShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isDownload() {
        return download;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdItem{");
        sb.append("oid").append("=").append(oid);
        sb.append(",vid").append("=").append(vid);
        sb.append(",dura").append("=").append(duration);
        sb.append(",type").append("=").append(type);
        sb.append(",noClick").append("=").append(noClick);
        sb.append(",lcount").append("=").append(loadCount);
        sb.append(",openUrlType").append("=").append(openUrlType);
        sb.append(",clickText").append("=").append(clickText);
        // Size and URL list are logged only for type Wz, matched ignoring case, so "wz" also
        // qualifies.
        if ("Wz".equalsIgnoreCase(type)) {
            sb.append(",width").append("=").append(width);
            sb.append(",height").append("=").append(height);
            sb.append(",urlList").append("=").append(urlList);
        }
        if (!TextUtils.isEmpty(middlePage)) {
            sb.append(",middlePage").append("=").append(middlePage);
        }
        // Download details are printed only when the download flag is set; a set flag with no
        // downloadItem prints downloadItem=null, and autoDownload and autoInstall appear only when
        // true.
        if (download) {
            if (this.downloadItem != null) {
                sb.append(",downloadItem").append("=[");
                sb.append(this.downloadItem.packageName).append(" ");
                sb.append(this.downloadItem.versionCode).append(" ");
                sb.append(this.downloadItem.appName).append(" ");
                if (this.downloadItem.autoDownload) {
                    sb.append("AutoDownload").append(" ");
                }
                if (this.downloadItem.autoInstall) {
                    sb.append("AutoInstall");
                }
                sb.append("]");
            } else {
                sb.append(",downloadItem").append("=").append("null");
            }
        }
        if (richMedia) {
            sb.append(",RichMediaAd").append("=").append(richMediaData);
        }
        if (trueview) {
            sb.append(",isTrueview");
        }
        if (!TextUtils.isEmpty(selectorUrl)) {
            sb.append(",SelectorUrl").append("=").append(selectorUrl);
        }
        if (!TextUtils.isEmpty(selectorText)) {
            sb.append(",SelectorText").append("=").append(selectorText);
        }
        sb.append("}");
        return sb.toString();
    }

    public AdAppInfo getDownloadItem() {
        return downloadItem;
    }

    public AdVideoItem getVideoItem() {
        return videoItem;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns true only when the current time is at or after a start and before its paired end.
     * With times [1000, 2000, 3000, 4000] and now 3500 the second pair matches; at exactly 2000 no
     * pair matches. The loop condition stops before a lone last element, so an odd-length list
     * ignores its final value. A null list gives false.
     */
    public boolean isInDisplayTime() {
        if (displayTimes != null) {
            long currTime = System.currentTimeMillis();

            // displayTimes holds consecutive [start, end) pairs
            for (int i = 0; i + 1 < displayTimes.size(); i += 2) {
                if (currTime >= displayTimes.get(i)
                        && currTime < displayTimes.get(i + 1)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Treats every stored time as a threshold and ignores pairing: the result is false while now
     * is earlier than any entry, so it turns true only once the latest entry is reached. With
     * [1000, 2000, 3000, 4000] and now 3500 the result is false because 3500 < 4000; from 4000 on
     * it is true. When AdUtils.isEmpty reports the list empty the result is true, while
     * isInDisplayTime gives false for a null list.
     */
    public boolean isDisplayable() {
        if (!AdUtils.isEmpty(displayTimes)) {
            long currTime = System.currentTimeMillis();
            for (long t: displayTimes) {
                if (currTime < t) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Clears the flag on the impression item, then every ping item, then every complete item, so
     * each reports isPinged() false afterwards. Null or empty arrays and null entries are skipped.
     * Click reports are left as they are because ReportClickItem has no pinged flag.
     */
    public void resetReports() {
        // reset impression report
        if (impressionReport != null) {
            impressionReport.setPinged(false);
        }
        
        // reset ping reports
        if (!AdUtils.isArrayEmpty(pingReports)) {
            for (ReportItem r : pingReports) {
                if (r != null) {
                    r.setPinged(false);
                }
            }
        }
        
        // reset complete reports
        if (!AdUtils.isArrayEmpty(completeReports)) {
            for (ReportItem r : completeReports) {
                if (r != null) {
                    r.setPinged(false);
                }
            }
        }
    }
}

// Stand-in for the GDT ad SDK's ad (domain.GDTAD): one ad of a load answer with its links, texts and validity.
package com.qq.e.mobsdk.lite.api.domain;

import android.util.Pair;

import com.qq.e.mobsdk.lite.api.util.Constants;

public class GDTAD {
    private String posId;
    private CreativeType creativeType;
    private int productType;
    private int validTimeInSeconds;
    private boolean clickable;
    private Pair<Long, Long> validTimeRange;
    private String img;
    private String text;
    private String exposureURL;
    private String clickURL;
    private String aid;
    private String traceId;
    private String appId;
    private String appPkgName;
    private long exposureTime;

    public String getPosId() { return posId; }
    public void setPosId(String posId) { this.posId = posId; }
    public void setCreativeType(CreativeType creativeType) { this.creativeType = creativeType; }
    public void setProductType(int productType) { this.productType = productType; }
    public int getValidTimeInSeconds() { return validTimeInSeconds; }
    public void setValidTimeInSeconds(int validTimeInSeconds) { this.validTimeInSeconds = validTimeInSeconds; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public void setValidTimeRange(Pair<Long, Long> validTimeRange) { this.validTimeRange = validTimeRange; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getExposureURL() { return exposureURL; }
    public void setExposureURL(String exposureURL) { this.exposureURL = exposureURL; }
    public String getClickURL() { return clickURL; }
    public void setClickURL(String clickURL) { this.clickURL = clickURL; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppPkgName() { return appPkgName; }
    public void setAppPkgName(String appPkgName) { this.appPkgName = appPkgName; }
    public long getExposureTime() { return exposureTime; }
    public void setExposureTime(long exposureTime) { this.exposureTime = exposureTime; }

    /** An app ad (opened app or app store product) downloads an app when clicked. */
    public boolean isAppDownloadAD() {
        return productType == Constants.PRODUCT_TYPE.OPEN_APP || productType == Constants.PRODUCT_TYPE.MyAPP;
    }
}

/*
 * Holds one click-report URL together with two int codes: where the click came from and which page
 * it leads to. toString turns those codes into short labels for logging.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportClickItem implements Serializable {

    private static final long serialVersionUID = 6687233265038780146L;

    /**
     * Set only through setUrl; null until then.
     */
    private String mUrl;
    // 来源：1代表API，2代表SDK，默认为1
    private int sourceType = 1;
    // 页面类型：1代表MP，2代表LP
    private int targetType;

    /**
     * Returns 0 unless setTargetType was called, because the field has no initializer, and 0
     * matches neither page code.
     */
    public int getTargetType() {
        return targetType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setTargetType(int mTargetType) {
        this.targetType = mTargetType;
    }

    public void setSourceType(int mSourceType) {
        this.sourceType = mSourceType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Unknown codes print as U for the source and NP for the target. For example, sourceType 2,
     * targetType 0 and url u give ReportClickItem[SDK-NP->u].
     */
    @Override
    public String toString() {
        StringBuilder reportId = new StringBuilder("ReportClickItem[");
        if(sourceType == 1){
            reportId.append("API");
        }else if(sourceType == 2){
            reportId.append("SDK");
        }else{
            reportId.append("U");
        }
        reportId.append("-");
        
        if(targetType == 1){
            reportId.append("MP");
        }else if(targetType == 2){
            reportId.append("LP");
        }else{
            reportId.append("NP");
        }
        reportId.append("->").append(mUrl);
        return reportId.toString();
    }
}

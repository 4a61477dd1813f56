/*
 * Holds one ad request: the placement id, the ad count, the size, and a uin that can still be
 * changed after construction. Width, height and ad type are read through the AdSize rather than
 * stored.
 */
package com.qq.e.mobsdk.lite.api.domain;

import com.qq.e.mobsdk.lite.api.util.GDTLogger;
import com.qq.e.mobsdk.lite.api.util.StringUtil;

/**
 * 封装AD请求参数的类
 */
public class ADParam {
    private final String posId;
    private final int adCount;
    private final AdSize adSize;
    /**
     * 0 means no uin, because the load request only sends uin when it is above 0.
     */
    private long uin;

    public ADParam(String posId, int adCount, AdSize adSize) {
        this(posId, adCount, adSize, 0);
    }

    public ADParam(String posId, int adCount, AdSize adSize, long uin) {
        this.posId = posId;
        this.adCount = adCount;
        this.adSize = adSize;
        this.uin = uin;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdCount() {
        return adCount;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public int getPosW() {
        return adSize.getWidth();
    }

    public int getPosH() {
        return adSize.getHeight();
    }

    public ADType getAdType() {
        return adSize.getAdType();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Checks run in order and stop at the first failure, which is logged: an empty posId, then an
     * adCount below 1, then a null adSize. True comes back only when all three pass.
     */
    public boolean valid() {
        boolean valid = false;
        if (StringUtil.isEmpty(posId)) {
            GDTLogger.e("Error PosID:" + posId);
        } else if (adCount < 1) {
            GDTLogger.e("ADCount <=0 ");
        } else if (adSize == null) {
            GDTLogger.e("");
        } else {
            valid = true;
        }
        return valid;
    }
}

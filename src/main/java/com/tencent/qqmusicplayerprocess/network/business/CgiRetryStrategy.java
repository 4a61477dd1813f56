/*
 * Hands out an alternative domain for a retried URL, at most twice per instance, so the same
 * instance has to be kept for a request's whole retry sequence.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.domain.DomainManager;

public class CgiRetryStrategy {
    private static final int mRetryCount = 2;
    private int mRetryIndex = 0;

    /**
     * 请求重试时, 更换请求的domain
     */
    public DomainInfo getRetryUrlDomainInfo(String url) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[217] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 57740);
            if (result.isSupported) {
                return (DomainInfo) (result.result);
            }
        }
        // 超过重试次数后不再更换
        if (mRetryCount <= mRetryIndex++) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return DomainManager.getDomainInfo(url);
    }
}

package com.tencent.qqmusicpad.business.statistics;

import android.content.Context;

/**
 * The VIP purchase of container slot 27 ({@link com.tencent.qqmusicpad.business.pay.PayManager})
 * under the names the more page calls it by.
 */
public interface StatisticsManager {

    /** Notes the screen the purchase is started from ("info"...). */
    void reportClick(String from);

    /** The login asked before the purchase succeeded: the purchase goes on. */
    void reportLogin(int payType, Context context);
}

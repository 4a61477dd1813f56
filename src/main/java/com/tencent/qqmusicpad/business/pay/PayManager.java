package com.tencent.qqmusicpad.business.pay;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper;
import com.tencent.qqmusicpad.AppContainer;

import java.util.ArrayList;

/**
 * Buying the VIP membership: the screens ask for it here (container slot 27), and the app's VIP
 * purchase page opens (after a login when none is kept). The screens that wait for the result
 * keep their {@link PayResultListener} here.
 */
public class PayManager implements com.tencent.qqmusicpad.business.statistics.StatisticsManager {

    public static final int SLOT = 27;

    private static final String TAG = "PayManager";

    /** The app's purchase page for the VIP membership. */
    private static final String VIP_PAGE = "mine_tab_open";

    private final ArrayList<PayResultListener> listeners = new ArrayList<PayResultListener>();
    private String payFrom;
    private String source;

    public static void programStart(Context context) {
        AppContainer.setInstance(new PayManager(), SLOT);
    }

    public void addPayResultListener(PayResultListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removePayResultListener(PayResultListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The screen the purchase is started from ("info"...). */
    public void setPayFrom(String from) {
        payFrom = from;
    }

    /** The web page's source of the purchase ("web" when it names none). */
    public void setSource(String source) {
        this.source = source;
    }

    /** Opens the VIP purchase page; payType is the kind of purchase the screen asks (100: the membership). */
    public void startPay(int payType, Context context) {
        MLog.i(TAG, "startPay type=" + payType + " from=" + payFrom + " source=" + source);
        BlockAlertHelper.INSTANCE.showAlertByKey(VIP_PAGE);
    }

    public void buyVip(int payType, Context context) {
        startPay(payType, context);
    }

    @Override
    public void reportClick(String from) {
        setPayFrom(from);
    }

    @Override
    public void reportLogin(int payType, Context context) {
        startPay(payType, context);
    }
}

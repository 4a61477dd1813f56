/*
 * Callback contract for reporting how a payment attempt ended, with result codes ranging from -1
 * (unknown) to 3 (relogin).
 */
package com.tencent.qqmusicpad.business.pay;

public interface PayResultListener {
    public static final int PAY_RESULT_FAIL = 2;
    public static final int PAY_RESULT_RELOGIN = 3;
    public static final int PAY_RESULT_SUCCESS = 0;
    public static final int PAY_RESULT_UNKNOW = -1;
    public static final int PAY_RESULT_USER_CANCEL = 1;

    public void onPayResult(int i, int i2);
}

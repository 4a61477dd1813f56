/*
 * Callback with one method that receives an integer result code.
 */
package com.tencent.qqmusiccar.business.userdata.sync;

public interface IOrderFolderNotify {
    void onOrderResult(int resultCode);
}

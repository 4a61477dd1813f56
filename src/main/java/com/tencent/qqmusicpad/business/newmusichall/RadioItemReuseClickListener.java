/*
 * Click handler set on a recycled station row in RadioListAdapter.isCanUse; it forwards that row's
 * RadioItemModle to the adapter's mClickRadioModleListener when one is set and ignores the click
 * otherwise.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

class RadioItemReuseClickListener implements View.OnClickListener {
    final RadioListAdapter this$0;
    final RadioItemModle val$modle;

    RadioItemReuseClickListener(RadioListAdapter radioListAdapter, RadioItemModle radioItemModle) {
        this.this$0 = radioListAdapter;
        this.val$modle = radioItemModle;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.this$0.mClickRadioModleListener != null) {
            this.this$0.mClickRadioModleListener.onClickRadioModle(this.val$modle);
        }
    }
}

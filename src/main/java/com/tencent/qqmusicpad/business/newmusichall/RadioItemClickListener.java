/*
 * Click handler set on a newly built station row in RadioListAdapter.getView; a click passes that
 * row's model to the adapter's mClickRadioModleListener, which is read at click time, and does
 * nothing when no listener is set.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

class RadioItemClickListener implements View.OnClickListener {
    final RadioListAdapter this$0;
    final RadioItemModle val$modle;

    RadioItemClickListener(RadioListAdapter radioListAdapter, RadioItemModle radioItemModle) {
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

package com.tencent.qqmusicpad.business.online.item;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;

/**
 * The view of a search that failed for want of network; once retry is enabled its button asks the
 * search page (OnlineSearchManager's handler, message 1) to search the words again.
 */
public class RetryErrorView extends PageElement {

    private boolean retryEnabled = false;

    public RetryErrorView() {
        super(0);
    }

    public void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int position) {
        View view = reuse && convertView != null ? convertView : inflater.inflate(R.layout.network_error_view, null);
        View button = view.findViewById(R.id.network_error_button);
        button.setEnabled(retryEnabled);
        button.setOnClickListener(v -> {
            Handler handler = OnlineSearchManager.handlerRef != null ? OnlineSearchManager.handlerRef.get() : null;
            if (retryEnabled && handler != null) {
                Message.obtain(handler, 1, OnlineSearchManager.searchKey).sendToTarget();
            }
        });
        return view;
    }
}

/*
 * Shows the load-failed text centred in a plain TextView built in code, not from a layout.
 */
package com.tencent.qqmusicpad.business.online.item;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;

/** The view of a search that failed while the network was up: the load-failed text. */
public class ErrorResultView extends PageElement {

    public ErrorResultView() {
        super(0);
    }

    @Override
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int position) {
        // A recycled view is reused only if it is a TextView, so a row from another element is
        // never cast wrongly.
        TextView view = reuse && convertView instanceof TextView ? (TextView) convertView : new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.online_message_load_failed_data_err_title);
        return view;
    }
}

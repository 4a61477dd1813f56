/*
 * Groups the description text, image and button row views of an error or empty-data screen, each
 * field tagged with the id of the view it holds.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class ErrorHolder {
    @ViewMapping(R.id.error_btn)
    public TextView mErrorDesc;
    @ViewMapping(R.id.no_data_img)
    public ImageView mErrorImg;
    @ViewMapping(R.id.error_btn_rly)
    public LinearLayout mErrorRly;
    @ViewMapping(R.id.error_message)
    public TextView mErrorTitle;
}

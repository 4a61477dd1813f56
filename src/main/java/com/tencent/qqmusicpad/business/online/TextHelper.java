package com.tencent.qqmusicpad.business.online;

import android.widget.TextView;

/** Sets the online rows' texts, an absent text showing as empty. */
public class TextHelper {

    public static void setText(TextView view, String text) {
        OnlineSearchManager.setText(view, text);
    }
}

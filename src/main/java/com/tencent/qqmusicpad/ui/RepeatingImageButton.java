package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button of the pad player's control bar (previous, next, play mode, share), taken from
 * its layout and clicked like any image button.
 */
public class RepeatingImageButton extends ImageButton {

    public RepeatingImageButton(Context context) {
        super(context);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

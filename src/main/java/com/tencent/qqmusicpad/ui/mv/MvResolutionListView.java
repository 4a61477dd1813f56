/*
 * A ListView subclass that adds only the two-argument constructor that XML inflation calls.
 */
package com.tencent.qqmusicpad.ui.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MvResolutionListView extends ListView {
    public MvResolutionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Holds the name, listener count, image and divider views of a rank item, which ViewMapUtil fills
 * from the class and field ViewMapping ids.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@ViewMapping(2130903218)
public class MusicHallRankHolder {
    @ViewMapping(2131231650)
    public View mRadioRankLine;
    @ViewMapping(2131231647)
    public TextView mRadioRankListeners;
    @ViewMapping(2131231645)
    public ImageView mRadioRankImage;
    @ViewMapping(2131231646)
    public TextView mRadioRankName;
}

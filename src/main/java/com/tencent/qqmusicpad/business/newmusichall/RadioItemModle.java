/*
 * Describes one radio list row: a category title when mType is 0, or a station when mType is 1,
 * whose mState is 1 loading, 2 idle or 3 playing.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.RadioItem;

public class RadioItemModle {
    public static final int RADIO_INFO_TYPE = 1;
    public static final int RADIO_LOAD_STATE = 1;
    public static final int RADIO_NORMAL_STATE = 2;
    public static final int RADIO_PLAY_STATE = 3;
    public static final int RADIO_TITLE_TYPE = 0;
    public RadioItem mRadioItem;
    public String mTitle = null;
    public int mType = 0;
    public int mColor = -14829473;
    public int mState = 2;
    public boolean isFirstTitle = false;
}

/*
 * Holds the views of one radio station row. The class annotation names the row layout and each
 * field's annotation names a view id; RadioListAdapter gets it through ViewMapUtil.viewMapping,
 * tags the row with it and fills it in initView.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

@ViewMapping(R.layout.music_hall_radio_rank_item)
public class MusicHallRadioHolder {
    @ViewMapping(R.id.radio_flag)
    public ImageView mRadioFlag;
    /**
     * Shown in place of mRadioFlag while the row's station is in the loading state 1.
     */
    @ViewMapping(R.id.radio_flag_progress)
    public ProgressBar mRadioProgress;
    @ViewMapping(R.id.radio_rank_image)
    public ImageView mRadioRankImage;
    @ViewMapping(R.id.radio_rank_line)
    public View mRadioRankLine;
    @ViewMapping(R.id.radio_rank_listeners)
    public TextView mRadioRankListeners;
    @ViewMapping(R.id.radio_rank_name)
    public TextView mRadioRankName;
}

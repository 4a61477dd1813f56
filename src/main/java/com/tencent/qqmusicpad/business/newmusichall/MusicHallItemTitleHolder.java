/*
 * Holds the views of a music hall section title row, with no logic of its own. The class is mapped
 * to the y_item_title layout, and each public field is bound by ViewMapping to a view id inside
 * that layout.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

@ViewMapping(R.layout.y_item_title)
public class MusicHallItemTitleHolder
{

  /**
   * Bound to the view with id lable.
   */
  @ViewMapping(R.id.lable)
  public View mBottomLine;

  @ViewMapping(R.id.flag_view)
  public View mFlagView;

  @ViewMapping(R.id.marginTopView)
  public View mMarginTopView;

  @ViewMapping(R.id.more_layout)
  public LinearLayout mMoreBtn;

  @ViewMapping(R.id.more_text)
  public TextView mMoreText;

  @ViewMapping(R.id.select_btn)
  public LinearLayout mSelectBtn;

  @ViewMapping(R.id.more_txt_more_info)
  public TextView mTitleInfoText;

  @ViewMapping(R.id.more_text_title)
  public TextView mTitleText;
}

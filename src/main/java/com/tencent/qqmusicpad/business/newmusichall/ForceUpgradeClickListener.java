/*
 * Starts an app upgrade when the force-upgrade layout is tapped. The download URL comes from the
 * UpgradeInfo held by AppContainer, and the download runs through the hosting BaseActivity.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.upgrade.UpgradeInfo;

class ForceUpgradeClickListener
  implements View.OnClickListener
{
  final MusicHallsView this$0;

  ForceUpgradeClickListener(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void onClick(View paramView)
  {
    // Clicks from any view other than mLyForceUpGrade are ignored.
    if (paramView == this.this$0.mLyForceUpGrade)
    {
      String str = ((UpgradeInfo)AppContainer.getInstance(33)).getDownloadUrl();
      // A null or empty URL shows a toast instead of starting the upgrade.
      if ((str != null) && (str.length() > 0))
        ((BaseActivity)this.this$0.mContext).upgradeFromUrl(str);
      else
        ToastUtil.show((BaseActivity)this.this$0.mContext, 0, 2131493552);
    }
  }
}

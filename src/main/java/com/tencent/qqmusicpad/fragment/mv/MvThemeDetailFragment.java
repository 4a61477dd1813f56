/*
 * Shows one MV theme: a header with cover, name and description, above a single MV list child with
 * no tab bar. initData reads the title, item position and list type from the bundle and builds the
 * loader. resetData turns the first response into an MvFolderInfo and cover URL. The child is kept
 * in listFragment so the header's repeat button can open the player on its MVs from the first one.
 */
package com.tencent.qqmusicpad.fragment.mv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.CgiConfig;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;

import java.util.ArrayList;

public class MvThemeDetailFragment extends BaseDetailFragment
{
  private View topView = null;
  private SimpleDraweeView titleBgImage;
  private SimpleDraweeView coverImage;
  private TextView themeName;
  private TextView themeDetailInfo;
  private LinearLayout repeatLayout;
  /**
   * 35% of the screen width, clamped by getTopHeight to 260–340dp; e.g. a 600 px wide screen at
   * density 1 gives 210 px, which is raised to 260 px.
   */
  private int topHeight = (int)(0.35D * ScreenConfig.getScreenWidth());
  private MvFolderInfo folderInfo;
  private String coverUrl;
  private String title = "";
  private int itemPosition;
  private int listType;
  /**
   * Created by clearTabs and null until then, which the repeat click checks for.
   */
  MvThemeDetailListFragment listFragment;

  @Override
  protected void resetData()
  {
    if (this.dataLoader != null)
    {
      ArrayList<Response> responses = this.dataLoader.getResponses();
      if ((responses != null) && (responses.size() > 0))
      {
        // Only the first response is read, and it must be MvThemeData; a null entry leaves
        // folderInfo and coverUrl unchanged.
        MvThemeData themeData = (MvThemeData)responses.get(0);
        if (themeData != null)
        {
          this.folderInfo = new MvFolderInfo(themeData.getTitle(), themeData.getDescription());
          this.coverUrl = themeData.getCoverUrl();
        }
      }
    }
  }

  @Override
  protected void initTabViews()
  {
    this.topTitle.setText(this.title);
    // The tab bar is hidden because clearTabs adds its one child without a tab.
    setTabsVisible(false);
  }

  @Override
  protected void clearTabs()
  {
    this.listFragment = new MvThemeDetailListFragment();
    this.listFragment.markAsChild();
    addFragmentWithoutTab(this.listFragment);
  }

  // Keeps the header height between 260dp and 340dp
  private int getTopHeight()
  {
    if (this.topHeight / ScreenConfig.getDensity() < 260.0F) {
      this.topHeight = (int)(260.0F * ScreenConfig.getDensity());
    }
    if (this.topHeight / ScreenConfig.getDensity() > 340.0F) {
      this.topHeight = (int)(340.0F * ScreenConfig.getDensity());
    }
    return this.topHeight;
  }

  @Override
  protected View createBodyView()
  {
    // The header is inflated and sized once; bindTopViewData runs on every call and does nothing
    // until folderInfo is set.
    if ((this.topView == null) && (getHostActivity() != null))
    {
      this.topView = getHostActivity().getLayoutInflater().inflate(R.layout.mv_theme_top_view, null);

      this.titleBgImage = ((SimpleDraweeView)this.topView.findViewById(R.id.fragment_normal_mv_theme_title_bg_content_image));
      this.coverImage = ((SimpleDraweeView)this.topView.findViewById(R.id.mv_theme_image));
      this.themeName = ((TextView)this.topView.findViewById(R.id.mv_theme_name));
      this.repeatLayout = ((LinearLayout)this.topView.findViewById(R.id.repeat_lay));
      this.themeDetailInfo = ((TextView)this.topView.findViewById(R.id.mv_theme_detail_info));
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.topView.getLayoutParams();
      if (layoutParams == null)
        layoutParams = new RelativeLayout.LayoutParams(-1, getTopHeight());
      layoutParams.width = -1;
      layoutParams.height = getTopHeight();
      this.topView.setLayoutParams(layoutParams);
    }
    bindTopViewData();
    return this.topView;
  }

  private void bindTopViewData()
  {
    if ((this.folderInfo == null) || (getHostActivity() == null))
      return;
    loadCoverImages();
    this.themeName.setText(this.folderInfo.getName());
    // The description is shown as-is, with no "|" replacement.
    this.themeDetailInfo.setText(this.folderInfo.getSubtitle());
    this.repeatLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Does nothing before clearTabs has made the child, or while the child has no MVs;
        // otherwise opens the player at index 0 with the whole list and this theme's folder info.
        if (MvThemeDetailFragment.this.listFragment == null)
          return;
        if ((MvThemeDetailFragment.this.listFragment.getItems() == null) || (MvThemeDetailFragment.this.listFragment.getItems().size() == 0))
          return;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", MvThemeDetailFragment.this.listFragment.getItems());
        bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);
        bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", MvThemeDetailFragment.this.folderInfo);
        Intent intent = new Intent(MvThemeDetailFragment.this.getHostActivity(), MVPlayerActivity.class);
        intent.putExtras(bundle);
        MvThemeDetailFragment.this.getHostActivity().gotoActivity(intent, 2);
      }
    });
  }

  private void loadCoverImages()
  {
    // A null cover URL skips both loads; the background is requested resized to screen width by
    // the clamped header height.
    if (this.coverUrl != null)
    {
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(this.coverUrl, this.coverImage);
      ((ImageLoader)AppContainer.getInstance(2)).loadResizedImage(this.coverUrl, this.titleBgImage, ScreenConfig.getScreenWidth(), getTopHeight());
    }
  }

  @Override
  protected void onAccountChanged()
  {
  }

  @Override
  protected void initData(Bundle bundle)
  {
    // The bundle must be non-null; an empty title falls back to a fixed default, and the item
    // position and list type are passed to the loader along with the MV list URL.
    this.title = bundle.getString("mv_list_title");
    this.title = (TextUtils.isEmpty(this.title) ? "MV精选" : this.title);
    this.itemPosition = bundle.getInt("mv_list_item");
    this.listType = bundle.getInt("mv_list_type");
    this.dataLoader = new MvThemeDataLoader(getHostActivity(), this.messageHandler, CgiConfig.MV_LIST.getUrl(), this.itemPosition, this.listType);
  }

  @Override
  protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder emptyViewHolder)
  {
    return false;
  }

  @Override
  protected void releaseViews()
  {
  }
}

/*
 * Shows an MV package page: a header with cover, name and description, above one tab per section
 * of the package. initData picks the title and creates the loader for the requested item position.
 * resetData turns the first response into an MvFolderInfo and cover URL, and clearTabs builds a
 * list child per tab from the same response. The header's repeat button opens the player on the
 * current tab's MVs from the start.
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
import com.tencent.qqmusicpad.business.online.response.MvPackageResponse;
import com.tencent.qqmusicpad.business.online.response.MvPackageTabParser;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Vector;

public class MvPackageFragment extends BaseDetailFragment
{
  private MvFolderInfo folderInfo;
  /**
   * Set by resetData; clearTabs reads its tabs, so a response must have arrived first.
   */
  MvPackageResponse packageData;
  private View topView = null;
  private TextView packageName;
  private TextView packageDetailInfo;
  private SimpleDraweeView packageImage;
  private SimpleDraweeView titleBgImage;
  /**
   * Starts at 35% of the screen width and is clamped by getTopHeight; e.g. 2048 px at density 2
   * gives 716 px, which is 358dp, so it becomes 680 px.
   */
  private int topHeight = (int)(0.35D * ScreenConfig.getScreenWidth());
  private LinearLayout repeatLayout;
  private String coverUrl;
  private String title = "";
  private int itemPosition;

  @Override
  protected void resetData()
  {
    if (this.dataLoader != null)
    {
      ArrayList<Response> responses = this.dataLoader.getResponses();
      if ((responses != null) && (responses.size() > 0))
      {
        // Only the first response is used, and it must be an MvPackageResponse; the folder info
        // built here is shown in the header and passed to the player.
        this.packageData = ((MvPackageResponse)responses.get(0));
        if (this.packageData != null)
        {
          this.folderInfo = new MvFolderInfo(this.packageData.getTitle(), this.packageData.getDescription());
          this.coverUrl = this.packageData.getCoverUrl();
        }
      }
    }
  }

  @Override
  protected void initTabViews()
  {
    this.topTitle.setText(this.title);
  }

  @Override
  protected void clearTabs()
  {
    Vector<String> tabItems = this.packageData.getTabItems();
    int i = 0;
    // Runs getTabCount times and reads tabItems at each index, so the count must not exceed the
    // vector's size.
    while (i < this.packageData.getTabCount())
    {
      MvPackageDetailListFragment fragment = new MvPackageDetailListFragment();
      MvPackageTabParser tabParser = new MvPackageTabParser();
      tabParser.parse(tabItems.get(i));
      Vector<String> items = tabParser.getItems();
      // Every tab child gets "is_first_fragment" set to true, reusing any arguments it already
      // had.
      Bundle arguments = fragment.getArguments();
      if (arguments == null)
        arguments = new Bundle();
      arguments.putBoolean("is_first_fragment", true);
      fragment.setArguments(arguments);
      // The parsed item strings go straight to the child, which parses each one again into a row
      // when it loads.
      fragment.collectSongs(items);
      fragment.markAsChild();
      // The tab label comes from the parsed tab title; the string resource passed is the empty
      // one.
      addTab(R.string.empty_string, tabParser.getTitle(), fragment);
      ++i;
    }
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
    // Inflated and sized once; every call rebinds, which does nothing until resetData has set
    // folderInfo.
    if ((this.topView == null) && (getHostActivity() != null))
    {
      this.topView = getHostActivity().getLayoutInflater().inflate(R.layout.mv_theme_top_view, null);

      this.titleBgImage = ((SimpleDraweeView)this.topView.findViewById(R.id.fragment_normal_mv_theme_title_bg_content_image));
      this.packageImage = ((SimpleDraweeView)this.topView.findViewById(R.id.mv_theme_image));
      this.packageName = ((TextView)this.topView.findViewById(R.id.mv_theme_name));
      this.repeatLayout = ((LinearLayout)this.topView.findViewById(R.id.repeat_lay));
      this.packageDetailInfo = ((TextView)this.topView.findViewById(R.id.mv_theme_detail_info));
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
    this.packageName.setText(this.folderInfo.getName());
    // Each "|" in the description becomes a line break, so a description of "a|b" shows on two
    // lines.
    this.packageDetailInfo.setText(this.folderInfo.getSubtitle().replace("|", "\n"));
    this.repeatLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The cast holds because clearTabs adds only MvPackageDetailListFragment children; a
        // missing child or an empty list makes the tap do nothing.
        MvPackageDetailListFragment currentChildFragment = (MvPackageDetailListFragment)MvPackageFragment.this.getCurrentChildFragment();
        if (currentChildFragment == null)
          return;
        if ((currentChildFragment.getItems() == null) || (currentChildFragment.getItems().size() == 0))
          return;
        Bundle bundle = new Bundle();
        // The player gets the current tab's whole MvInfo list, starts at index 0, and receives the
        // package's folder info.
        bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", currentChildFragment.getItems());
        bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);
        bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", MvPackageFragment.this.folderInfo);
        Intent intent = new Intent(MvPackageFragment.this.getHostActivity(), MVPlayerActivity.class);
        intent.putExtras(bundle);
        MvPackageFragment.this.getHostActivity().gotoActivity(intent, 2);
      }
    });
  }

  private void loadCoverImages()
  {
    // Without a cover URL, both images keep their inflated state.
    if (this.coverUrl != null)
    {
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(this.coverUrl, this.packageImage);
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
    // The bundle must be non-null; an empty or missing title falls back to a fixed default.
    this.title = bundle.getString("mv_package_title");
    this.title = (TextUtils.isEmpty(this.title) ? "选秀节目" : this.title);
    this.itemPosition = bundle.getInt("mv_package_item");
    this.dataLoader = new com.tencent.qqmusicpad.fragment.mv.MvPackageDataLoader(getHostActivity(), this.messageHandler, CgiConfig.MV_PACKAGE.getUrl(), this.itemPosition);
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

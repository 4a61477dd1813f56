/*
 * Shows one creator's music genes as circles: a large one in the middle of the layout and the rest
 * in the remaining slots of nine around it, each opening a music operation screen when tapped. The
 * gene strings come either from creator info looked up through an intent extra or, when that has
 * none, from a GeneHomeOnlineList that reports back through mHandler, and every such message ends
 * in refreshView. refreshView parses the strings into mGeneList and, once the layout has been
 * measured, runs initGenePosition, getGeneViewBg and getGeneView in that order. A 30-second
 * timeout handler and views inflated from ViewStubs switch the screen between loading, load-error,
 * no-network and IP-forbidden states.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.processing.ImageProcessor;
import com.tencent.image.processing.circle.CircleOptions;
import com.tencent.image.options.GeneAlphaCircle;
import com.tencent.image.options.GeneBgBlur;
import com.tencent.image.options.GeneOptionA;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.gene.GeneInfo;
import com.tencent.qqmusicpad.business.gene.GeneUtils;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.creator.GeneCreatorInfo;
import com.tencent.qqmusicpad.business.online.creator.GeneInfoManager;
import com.tencent.qqmusicpad.business.online.list.GeneHomeOnlineList;
import com.tencent.qqmusicpad.business.online.operation.GeneOperationData;
import com.tencent.qqmusicpad.business.online.protocol.GeneListResult;
import com.tencent.qqmusicpad.business.online.protocol.GeneParser;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Extends ModelMusicActivity and answers its song and folder hooks with false or null, since this
 * screen shows genes rather than a song list.
 */
public class GeneActivity extends ModelMusicActivity
{
  public static final String INTENT_KEY_OBJECT_KEY = "INTENT_KEY_OBJECT_KEY";
  /**
   * The what code of the single message the timeout handler acts on; showloading arms it, while
   * stoploading and each show*Error method cancel it.
   */
  private static final int LOADING_TIMEOUT_MSG = -1;
  /**
   * Seven-digit pi used for the random start angle and the sector widths; the literals 6.2831852
   * and 1.5707963 further down equal 2*PI and PI/2 of this value, so with two sectors the
   * half-width PI/2 compares equal to 1.5707963.
   */
  private static final double PI = 3.1415926D;
  private static final String TAG = "GeneActivity";
  private TextView mErrorDesc;
  private ImageView mErrorImg;
  private TextView mErrorTitle;
  /**
   * Set from GeneUtils.isMaster(mQQ) in onCreate; only when true does initView show and wire the
   * share button.
   */
  private boolean mIsMaster = false;
  private RelativeLayout mGeneLayout;
  private View mLoadErrorView;
  private long mQQ;
  private String mQQName = "";
  private View mIpForbidenView;
  /**
   * Raw gene strings handed over with the creator info; when non-null, refreshView uses them and
   * onCreate starts no network load.
   */
  private ArrayList<String> geneListArrayList = null;
  private View mLoadingView;
  /**
   * Retry action shared by the empty view and the IP-forbidden view: hides the genes, shows the
   * spinner with a fresh timeout, reloads from the network and hides every error view.
   */
  private View.OnClickListener mErrorClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramView)
    {
      GeneActivity.this.mGeneLayout.setVisibility(View.GONE);
      GeneActivity.this.showloading();
      GeneActivity.this.myGeneHomeOnlineList.loadData();
      GeneActivity.this.stopLoadError();
      GeneActivity.this.stopNetError();
      GeneActivity.this.stopIpForbitError();
    }
  };

  /**
   * Capped in onCreate to 0.5% of the shorter screen side, so it never exceeds its starting value
   * of 4.
   */
  private int whiteCircleDepth = 4;

  /**
   * Gap in pixels between the centre gene and the pivot circle used for sector placement; any
   * value of zero or less makes initGenePosition use 6.
   */
  private double marginToCenterGene = -1.0D;
  /**
   * Fires 30 seconds after showloading unless the spinner was stopped or an error shown first, and
   * then replaces the spinner with the load-error view.
   */
  private Handler mTimeoutHandler = new Handler()
  {
    @Override
    public void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      // -1 is the only what value acted on; other messages are ignored.
      if (paramMessage.what == -1)
      {
        GeneActivity.this.stoploading();
        GeneActivity.this.stopIpForbitError();
        GeneActivity.this.stopNetError();
        GeneActivity.this.showLoadError();
      }
    }
  };

  /**
   * Created in onCreate with mHandler, so its load results return to this activity as messages to
   * that handler.
   */
  private GeneHomeOnlineList myGeneHomeOnlineList = null;

  /**
   * Placeholder for picture genes while their image loads; built lazily once in getGeneView and
   * reused on later refreshes.
   */
  private Bitmap mDefaultColorfulBitmap = null;

  /**
   * Top margin of the background ring before the first placement; cached so each initGenePosition
   * call subtracts the header height from the original value, e.g. base 200 and header 100 give
   * 100 every time rather than 100, then 0, then -100.
   */
  private Integer mBgRoundBaseTopMargin = null;
  public GeneOptionA mGeneOptionA = new GeneOptionA();
  /**
   * Picture views in the order getGeneView filled them; a tapped view's index in this list is used
   * as the index into mGeneList.
   */
  private ArrayList<ImageView> mPicViewList = new ArrayList();
  /**
   * Nine slot ids each for picture, text and container; index 0 is the centre gene and 1 to 8 are
   * the surrounding ones, so the three arrays must stay in the same order.
   */
  private static Integer[] parsePicIds = { R.id.gene1_pic, R.id.gene2_pic, R.id.gene3_pic, R.id.gene4_pic, R.id.gene5_pic, R.id.gene6_pic, R.id.gene7_pic, R.id.gene8_pic, R.id.gene9_pic };
  private static Integer[] parseTextIds = { R.id.gene1_text, R.id.gene2_text, R.id.gene3_text, R.id.gene4_text, R.id.gene5_text, R.id.gene6_text, R.id.gene7_text, R.id.gene8_text, R.id.gene9_text };
  private static Integer[] parseGeneViewIds = { R.id.gene_view1, R.id.gene_view2, R.id.gene_view3, R.id.gene_view4, R.id.gene_view5, R.id.gene_view6, R.id.gene_view7, R.id.gene_view8, R.id.gene_view9 };
  private String mCreatorAvatarUrl = "";
  private List<GeneInfo> mGeneList = new ArrayList();
  /**
   * Every message, whatever its what value, leads to refreshView, which reads the list's results
   * itself.
   */
  private Handler mHandler = new Handler()
  {
    @Override
    public void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      switch (paramMessage.what)
      {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
          GeneActivity.this.refreshView();
          break;
        default:
          GeneActivity.this.refreshView();
          break;
      }
    }
  };

  /**
   * Opens MusicOperationActivity with no operation data when getOperationActivity returns an
   * intent, then finishes this screen in every case.
   */
  private void doBackOperation()
  {
    Intent localIntent = getOperationActivity(null, MusicOperationActivity.class);
    if (localIntent != null)
      gotoActivity(localIntent);
    finish();
  }

  @SuppressLint({"NewApi"})
  private void getGeneViewBg(View paramView)
  {
    // The default drawable is set first; the loader then gets the first gene's picture url,
    // blurred through GeneBgBlur, with -1 as placeholder.
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.gene_bg_pic);
    localImageView.setBackgroundResource(R.drawable.gene_bg_default);
    // Replaces mGeneList with its sorted form; getGeneView runs right after this in the layout
    // listener, so slot contents, click lookups and this background all follow the sorted order.
    this.mGeneList = GeneUtils.sortGeneList(this.mGeneList);
    String str = "";
    if ((this.mGeneList != null) && (this.mGeneList.size() > 0))
      str = ((GeneInfo)this.mGeneList.get(0)).picUrl;
    ((ImageLoader)AppContainer.getInstance(2)).loadImage(str, localImageView, -1, new GeneBgBlur());
  }

  /**
   * Returns an angle drifted at random from paramDouble4 by up to paramDouble3 minus
   * asin(paramDouble1 / paramDouble2), or paramDouble4 itself when no drift fits.
   */
  private double getRandomDriftRadian(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6)
  {
    double d;
    if (paramDouble2 > 0.0D)
    {
      // When paramDouble1 exceeds paramDouble2, Math.asin returns NaN, the range test below fails
      // and the base angle is returned.
      double range = paramDouble3 - Math.asin(paramDouble1 / paramDouble2);
      if (range > 0.0D)
      {
        // The drift direction follows the parity of the current millisecond.
        if (0L == System.currentTimeMillis() % 2L)
          d = paramDouble4 + Math.random() * range;
        else
          d = paramDouble4 - Math.random() * range;
        // The drifted angle is kept only if the point at distance paramDouble2, with paramDouble1
        // of clearance, stays within half of paramDouble5 horizontally and half of paramDouble6
        // vertically.
        if (!(Math.abs(Math.cos(d)) * paramDouble2 > paramDouble5 / 2.0D - paramDouble1) && !(paramDouble2 * Math.abs(Math.sin(d)) > paramDouble6 / 2.0D - paramDouble1))
          return d;
      }
    }
    d = paramDouble4;
    return d;
  }

  private void inflateEmptyView()
  {
    if (this.mLoadErrorView == null)
    {
      // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the inflated
      // view and its children are cached on first use.
      this.mLoadErrorView = ((ViewStub)findViewById(R.id.viewstub_empty_view)).inflate();
      this.mErrorImg = ((ImageView)this.mLoadErrorView.findViewById(R.id.list_empty_image));
      this.mErrorTitle = ((TextView)this.mLoadErrorView.findViewById(R.id.list_empty_mainTitle));
      this.mErrorDesc = ((TextView)this.mLoadErrorView.findViewById(R.id.list_empty_desc));
    }
    // The retry listener is attached on every call, not only on the first inflation.
    this.mLoadErrorView.findViewById(R.id.rly_empty_layout).setOnClickListener(this.mErrorClickListener);
  }

  private void inflateIPForbiddenView()
  {
    if (this.mIpForbidenView == null)
    {
      // Inflated once for the same ViewStub reason as the empty view; here the listener is set
      // only at inflation.
      this.mIpForbidenView = ((ViewStub)findViewById(R.id.viewstub_ip_forbidden_view)).inflate();
      this.mIpForbidenView.setOnClickListener(this.mErrorClickListener);
    }
  }

  private void initView()
  {
    try
    {
      this.mGeneLayout = ((RelativeLayout)findViewById(R.id.gene_relative_layout));
      View localView = findViewById(R.id.genelayout);
      if (localView != null)
      {
        localView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View paramView)
          {
            if (GeneActivity.this.mHandler != null)
              GeneActivity.this.doBackOperation();
          }
        });
        // The default cover is the placeholder while the creator avatar loads.
        Bitmap localBitmap = CoverBitmapCache.getDefaultBitmap();
        ImageView localImageView1 = (ImageView)localView.findViewById(R.id.gene_face);
        ((ImageLoader)AppContainer.getInstance(2)).loadImage(this.mCreatorAvatarUrl, localImageView1, localBitmap, this.mGeneOptionA);
        // The header shows the creator's name followed by the gene_someone string.
        String str = getString(R.string.gene_someone);
        ((TextView)localView.findViewById(R.id.gene_qqname)).setText(this.mQQName + str);
        final ImageView localImageView2 = (ImageView)localView.findViewById(R.id.share_button);
        // Only the master gets a visible share button; for others it is GONE and takes no space.
        if (this.mIsMaster)
        {
          localImageView2.setVisibility(View.VISIBLE);
          localImageView2.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View paramView)
            {
              new ClickStatistics(8036);
              View logoView = GeneActivity.this.mGeneLayout.findViewById(R.id.share_qqmusic_logo);
              // The share button is hidden and the logo shown only for the duration of
              // shareGeneView, so the layout passed to it carries the logo and not the button;
              // both are restored afterwards.
              localImageView2.setVisibility(View.INVISIBLE);
              logoView.setVisibility(View.VISIBLE);
              GeneUtils.shareGeneView(GeneActivity.this, GeneActivity.this.mGeneLayout);
              logoView.setVisibility(View.INVISIBLE);
              localImageView2.setVisibility(View.VISIBLE);
            }
          });
        }
        else
        {
          localImageView2.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException);
    }
  }

  private void refreshView() {
    try {
      // Stays hidden until one of the branches below has genes to show.
      this.mGeneLayout.setVisibility(View.GONE);
      boolean bool;
      // IP-forbidden status is read only while the player service is connected; any failure in the
      // lookup counts as not forbidden.
      if (PlayerServiceManager.isConnected())
      {
        try
        {
          bool = ((SessionManager)ManagerRegistry.getInstance(13)).isIpForbidden();
        }
        catch (Exception localException)
        {
          MLog.e("GeneActivity", localException);
          bool = false;
        }
      }
      else
      {
        bool = false;
      }
      // Genes handed in with the creator info take priority over network results.
      if (this.geneListArrayList != null) {
        this.mGeneLayout.setVisibility(View.VISIBLE);
        // Genes are parsed and placed only for a positive creator id; onCreate sets -1 when no
        // creator info was found.
        if (0L < this.mQQ)
        {
          if (this.geneListArrayList.size() > 0)
          {
            if (this.mGeneList != null)
              this.mGeneList.clear();
            // Each string goes through a fresh GeneParser; entries without a GeneInfo or with an
            // empty name are dropped, so mGeneList can be shorter than the raw list.
            Iterator<String> localIterator2 = this.geneListArrayList.iterator();
            while (localIterator2.hasNext())
            {
              String str = localIterator2.next();
              GeneParser localGeneParser = new GeneParser();
              localGeneParser.parse(str);
              GeneInfo localGeneInfo = localGeneParser.getGeneInfo();
              if ((localGeneInfo != null) && (localGeneInfo.name.length() > 0) &&
                (this.mGeneList != null))
                this.mGeneList.add(localGeneInfo);
            }
          }
          // Placement needs measured sizes, which are zero before layout, so the work waits for
          // the next global layout; the listener removes itself after its first run so later
          // relayouts do not reshuffle the genes.
          this.mGeneLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
          {
            @Override
            public void onGlobalLayout()
            {
              // Order matters: initGenePosition sizes the slots and hides unused ones,
              // getGeneViewBg sorts mGeneList, and getGeneView then fills the slots from the
              // sorted list.
              GeneActivity.this.initGenePosition(GeneActivity.this.mGeneLayout, true);
              GeneActivity.this.getGeneViewBg(GeneActivity.this.mGeneLayout);
              GeneActivity.this.getGeneView(GeneActivity.this.mGeneLayout);
              GeneActivity.this.mGeneLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
          });
        }
        // The avatar is reloaded on each refresh with a new GeneOptionA.
        View localView2 = findViewById(R.id.genelayout);
        Bitmap localBitmap2 = CoverBitmapCache.getDefaultBitmap();
        ImageView localImageView2 = (ImageView)localView2.findViewById(R.id.gene_face);
        ((ImageLoader)AppContainer.getInstance(2)).loadImage(this.mCreatorAvatarUrl, localImageView2, localBitmap2, new GeneOptionA());
        stoploading();
        stopLoadError();
        stopNetError();
        stopIpForbitError();
      }
      else
      {
        // Network path: only the first result's gene list is used.
        if (this.myGeneHomeOnlineList != null)
        {
          ArrayList<GeneListResult> localList = this.myGeneHomeOnlineList.getResults();
          if ((localList != null) && (localList.size() > 0))
          {
            this.mGeneLayout.setVisibility(View.VISIBLE);
            Vector<String> localVector = ((GeneListResult)localList.get(0)).getGeneList();
            // A null vector or a non-positive id still shows the layout and header but places no
            // genes.
            if ((localVector != null) && (0L < this.mQQ))
            {
              if ((localVector.size() > 0) && (this.mGeneList != null))
              {
                this.mGeneList.clear();
                Iterator<String> localIterator1 = localVector.iterator();
                while (localIterator1.hasNext())
                {
                  String str = localIterator1.next();
                  GeneParser localGeneParser = new GeneParser();
                  localGeneParser.parse(str);
                  GeneInfo localGeneInfo = localGeneParser.getGeneInfo();
                  if ((localGeneInfo != null) && (localGeneInfo.name.length() > 0))
                    this.mGeneList.add(localGeneInfo);
                }
              }
              // Same deferred placement as in the intent path above.
              this.mGeneLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  GeneActivity.this.initGenePosition(GeneActivity.this.mGeneLayout, true);
                  GeneActivity.this.getGeneViewBg(GeneActivity.this.mGeneLayout);
                  GeneActivity.this.getGeneView(GeneActivity.this.mGeneLayout);
                  GeneActivity.this.mGeneLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
              });
            }
            View localView1 = findViewById(R.id.genelayout);
            Bitmap localBitmap1 = CoverBitmapCache.getDefaultBitmap();
            ImageView localImageView1 = (ImageView)localView1.findViewById(R.id.gene_face);
            // The default cover is set directly because this load passes -1 as placeholder.
            localImageView1.setImageBitmap(localBitmap1);
            ((ImageLoader)AppContainer.getInstance(2)).loadImage(this.mCreatorAvatarUrl, localImageView1, -1, new GeneOptionA());
            stoploading();
            stopLoadError();
            stopNetError();
            stopIpForbitError();
            // Returning here skips the error selection below, which is reached only when there are
            // no usable results.
            return;
          }
        }
        // Without results the screen shows, in this priority, the no-network view, the
        // IP-forbidden view, or the spinner.
        if (!NetworkUtil.isConnected()) {
          stoploading();
          stopLoadError();
          showNetError();
          stopIpForbitError();
        } else if (bool) {
          stoploading();
          stopLoadError();
          stopNetError();
          showIpForbitError();
        } else {
          // showloading restarts the 30-second timeout, so each refresh without results waits a
          // full 30 seconds before the load error appears.
          showloading();
          stopLoadError();
          stopNetError();
          stopIpForbitError();
        }
      }
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException);
    }
  }

  private void stopIpForbitError()
  {
    if (this.mIpForbidenView != null)
      this.mIpForbidenView.setVisibility(View.GONE);
  }

  protected void stopLoadError()
  {
    if (this.mLoadErrorView != null)
      this.mLoadErrorView.setVisibility(View.GONE);
  }

  protected void stopNetError()
  {
    if (this.mLoadErrorView != null)
      this.mLoadErrorView.setVisibility(View.GONE);
  }

  private void showIpForbitError()
  {
    // Cancels the pending timeout so it cannot later replace this view with the load error.
    this.mTimeoutHandler.removeMessages(-1);
    inflateIPForbiddenView();
    this.mIpForbidenView.setVisibility(View.VISIBLE);
  }

  protected void showLoadError()
  {
    this.mTimeoutHandler.removeMessages(-1);
    inflateEmptyView();
    this.mLoadErrorView.setVisibility(View.VISIBLE);
    this.mErrorImg.setBackgroundResource(R.drawable.error_common);
    this.mErrorTitle.setText(R.string.online_message_load_failed_data_err_title);
    this.mErrorDesc.setText(R.string.online_message_load_failed_data_err_desc);
  }

  protected void showNetError()
  {
    this.mTimeoutHandler.removeMessages(-1);
    inflateEmptyView();
    this.mLoadErrorView.setVisibility(View.VISIBLE);
    this.mErrorImg.setBackgroundResource(R.drawable.error_no_net);
    this.mErrorTitle.setText(R.string.recognizer_network_error);
    this.mErrorDesc.setText(R.string.online_message_load_failed_net_err_desc);
  }

  protected void showloading()
  {
    this.mTimeoutHandler.removeMessages(-1);
    this.mLoadingView = findViewById(R.id.empty_loading_view);
    this.mLoadingView.setVisibility(View.VISIBLE);
    // The earlier timeout was removed above, so at most one timeout is pending at a time.
    this.mTimeoutHandler.sendEmptyMessageDelayed(-1, 30000L);
  }

  protected void stoploading()
  {
    // The view is looked up again rather than read from mLoadingView, so this works even when
    // showloading has never run.
    this.mLoadingView = findViewById(R.id.empty_loading_view);
    this.mLoadingView.setVisibility(View.GONE);
    this.mTimeoutHandler.removeMessages(-1);
  }

  @Override
  protected void backButtonPressed()
  {
    doBackOperation();
  }

  @Override
  protected boolean deleteSong(SongInfo paramSongInfo, boolean paramBoolean)
  {
    return false;
  }

  @Override
  public boolean finishWhenJump()
  {
    return false;
  }

  @Override
  protected FolderInfo getCurFolderInfo()
  {
    return null;
  }

  protected View getGeneView(View paramView)
  {
    try
    {
      // Rebuilt on each call so click indices match the current slots.
      this.mPicViewList.clear();
      if (this.mDefaultColorfulBitmap == null)
        this.mDefaultColorfulBitmap = GeneUtils.getDefaultBitmap();
      int i;
      // A null list counts as zero genes and the loop below does nothing.
      if (this.mGeneList == null)
        i = 0;
      else
        i = this.mGeneList.size();
      final int geneCount = i;
      for (int j = 0; j < i; j++)
      {
        String str = ((GeneInfo)this.mGeneList.get(j)).picUrl;
        // Slot j holds gene j; a missing picture view skips that gene entirely, its text and click
        // handler included.
        ImageView localImageView = (ImageView)paramView.findViewById(parsePicIds[j].intValue());
        if (localImageView == null)
          continue;
        this.mPicViewList.add(localImageView);
        localImageView.setVisibility(View.VISIBLE);
        // Integer division: a 200-pixel-high view gives 4, a 300-pixel one gives 2 and any view
        // taller than 800 pixels gives 0; it goes to GeneAlphaCircle where the text-only path uses
        // a fixed 4.
        int k = 800 / localImageView.getHeight();
        // Genes without a picture url are drawn as a coloured circle built from their color field
        // at twice the view's size.
        if (TextUtils.isEmpty(str))
        {
          String strText = ((GeneInfo)this.mGeneList.get(j)).color;
          // Built for each text-only gene from its own colour.
          Bitmap pureBitmap = GeneUtils.createBitmap(strText, localImageView.getWidth() * 2, localImageView.getHeight() * 2, Bitmap.Config.ARGB_8888, 1.0F);
          localImageView.setImageBitmap(ImageProcessor.createAlphaCircle(pureBitmap, 4, -2130706433, new CircleOptions(1.0F)));
        }
        else
        {
          ((ImageLoader)AppContainer.getInstance(2)).loadImage(str, localImageView, this.mDefaultColorfulBitmap, new GeneAlphaCircle(k, -2130706433, new CircleOptions(1.0F)));
        }
        // geneCount is captured when the slot is filled; the gene is found by the tapped view's
        // position in mPicViewList.
        localImageView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View paramView) {
            new ClickStatistics(8037);
            int i = GeneActivity.this.mPicViewList.indexOf(paramView);
            MLog.d("GeneActivity", "onClick picview " + i);
            if (geneCount > 0)
            {
              GeneInfo localGeneInfo = (GeneInfo)GeneActivity.this.mGeneList.get(i);
              String str = "#" + localGeneInfo.name;
              // The operation title is the gene name with a leading '#', and setFromGene(true)
              // flags the data before the intent is built.
              GeneOperationData localGeneOperationData = new GeneOperationData(str, GeneActivity.this.mQQ, localGeneInfo, GeneActivity.this.mQQName);
              localGeneOperationData.setFromGene(true);
              Intent localIntent = GeneActivity.this.getOperationActivity(localGeneOperationData, MusicOperationActivity.class);
              if (localIntent != null)
                GeneActivity.this.gotoActivity(localIntent);
            }
          }
        });
        // The name goes through GeneUtils.formatGeneName and into the text view of the same slot.
        String str2 = GeneUtils.formatGeneName(((GeneInfo)this.mGeneList.get(j)).name);
        TextView localTextView = (TextView)paramView.findViewById(parseTextIds[j].intValue());
        localTextView.setText(str2);
        localTextView.setVisibility(View.VISIBLE);
      }
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException.toString());
    }
    return paramView;
  }

  @Override
  public int getSaveUIID() {
    // Same value as the one passed to miniPlayerBar.setActvityIndex in onCreate.
    return 47;
  }

  @Override
  protected SongInfo getSelectedSongInfo() {
    return null;
  }

  // The first gene sits in the middle; the others are placed in sectors around it
  // at a random start angle and a random distance from the center.
  protected void initGenePosition(View paramView, boolean paramBoolean)
  {
    try
    {
      int geneCount;
      if (this.mGeneList == null)
        geneCount = 0;
      else
        geneCount = this.mGeneList.size();
      // With no genes nothing is positioned and every slot keeps its current visibility.
      if (geneCount < 1)
      {
        MLog.d("GeneActivity", "geneCount < 1 ");
        return;
      }
      // Slots past the gene count are hidden; with three genes, slots 3 to 8 go.
      for (int i = geneCount; i < parseGeneViewIds.length; i++)
      {
        View unusedView = paramView.findViewById(parseGeneViewIds[i].intValue());
        if (unusedView != null)
          unusedView.setVisibility(View.GONE);
      }
      // The header's height is taken out of the usable height, and the centre point is the middle
      // of what remains.
      View headerView = paramView.findViewById(R.id.genelayout);
      int widthLayout = paramView.getWidth();
      int heightLayout = paramView.getHeight();
      int headerHeight;
      if (headerView != null)
      {
        headerHeight = headerView.getHeight();
        heightLayout -= headerHeight;
      }
      else
      {
        headerHeight = 0;
      }
      double centerX = widthLayout / 2.0F;
      double centerY = heightLayout / 2.0F;
      int minSide = Math.min(widthLayout, heightLayout);
      // Fifteen percent of the shorter side: a 1000x800 layout with a 100-pixel header gives
      // heightLayout 700, minSide 700 and a centre radius of 105.
      double geneRadiusSize1 = minSide / 10.0D * 3.0D / 2.0D;
      double margin = this.marginToCenterGene <= 0.0D ? 6.0D : this.marginToCenterGene;
      // The first two surrounding genes use sqrt(3)/2 of that, about 90.9 in the example, and
      // later ones sqrt(2)/2 of that, about 64.3.
      double geneRadiusSize2 = Math.sqrt(3.0D) * geneRadiusSize1 / 2.0D;
      double geneRadiusSize3 = Math.sqrt(2.0D) * geneRadiusSize2 / 2.0D;
      // The pivot circle is the centre gene plus the margin, 111 in the example; surrounding genes
      // are kept outside it.
      double pivotRadius = geneRadiusSize1 + margin;
      View centerView = paramView.findViewById(parseGeneViewIds[0].intValue());
      if (centerView != null)
      {
        RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams)centerView.getLayoutParams();
        // The centre gene's diameter is 2*(pivotRadius - margin), 210 in the example, placed at
        // left 395 and top 245 so its middle is the area's middle.
        centerParams.height = centerParams.width = (int)((pivotRadius - margin) * 2.0D);
        centerParams.leftMargin = (int)(centerX - centerParams.width / 2.0D);
        centerParams.topMargin = (int)(centerY - centerParams.height / 2.0D);
      }
      ImageView bgRoundView = (ImageView)paramView.findViewById(R.id.gene_bg_round);
      RelativeLayout.LayoutParams bgRoundParams = (RelativeLayout.LayoutParams)bgRoundView.getLayoutParams();
      // Only the first call records the base margin; later calls reuse it.
      if (this.mBgRoundBaseTopMargin == null)
        this.mBgRoundBaseTopMargin = Integer.valueOf(bgRoundParams.topMargin);
      bgRoundParams.topMargin = this.mBgRoundBaseTopMargin.intValue() - headerHeight;
      bgRoundView.setLayoutParams(bgRoundParams);
      // Each surrounding gene gets its own sector, so with a single gene placement ends after the
      // centre.
      int sectorCount = geneCount - 1;
      if (sectorCount < 1)
      {
        MLog.d("GeneActivity", "geneCount < 2 ");
        return;
      }
      List<Double> centerRadiansList = new ArrayList<>();
      List<Double> maxRadiusList = new ArrayList<>();
      List<Integer> freeSectors = new ArrayList<>();
      double widthD = widthLayout;
      // Seeded from the clock, so each placement starts at a different angle.
      Random localRandom = new Random(System.currentTimeMillis());
      double startRadians = localRandom.nextDouble() * 2.0D * PI;
      // Half of each sector's width: with four surrounding genes it is PI/4, giving four sectors
      // of PI/2.
      double halfSectorRadians = PI / sectorCount;
      // Seeds for the running minimum and maximum of the per-sector radius limits.
      double minRadiusForAll = widthD;
      double maxRadiusForAll = -1.0D;
      for (int k = 0; k < sectorCount; k++)
      {
        freeSectors.add(Integer.valueOf(k));
        // With a start angle of 0 and four sectors the centres are PI/4, 3PI/4, 5PI/4 and 7PI/4.
        double centerRadians = getCenterRadiansByChanelNumber(halfSectorRadians, k, halfSectorRadians, startRadians);
        centerRadiansList.add(Double.valueOf(centerRadians));
        double maxRadius = getMaxGeneRadiusForSpecificSector(widthD, heightLayout, halfSectorRadians, centerRadians, pivotRadius);
        maxRadiusList.add(Double.valueOf(maxRadius));
        if (maxRadius > maxRadiusForAll)
          maxRadiusForAll = maxRadius;
        if (maxRadius < minRadiusForAll)
          minRadiusForAll = maxRadius;
      }
      // If even the roomiest sector cannot hold the first-two size, both sizes shrink: that size
      // to 90% of the roomiest sector's limit and the later size to sqrt(2)/2 of the new value.
      if (geneRadiusSize2 > maxRadiusForAll)
      {
        MLog.e("GeneActivity", "geneRadiusSize2 " + geneRadiusSize2 + " is too large: maxRadiusForAll is " + maxRadiusForAll);
        geneRadiusSize2 = 0.9D * maxRadiusForAll;
        geneRadiusSize3 = Math.sqrt(2.0D) * geneRadiusSize2 / 2.0D;
      }
      // Sector of the first surrounding gene, kept for the opposite placement of the second.
      int firstSector = 0;
      for (int i = 0; i < sectorCount; i++)
      {
        View geneView = paramView.findViewById(parseGeneViewIds[i + 1].intValue());
        int sector;
        double geneRadiusSize;
        if (i == 0)
        {
          // When that size fits in every sector, the first surrounding gene may take any sector.
          if (geneRadiusSize2 < minRadiusForAll)
          {
            sector = ((Integer)freeSectors.get(localRandom.nextInt(freeSectors.size()))).intValue();
          }
          else
          {
            // Otherwise the sector is sectorCount/4 or the one after it, e.g. 1 or 2 for four
            // sectors; on an even millisecond it becomes sectorCount/2 instead, because
            // firstSector is still 0 here.
            sector = (localRandom.nextInt(2) + sectorCount / 4) % sectorCount;
            if (System.currentTimeMillis() % 2L == 0L)
            {
              MLog.e("GeneActivity", "@@@@ i is " + i + " mRandom.nextBoolean is true");
              sector = (firstSector + sectorCount / 2) % sectorCount;
            }
          }
          // Chosen sectors leave freeSectors so no two genes share one, and later genes draw only
          // from what is left.
          freeSectors.remove(freeSectors.indexOf(Integer.valueOf(sector)));
          firstSector = sector;
          geneRadiusSize = geneRadiusSize2;
        }
        else if (i == 1)
        {
          // The second gene goes to the sector opposite the first one.
          sector = (sectorCount / 2 + firstSector) % sectorCount;
          freeSectors.remove(freeSectors.indexOf(Integer.valueOf(sector)));
          geneRadiusSize = geneRadiusSize2;
        }
        else
        {
          // Third and later genes take a random remaining sector at the smaller size.
          sector = ((Integer)freeSectors.get(localRandom.nextInt(freeSectors.size()))).intValue();
          freeSectors.remove(freeSectors.indexOf(Integer.valueOf(sector)));
          geneRadiusSize = geneRadiusSize3;
        }
        double centerRadians = ((Double)centerRadiansList.get(sector)).doubleValue();
        double radius = ((Double)maxRadiusList.get(sector)).doubleValue();
        // The radius used is the smaller of the gene size and the sector's limit, so an oversized
        // gene shrinks to fit its sector.
        if (geneRadiusSize > radius)
          MLog.e("GeneActivity", "@@@@ i is " + i + " geneRadiusSize " + geneRadiusSize + " is too large.");
        else
          radius = geneRadiusSize;
        // The minimum distance from the centre keeps the circle clear of the pivot circle and, for
        // sectors narrower than a half-plane, inside the sector's wedge.
        double minDisToPivot = getMinDisToPivot(pivotRadius, radius, halfSectorRadians);
        double heightD = heightLayout;
        // getMaxDisToPivot gives the distance along the sector's centre line at which the circle
        // would touch the area's edge.
        double randomDisToPivot = getRandomDisToPivot(minDisToPivot, getMaxDisToPivot(widthD, heightD, radius, centerRadians));
        // A random distance shorter than radius plus pivotRadius is replaced by exactly that sum.
        double disToPivot = radius + pivotRadius;
        if (randomDisToPivot < disToPivot)
          MLog.e("GeneActivity", "@@@@ i is " + i + " disToPivot " + disToPivot + " is short than geneRadiusSize+geneRadiusSize1 " + disToPivot);
        else
          disToPivot = randomDisToPivot;
        // Centre coordinates come from polar form around the area's middle and are clamped so the
        // circle's right and bottom edges stay inside.
        double geneCenterWidth = getGeneCenterWidth(centerX, widthD, disToPivot, centerRadians, radius);
        double geneCenterHeight = getGeneCenterHeight(centerY, heightD, disToPivot, centerRadians, radius);
        // Margins are the circle's top-left corner; negatives are clamped to 0 and a right
        // overflow pulls the left margin back to width minus the diameter.
        int newLeftMargin = (int)(geneCenterWidth - radius);
        if (newLeftMargin < 0)
        {
          MLog.e("GeneActivity", "@@@@ i is " + i + " and newLeftMargin  < 0");
          newLeftMargin = 0;
        }
        int newTopMargin = (int)(geneCenterHeight - radius);
        if (newTopMargin < 0)
        {
          MLog.e("GeneActivity", "@@@@ i is " + i + " and newTopMargin < 0");
          newTopMargin = 0;
        }
        if (geneCenterWidth + radius > widthD)
        {
          MLog.e("GeneActivity", "@@@@ i is " + i + " and newRightMargin > widthLayout");
          newLeftMargin = (int)(widthD - radius * 2.0D);
        }
        // A bottom overflow is only logged; the top margin keeps its computed value.
        if (geneCenterHeight + radius > heightD)
          MLog.e("GeneActivity", "@@@@ i is " + i + " and newBottomMargin > heightLayout");
        // The container's layout params are edited in place, making it a square of the computed
        // diameter.
        RelativeLayout.LayoutParams geneParams = (RelativeLayout.LayoutParams)geneView.getLayoutParams();
        geneParams.leftMargin = newLeftMargin;
        geneParams.topMargin = newTopMargin;
        geneParams.height = geneParams.width = (int)(radius * 2.0D);
      }
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException);
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.gene_activity);
    super.init();
    try
    {
      setTitle(R.string.gene_title);
      this.miniPlayerBar = ((MiniPlayerBar)findViewById(R.id.musicListBottomBar));
      this.miniPlayerBar.setActvityIndex(47);
      this.myGeneHomeOnlineList = new GeneHomeOnlineList(this.mHandler, ServerUrls.GENE_HOME.getValue());
      // 0.5% of the shorter screen side, truncated: a 600-pixel side gives 3, which replaces 4; a
      // 1200-pixel side gives 6, and 4 is kept.
      int i = Math.min(ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight());
      double d = i;
      int j = (int)(d * 0.005D);
      this.whiteCircleDepth = Math.min(j, this.whiteCircleDepth);
      Intent localIntent = getIntent();
      if (localIntent != null)
      {
        // The extra is an int key for the creator info lookup; it is -1 when absent.
        int k = localIntent.getIntExtra("INTENT_KEY_OBJECT_KEY", -1);
        GeneCreatorInfo localGeneCreatorInfo = ((GeneInfoManager)AppContainer.getInstance(20)).getCreatorInfo(k);
        if (localGeneCreatorInfo != null)
        {
          this.mQQ = localGeneCreatorInfo.qq;
          this.mQQName = localGeneCreatorInfo.qqName;
          this.mCreatorAvatarUrl = localGeneCreatorInfo.avatarUrl;
          this.geneListArrayList = localGeneCreatorInfo.geneList;
        }
        else
        {
          // Without creator info the id is -1, which makes refreshView skip gene parsing.
          this.mQQ = -1L;
          this.geneListArrayList = null;
        }
        this.myGeneHomeOnlineList.setQQ(this.mQQ);
        this.mIsMaster = GeneUtils.isMaster(this.mQQ);
        initView();
        // Hidden with the spinner up until refreshView decides what to show; the intent path
        // refreshes at once and the network path waits for mHandler.
        this.mGeneLayout.setVisibility(View.GONE);
        showloading();
        if (this.geneListArrayList != null)
        {
          refreshView();
          return;
        }
        this.myGeneHomeOnlineList.loadData();
      }
      else
      {
        // With no intent the load error is shown directly and nothing is loaded.
        stoploading();
        showLoadError();
        stopNetError();
        stopIpForbitError();
      }
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    try
    {
      // Pending timeout and list messages are dropped so neither can reach views of a destroyed
      // activity.
      this.mTimeoutHandler.removeCallbacksAndMessages(null);
      this.mHandler.removeCallbacksAndMessages(null);
      // Unregisters the id that onResume registers, but only while the player service is
      // connected.
      if (PlayerServiceManager.isConnected())
        PlayerStateManager.getInstance().unregister(303);
      // Only the reference is dropped; the bitmap is not recycled here.
      if ((this.mDefaultColorfulBitmap != null) && (!this.mDefaultColorfulBitmap.isRecycled()))
        this.mDefaultColorfulBitmap = null;
    } catch (Exception localException) {
      MLog.e("GeneActivity", localException);
    }
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is Android's back key, handled like the back button; 82 is the menu key, always
    // consumed, with the menu shown unless OnlineSearchManager.currentMode is 1.
    if (paramInt == 4)
    {
      doBackOperation();
      return true;
    }
    if (paramInt == 82)
    {
      if (OnlineSearchManager.currentMode == 1)
        return true;
      showMenu();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onPostThemeChanged()
  {
  }

  @Override
  public void onPreThemeChanged()
  {
  }

  @Override
  protected void onResume()
  {
    try
    {
      super.onResume();
      // Registration runs on every resume.
      PlayerStateManager.getInstance().register(303);
    }
    catch (Exception localException)
    {
      MLog.e("GeneActivity", localException);
    }
  }

  private double getCenterRadiansByChanelNumber(double paramDouble1, int paramInt, double paramDouble2, double paramDouble3)
  {
    double d = paramInt;
    // Sector paramInt's centre angle: that many full sector widths plus half a width past the
    // start, wrapped by 6.2831852; with start 0.5 and half-width PI/4, sector 1 is 0.5 + 3PI/4,
    // about 2.856.
    return (paramDouble1 * 2.0D * d + paramDouble2 + paramDouble3) % 6.2831852D;
  }

  private double getGeneCenterWidth(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5)
  {
    // x of the point at distance paramDouble3 along angle paramDouble4 from paramDouble1; a
    // negative x is raised to 0, and a point closer than one radius to the right edge is pulled
    // back to width minus radius.
    double d2 = paramDouble1 + paramDouble3 * Math.cos(paramDouble4);
    if (d2 < 0.0D)
    {
      MLog.e("GeneActivity", "getGeneCenterWidth nowGeneCenterWidth < 0 ");
      d2 = 0.0D;
    }
    if (d2 + paramDouble5 > paramDouble2)
    {
      MLog.e("GeneActivity", "getGeneCenterWidth nowGeneCenterWidth is " + d2 + " and too large than widthLayout " + paramDouble2 + " and geneRadiusSize is " + paramDouble5);
      d2 = paramDouble2 - paramDouble5;
    }
    return d2;
  }

  private double getGeneCenterHeight(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5)
  {
    // Same as getGeneCenterWidth but for y, using sin and the height.
    double d2 = paramDouble1 + paramDouble3 * Math.sin(paramDouble4);
    if (d2 < 0.0D)
    {
      MLog.e("GeneActivity", "getGeneCenterHeight nowGeneCenterHeight < 0 ");
      d2 = 0.0D;
    }
    if (d2 + paramDouble5 > paramDouble2)
    {
      MLog.e("GeneActivity", "getGeneCenterHeight nowGeneCenterHeight is " + d2 + " and too large than heightLayout " + paramDouble2 + " and geneRadiusSize is " + paramDouble5);
      d2 = paramDouble2 - paramDouble5;
    }
    return d2;
  }

  private double getRandomDisToPivot(double paramDouble1, double paramDouble2)
  {
    // When the upper bound is below the lower one, the upper bound is returned unchanged; the
    // caller then raises any distance shorter than radius plus pivotRadius.
    if (paramDouble2 < paramDouble1)
    {
      MLog.e("GeneActivity", "getRandomDisToPivot maxDisToPivot " + paramDouble2 + " is small than minDisToPivot " + paramDouble1);
      return paramDouble2;
    }
    // For example, bounds 100 and 300 give a range of 200 and a result between 200 and 250.
    double d = paramDouble2 - paramDouble1;
    // Pick a distance in the third quarter of the allowed range.
    return d / 4.0D * new Random(System.currentTimeMillis()).nextDouble() + (paramDouble1 + d / 2.0D);
  }

  private double getMinDisToPivot(double paramDouble1, double paramDouble2, double paramDouble3)
  {
    // The floor is pivot plus gene radius; for sectors narrower than PI it rises to
    // radius/sin(half-width), where the circle touches both sector edges. Half-width PI/4 with
    // radius 64.3 gives 90.9, so 111 + 64.3 = 175.3 wins.
    double d = paramDouble1 + paramDouble2;
    if (paramDouble3 < 1.5707963D)
      d = Math.max(d, Math.abs(paramDouble2 / Math.sin(paramDouble3)));
    return d;
  }

  private double getMaxDisToPivot(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4)
  {
    // The distance along angle paramDouble4 at which a circle of radius paramDouble3 first touches
    // a side or the top/bottom edge; 1000x700 with radius 64.3 at PI/4 gives about 616 and 404, so
    // 404.
    return Math.min(Math.abs((paramDouble1 / 2.0D - paramDouble3) / Math.cos(paramDouble4)), Math.abs((paramDouble2 / 2.0D - paramDouble3) / Math.sin(paramDouble4)));
  }

  private double getMaxGeneRadiusForSpecificSector(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5)
  {
    // A half-width of at least 1.5707963 means at most two sectors, bounded only by the area: a
    // circle at distance pivot + r must keep (pivot + r)|cos| + r within width/2, giving r <=
    // (width/2 - pivot|cos|)/(|cos| + 1), and likewise with sin for the height.
    if (paramDouble3 >= 1.5707963D)
    {
      return Math.min((paramDouble1 / 2.0D - Math.abs(Math.cos(paramDouble4)) * paramDouble5) / (Math.abs(Math.cos(paramDouble4)) + 1.0D), (paramDouble2 / 2.0D - paramDouble5 * Math.abs(Math.sin(paramDouble4))) / (Math.abs(Math.sin(paramDouble4)) + 1.0D));
    }
    double d5 = paramDouble1 / 2.0D;
    // Narrower sectors: the largest circle touching both sector edges sits at distance
    // r/sin(half-width), and keeping that distance times |cos| plus r within width/2 gives this
    // bound; the next line does the same for the height.
    double d6 = d5 / (Math.abs(Math.cos(paramDouble4) / Math.sin(paramDouble3)) + 1.0D);
    double d7 = paramDouble2 / 2.0D;
    double d2 = Math.min(d6, d7 / (Math.abs(Math.sin(paramDouble4) / Math.sin(paramDouble3)) + 1.0D));
    // If that wedge-touching circle would come closer than pivot + r to the centre, the bound
    // falls back to the wide-sector formula, which measures from the pivot circle.
    if (d2 / Math.sin(paramDouble3) < d2 + paramDouble5)
      d2 = Math.min((d5 - Math.abs(Math.cos(paramDouble4)) * paramDouble5) / (Math.abs(Math.cos(paramDouble4)) + 1.0D), (d7 - paramDouble5 * Math.abs(Math.sin(paramDouble4))) / (Math.abs(Math.sin(paramDouble4)) + 1.0D));
    return d2;
  }
}

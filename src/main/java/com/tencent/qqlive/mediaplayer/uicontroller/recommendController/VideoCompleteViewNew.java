/*
 * Builds the overlay shown when playback ends: a title bar, a paged gallery of recommended items
 * with a page indicator, and a replay button, all stacked in one FrameLayout. The constructor
 * first works out whether the target app is installed or its apk is already on disk, and that
 * banner state decides what dealDownload does on each click: launch the app, start a download, or
 * open the apk installer. Download progress comes back through the shared handler and a
 * downloads-provider observer into updateBANNARDownload, which at 100 switches the state and calls
 * dealDownload again to install. Every size change after the first one rebuilds the three sections
 * through the handler. Touches go to the gallery or to normal dispatch depending on drag
 * direction.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.common.AppInfo;
import com.tencent.qqlive.mediaplayer.config.PathConfig;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.ApkDownloadTask;
import com.tencent.qqlive.mediaplayer.uicontroller.DownloadProgressObserver;
import com.tencent.qqlive.mediaplayer.uicontroller.PowerImageView;
import com.tencent.qqlive.mediaplayer.uicontroller.PowerTextView;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils.DIRECTORY;
import com.tencent.qqlive.mediaplayer.uicontroller.view.ViewAttachable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoCompleteViewNew extends FrameLayout implements
        ViewAttachable {
    RecommendInfo mRecommendInfo;
    private final static int UPDATEUI = 1;
    private final static int UPDATEMORE = 3;
    private final static int RECOMMAND_CLICK = 10;
    private final static int GETRECOMMANDVID = 11;
    private ImageView mBack;
    private final static int UPDATEBANNAR_DOWNLOAD = 7;
    private LinearLayout mTitleLayout;
    private TextView mTitle;
    private PowerImageView mPower;
    private LinearLayout mPowerLayout;
    TextView mDanmu ;
    private ProgressBar mProgressBar;
    private ImageView mMore;
    private LinearLayout mFinishedShowLayout;
    private LinearLayout mViewPaperLayout;
    private RecommendGallery mGallery;
    private LinearLayout mRePlayLayout;
    private TextView mProcessText;
    Context mContext;
    UIControllerListener mLis;
    private LinearLayout mFillTitle;
    /**
     * Stays 0 until the first onSizeChanged call. From then on, every size change posts a rebuild
     * of the UI.
     */
    private int mstate = 0;
    /**
     * 手机横屏时候，每个view页面中要显示的item项；
     */
    public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_LADNSCAPE =6; 
    /**
     * 手机竖屏时候，每个view页面中要显示的item项；
     */
    public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_PORTRAIT = 4; 
    /**
     * view Pager中，展示的view数目
     */
    public static final int DEFAULT_VIEWPAGER_NUM = 3; 
    /**
     * Labels handed to the gallery's LabelAdapter; they fill the adapter that the gallery is built
     * with.
     */
    private final String mLabelArray[] = new String[] { "View1", "View2", "View3" ,"View4"};
    public static enum BannarState {
        NODOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED
    }
    /**
     * Only a placeholder: the constructor overwrites it through getBannarState before any view is
     * built.
     */
    BannarState mBannarState = BannarState.NODOWNLOAD;
    /**
     * The same handler is given to the gallery, the apk download task and the download progress
     * observer when each is created. All of them report back through it.
     */
    Handler mHandler = new UiHandler(this);

    View.OnClickListener mBackListener = new BackClickListener(this);
    String mCurrentClickVid = "";
    int mCurrentId = -1;
    @SuppressLint("ClickableViewAccessibility")
    public VideoCompleteViewNew(Context context, RecommendInfo info, UIControllerListener lis) {
        super(context);
        this.mLis = lis;
        this.mContext = context;
        this.mRecommendInfo = info;
        // The banner state is settled before any view exists, so every later dealDownload call
        // starts from the real install or download status.
        getBannarState();
        // The order of these calls sets the stacking: the content column is drawn first, then the
        // replay button above it, then the title bar on top.
        createViewUI();
        CreateRePlayUI();
        createTitleUI();
        // Reset here so that the first onSizeChanged, triggered by the initial layout, only arms
        // the flag and does not rebuild views that were just created.
        mstate = 0;
        this.setOnClickListener(new ViewClickListener(this));
        // A 1x1 SurfaceView is added with a callback object that holds this view. Its behaviour
        // lives in SurfaceCallback.
        SurfaceView sur = new SurfaceView(mContext);
        sur.getHolder().addCallback(new SurfaceCallback(this));
        this.addView(sur, new LayoutParams(1,1));
    }
    
    /**
     * Builds the vertical content column. It holds a spacer as tall as the title bar, so the
     * gallery starts below the title overlay in landscape, followed by the gallery area. Called
     * from the constructor and again on every updateUI rebuild.
     */
    private final void createViewUI() {
        FrameLayout.LayoutParams framelayoutParams ;
        
        mFinishedShowLayout = new LinearLayout(mContext);
        mFinishedShowLayout.setGravity(Gravity.TOP);
        mFinishedShowLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable dr = Utils.getDrawable("ic_player_controller_bg_new.9.png", DIRECTORY.COMMON,
                mContext, Utils.density/2.0f);
        mFinishedShowLayout.setBackgroundDrawable(dr);
        LinearLayout.LayoutParams linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        // This spacer uses the same getCurrentHeigth value as the title bar, so the two line up
        // exactly. Its click listener catches taps on the spacer itself, so they are not handled
        // by this FrameLayout's own click listener.
        LinearLayout fillTiTL = new LinearLayout(mContext);
        linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getCurrentHeigth());
        mFillTitle = fillTiTL;
        fillTiTL.setOnClickListener(mLisTodo);
        mFinishedShowLayout.addView(mFillTitle, linearLayOutParams);
        
        // init the puilder views which will display in a view pager.
        mViewPaperLayout = new LinearLayout(mContext);
        mViewPaperLayout.setOrientation(LinearLayout.VERTICAL);
        // The gallery gets the shared handler and the recommendation data. Item events from it
        // come back as handler messages.
        mGallery = new RecommendGallery(mContext, mHandler,mRecommendInfo);
        mGallery.setItemCount(5);
        mGallery.setAdapter(new LabelAdapter(this,mContext,
            android.R.layout.simple_list_item_1, mLabelArray));
        LinearLayout tmpView = new LinearLayout(mContext);
        tmpView.setOrientation(LinearLayout.VERTICAL);
        linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tmpView.addView(mGallery, linearLayOutParams);
        LinearLayout tmpViewPaperLayout = new LinearLayout(mContext);
        RecommendPageIndicator pageIndicator = new RecommendPageIndicator(
                mContext);
        // The indicator is wired to the gallery so the gallery can move it when the page changes.
        // The indicator sits centred in its own row below.
        mGallery.setPageIndicator(pageIndicator);
        tmpViewPaperLayout.setGravity(Gravity.CENTER);
        tmpViewPaperLayout.addView(pageIndicator);
        tmpViewPaperLayout.setOnClickListener(mLisTodo);
        // Both rows have MATCH_PARENT height, so LinearLayout spreads the negative excess by
        // weight and the smaller weight ends up larger. For a parent of height H: the gallery gets
        // H - 0.2H = 0.8H, and the indicator row gets H - 0.8H = 0.2H.
        linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.2f);
        mViewPaperLayout.addView(tmpView,linearLayOutParams);
        linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.8f);
        linearLayOutParams.gravity = Gravity.CENTER;
        mViewPaperLayout.addView(tmpViewPaperLayout,linearLayOutParams);
  
        // In portrait, createTitleUI hides the title bar, so the spacer is removed too and the
        // gallery moves up to the top.
        if(Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            mFillTitle.setVisibility(View.GONE);
        }
        linearLayOutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mFinishedShowLayout.addView(mViewPaperLayout,linearLayOutParams);
        framelayoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        framelayoutParams.gravity = Gravity.TOP;
        this.addView(mFinishedShowLayout,framelayoutParams);
        
    }  
    
    OnClickListener mShowMoreListener = new ShowMoreClickListener(this);
    /**
     * Checks in priority order: app installed, then the apk under the player root path's download
     * folder, then the apk in external storage's Download folder. The first match wins, so an
     * installed app beats a file on disk. A NameNotFoundException only leaves appInfo null, which
     * sends control to the file checks.
     */
    final void getBannarState() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo appInfo = null;
        try {
            appInfo = pm.getPackageInfo("com.tencent.qqlive",
                    0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        if (null != appInfo) {
            mBannarState = BannarState.INSTALLED;
        } else {
            // file system first
            File tempPath = com.tencent.qqlive.mediaplayer.utils.FileUtils.getFile(PathConfig.getRootPath()
                    , "download",
                    "TencentVideo.apk");
            if (tempPath.exists()) {
                mBannarState = BannarState.DOWNLOADED;
            } else {
                // try to find on sdcard
                String filePath = Environment
                        .getExternalStorageDirectory()
                        + "/Download/TencentVideo.apk";
                File target = new File(filePath);
                if (target.exists()) {
                    mBannarState = BannarState.DOWNLOADED;
                } else {
                    mBannarState = BannarState.NODOWNLOAD;
                }

            }
        }

    }
  
    @SuppressLint("NewApi")
    private void CreateRePlayUI() {
        FrameLayout.LayoutParams  framelayoutParams ;
        mRePlayLayout = new LinearLayout(this.mContext);
        mRePlayLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView playicon = new ImageView(mContext);
        float miniWidth = 0;
        // The icon scale depends on orientation. With density 2, portrait gives 2*9/20 = 0.9 and
        // landscape gives 2/2 = 1.0.
        if(Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            miniWidth = Utils.density*9.0f/20.0f;
        }else{
            miniWidth = Utils.density / 2.0f;
        }
        playicon.setImageDrawable(Utils.getDrawable("icon_replay.png", DIRECTORY.RECOMMOND, mContext,
                miniWidth));
        playicon.setScaleType(ScaleType.CENTER);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        mRePlayLayout.addView(playicon, linearParams);
        TextView replayTV = new TextView(mContext);
        replayTV.setText(" 重新播放");
        replayTV.setTextColor(Color.WHITE);
        replayTV.setGravity(Gravity.CENTER);

        if (Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            replayTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        } else {
            replayTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            replayTV.setAlpha(1f);
        }
        replayTV.setBackgroundColor(Color.TRANSPARENT);
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRePlayLayout.addView(replayTV, linearParams);
        replayTV.setOnClickListener(new ReplayClickListener(this));
 
        framelayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        framelayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Margins are converted from dp by density. For example, with density 3 in landscape the
        // margins are 60 px on the right and 72 px at the bottom.
        if (Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            framelayoutParams.rightMargin = (int) (15.0f * Utils.density);
            framelayoutParams.bottomMargin = (int) (12.0f * Utils.density);
        } else {
            framelayoutParams.rightMargin = (int) (20.0f * Utils.density);
            framelayoutParams.bottomMargin = (int) (24.0f * Utils.density);
        }
        this.addView(mRePlayLayout, framelayoutParams);
        
    }
    
    /**
     * Sets the current title views' visibility for the orientation, then removes and recreates all
     * three sections so that sizes, text sizes and margins are read again for the new orientation.
     * Each remove followed by recreate appends the new view at the end. After a rebuild the
     * children stack as content, replay and title, all above the 1x1 surface view.
     */
    final void updateUI(){
        if(Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            mTitleLayout.setVisibility(View.GONE);
            mFillTitle.setVisibility(View.GONE);
        }else{
            mTitleLayout.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.INVISIBLE);
            mFillTitle.setVisibility(View.INVISIBLE);
        }
        this.removeView(this.mFinishedShowLayout);
        createViewUI();
        this.removeView(this.mRePlayLayout);
        CreateRePlayUI();
        this.removeView(this.mTitleLayout);  
        createTitleUI();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(mstate != 0){
            mHandler.sendEmptyMessage(UPDATEUI);
        }else{
            mstate = 1;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @SuppressLint("DefaultLocale")
    final void updateBANNARDownload(int process) {
        String proc = "";
        if (process == 100) {
            mBannarState = BannarState.DOWNLOADED;
            mDownloadState = false;
            if (mProgressObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mProgressObserver);
                mProgressObserver = null;
            }
            dealDownload(null);
            return;
        } else if((process < 10) && (process > 0)){
            proc = String.format("0%d", process);
        }else if(process >= 10){
           proc = String.format("%d", process);
        }else{
            proc = "00";
        }
        // The progress widgets are updated only when both exist. Without them, the value is simply
        // not shown.
        if (null != mProcessText && mProgressBar != null) {
            mProgressBar.setProgress(process);
            mProcessText.setText(proc + "%");
        }
    }
    
    /**
     * Builds the title bar, which holds back, title, danmu, more and power views in a horizontal
     * row. Its height comes from getCurrentHeigth, it is pinned to the top, and it is hidden in
     * portrait. Called from the constructor and on each updateUI rebuild.
     */
    private final void createTitleUI() {
        mTitleLayout = new LinearLayout(mContext);
        mTitleLayout.setGravity(Gravity.TOP);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        Drawable dr = Utils.getDrawable("ic_player_controller_bg_new.9.png", DIRECTORY.COMMON,
                mContext, Utils.density / 2.0f);
        mTitleLayout.setBackgroundDrawable(dr);
        mBack = new ImageView(mContext);
        mBack.setPadding((int) (Utils.density * 16), 0, 0, 0);
        mBack.setImageDrawable(Utils.getDrawable(
                "ic_back_bg_player.png", DIRECTORY.COMMON,
                mContext, Utils.density / 2.0f));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mBack.setScaleType(ScaleType.CENTER);
        mTitleLayout.addView(mBack, linearParams);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(mBackListener);
        mTitle = new TextView(mContext);

        // Each link of the listener, video info and title chain is checked, so the title falls
        // back to empty text instead of failing when any of them is missing.
        if (null != mLis && null != mLis.getVideoInfoUI() &&
                null != mLis.getVideoInfoUI().getTitle()) {
            mTitle.setText(mLis.getVideoInfoUI().getTitle());
        } else {
            mTitle.setText("");
        }
        if (Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        }

        mTitle.setOnClickListener(mLisTodo);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TruncateAt.END);
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The title has weight 0.5 with WRAP_CONTENT width, so it takes up the leftover row space
        // and the single-line ellipsis cuts long titles at the end.
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,0.5f);
        mTitleLayout.addView(mTitle, linearParams);
        mDanmu = new TextView(mContext);
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = (int)(12.0f *Utils.density);
        linearParams.rightMargin = (int)(12.0f *Utils.density);
        linearParams.gravity = Gravity.CENTER;
        mDanmu.setGravity(Gravity.CENTER);
        mDanmu.setText("     弹幕");
        // This single-argument setTextSize uses scaled pixels, unlike the explicit dip sizes set
        // elsewhere in this class.
        mDanmu.setTextSize(12 + 2);
        mDanmu.setTextColor(Color.rgb(255, 112, 0));
        mDanmu.setBackgroundDrawable(Utils
                .getDrawable("bullet_on.png",DIRECTORY.COMMON, mContext,Utils.density*4.0f/5.0f));
        mTitleLayout.addView(mDanmu, linearParams);
        mDanmu.setOnClickListener(mDanmuListener);
        // The danmu and more buttons get their listeners but start INVISIBLE. INVISIBLE keeps
        // their space in the row, so the power view's position does not shift.
        mDanmu.setVisibility(View.INVISIBLE);
        mMore = new ImageView(mContext);
        mMore.setScaleType(ScaleType.CENTER);
        mMore.setImageDrawable(Utils.getDrawable(
                "player_morebt_normal.png", DIRECTORY.COMMON,
                mContext, Utils.density*2.0f/3.0f));
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearParams.leftMargin = (int) (12.0f * Utils.density);
        linearParams.rightMargin = (int) (12.0f * Utils.density);
        mTitleLayout.addView(mMore, linearParams);
        mMore.setVisibility(View.INVISIBLE);
        mMore.setOnClickListener(mShowMoreListener);
        mPowerLayout = new LinearLayout(mContext);
        mPowerLayout.setGravity(Gravity.CENTER);
        mPowerLayout.setOrientation(LinearLayout.VERTICAL);
        mPower = new PowerImageView(mContext);
        mPower.setScaleType(ScaleType.CENTER);
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.5f);
        mPowerLayout.setGravity(Gravity.CENTER);
        mPowerLayout.addView(mPower, linearParams);
        linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.5f);
        PowerTextView shoplayTV = new PowerTextView(mContext);
        shoplayTV.setGravity(Gravity.CENTER);
        shoplayTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        shoplayTV.setTextColor(Color.rgb(179, 179, 179));
        mPowerLayout.addView(shoplayTV, linearParams);
        mPowerLayout.setOnClickListener(mLisTodo);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams1.leftMargin = (int) (12.0f * Utils.density);
            linearParams1.rightMargin = (int) (16.0f * Utils.density);
            linearParams1.gravity = Gravity.CENTER;
            // The power indicator column holds an image and a text view, with equal 0.5 weights
            // for each, and sits at the right end of the bar.
            mTitleLayout.addView(mPowerLayout, linearParams1);
            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, getCurrentHeigth());
            layParams.gravity = Gravity.TOP;
          this.addView(mTitleLayout, layParams);
          if(Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
              mTitleLayout.setVisibility(View.GONE);
          }
    }
    
    boolean mIsBullet = true;
    
    OnClickListener mDanmuListener = new DanmuClickListener(this);
    
    /**
     * Shared by the title bar and the content spacer so both have the same height: 40 dp in
     * portrait and 52 dp in landscape. With density 3 that is 120 px and 156 px.
     */
    private int getCurrentHeigth(){
        int height ;
        if (Utils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) (40.0f * Utils.density);
        } else {
            height = (int) (52.0f * Utils.density);
        }
        return height;
}
 
    /**
     * True from the moment a download is started in dealDownload until updateBANNARDownload gets
     * 100. While it is true, dealDownload returns at once.
     */
    private boolean mDownloadState = false;
    private DownloadProgressObserver mProgressObserver;
    View.OnClickListener mDownloadOrLauch = new DownloadClickListener(this);
    
    OnClickListener mLisTodo = new TodoClickListener(this);
    
    /**
     * Fallback downloader, used when the system download manager is disabled, too old, or the
     * download task cannot be built.
     */
    private Thread mDownloadThread = new Thread(new DownloadRunnable(this));
    
    /**
     * Acts on the current banner state. INSTALLED launches the app, NODOWNLOAD starts fetching the
     * apk, and DOWNLOADED opens the package installer on the file found. DOWNLOADING does nothing
     * here. A non-null argument is passed to the launcher in place of the video id.
     */
    final void dealDownload(String packageName) {
        if (mDownloadState) {
            // ontheway ...
            return;
        }
        if (mBannarState == BannarState.INSTALLED) {
            String vid = "";
            // With a null argument the current video id from the listener is used. If the listener
            // or its video info is missing, the null argument itself is passed on.
            if (null != mLis && null != mLis.getVideoInfoUI() && null == packageName) {
               vid = mLis.getVideoInfoUI().getVid();
            }else {
                vid = packageName;
            }
            Utils.launchApp("", "com.tencent.qqlive", mContext, vid,null);
        } else if (mBannarState == BannarState.NODOWNLOAD) {
           
            // Set before choosing a download path, so that repeated clicks are ignored on every
            // path, including the thread fallbacks that leave mBannarState unchanged.
            mDownloadState = true;

            Map<String, String> params = new HashMap<String, String>();
            params.put("confid", AppInfo.getConfId());
            // The download address is a fixed base with cmd and platform parameters, plus each
            // entry of params appended as an encoded query parameter, which here is only confid.
            Uri.Builder builder = Uri.parse(
                    "http://" + "api.player.example" + "/commdatav2?" + "cmd="
                            + "4" + "&platform=aphone").buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            String url = builder.toString();
            // Starts as DISABLED, so if the enabled-setting query throws, the code falls back to
            // the own thread, the same as a disabled provider.
            int result = android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            try {
                result = mContext.getPackageManager().getApplicationEnabledSetting(
                        "com.android.providers.downloads");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the system download manager is disabled, download on our own thread
            if(result ==  android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                   result ==  android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER||
                   result ==  android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){
                try {
                    mDownloadThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // The platform DownloadManager exists only from Gingerbread (API 9), so older devices
            // always use the thread.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
                try {
                    mDownloadThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            ApkDownloadTask curTask = null;
            try {
                // If the task cannot be built, for example because the download service is
                // unavailable, the thread fallback runs instead.
                curTask = new ApkDownloadTask(mContext, url, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
                mDownloadThread.start();
                return;
            }
            curTask.start();
            // Only this path moves the state to DOWNLOADING and posts UPDATEMORE. The thread paths
            // above leave the state at NODOWNLOAD.
            mBannarState = BannarState.DOWNLOADING;
            mHandler.sendEmptyMessage(UPDATEMORE);

            ContentResolver mResolver = mContext.getContentResolver();
            // The observer is keyed to this task's id and watches the whole downloads URI tree
            // (notifyForDescendants is true), so changes to individual download rows reach it. Its
            // reports come back through the handler.
            mProgressObserver = new DownloadProgressObserver(
                    mHandler, mContext, curTask.getTaskId());
            mResolver.registerContentObserver(Uri.parse("content://downloads/"), true,
                    mProgressObserver);
        } else if (mBannarState == BannarState.DOWNLOADED) {
            // The apk is looked up in order: the player root download folder, then external
            // storage's Download folder, then the app's external files directory. That last one is
            // used without an existence check.
            String filePath = Environment.getExternalStorageDirectory()
                    + "/Download/TencentVideo.apk";
            File downloadAPK = null;
            try {
                downloadAPK = com.tencent.qqlive.mediaplayer.utils.FileUtils.getFile(PathConfig
                        .getRootPath(), "download",
                        "TencentVideo.apk");
                if (!downloadAPK.exists()) {
                    File target = new File(filePath);
                    downloadAPK = target;
                    if (!downloadAPK.exists()) {
                        downloadAPK = new File(mContext.getExternalFilesDir(null), "TencentVideo.apk");
                    }
                }
            } catch (Exception e) {
                if (downloadAPK == null || !downloadAPK.exists()) {
                    File target = new File(filePath);
                    downloadAPK = target;
                    if (!downloadAPK.exists()) {
                        downloadAPK = new File(mContext.getExternalFilesDir(null), "TencentVideo.apk");
                    }
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a context that may not be an
            // Activity. If no installer handles the intent, the failure is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(downloadAPK),
                    "application/vnd.android.package-archive");
            try {
                mContext.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void addViewTo(ViewGroup viewGroup) {
        viewGroup.addView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProgressObserver != null) {
            mContext.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/"), true, mProgressObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mProgressObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mProgressObserver);
        }
        super.onDetachedFromWindow();
    }
    /**
     * touchDownPoint holds the previous touch position, which each MOVE updates, so direction is
     * judged step by step. mChangeView locks the gesture to the gallery once a horizontal step is
     * seen.
     */
    private Point touchDownPoint = new Point();
    private Point touchMovePoint = new Point();
    private boolean mChangeView = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
         if(ev.getAction() == MotionEvent.ACTION_DOWN){
             touchDownPoint.x = (int) ev.getX();
             touchDownPoint.y = (int) ev.getY();
             mGallery.handleTouchEvent(ev);   
             super.dispatchTouchEvent(ev);
              return true;
         }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
             touchMovePoint.x = (int) ev.getX();
             touchMovePoint.y = (int) ev.getY();
             // once a horizontal drag starts, the gallery keeps the gesture until the finger is lifted
             if(Math.abs(touchDownPoint.y - touchMovePoint.y) < Math.abs(touchDownPoint.x -touchMovePoint.x)||
                     mChangeView ==true){
                 mGallery.handleTouchEvent(ev);
                 touchDownPoint.x = touchMovePoint.x;
                 touchDownPoint.y = touchMovePoint.y;
                 mChangeView= true;
                 return true;
             }else{
                 // A vertical step goes to both the gallery and the children, so child views can
                 // still react. The reference point still moves, so the next step is compared
                 // against this one.
                 touchDownPoint.x = touchMovePoint.x;
                 touchDownPoint.y = touchMovePoint.y;
                 mGallery.handleTouchEvent(ev);
                 super.dispatchTouchEvent(ev);
              
             }  
         }else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
             mGallery.handleTouchEvent(ev);
             super.dispatchTouchEvent(ev);
             mChangeView = false;
         }
        return false;
    }
    
  
}

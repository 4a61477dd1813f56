/*
 * Builds the music hall page: one ListView whose adapter is swapped among five tab adapters
 * (recommend, rank, category, radio, assortment), plus loading, error, IP-forbidden and
 * force-upgrade overlays that are inflated from ViewStubs on first use. The constructor or
 * lazyInit runs init once; init maps the views, creates the adapters and listeners, registers with
 * MusicHallManager and calls getData for the current tab. getData picks the network or the stored
 * prefs as the source. MusicHallManager answers through loaddateFinished/loadFailed, which post
 * messages to mRefreshUIHandler. A footer ad on the recommend tab is sized from AdLoadManager's ad
 * space and shown only when an ad entry exists. The host must drive onResume, onPause and
 * onDestroy.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.ad.gdt.AdCacheEntry;
import com.tencent.qqmusicpad.business.ad.gdt.AdLoadManager;
import com.tencent.qqmusicpad.business.ad.gdt.AdLoadManager.AdLoadListener;
import com.tencent.qqmusicpad.business.musichall.IMusicHallListener;
import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;
import com.tencent.qqmusicpad.business.online.page.CategoryPageInfo;
import com.tencent.qqmusicpad.common.model.CategoryInfo;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;
import com.tencent.qqmusicpad.ui.CommonTab;
import com.tencent.qqmusicpad.ui.ILazyInit;
import com.tencent.qqmusicpad.ui.ITabChangedListener;
import com.tencent.qqmusicpad.ui.MusicHallFocusViewWithScroll;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;
import com.tencent.qqmusicplayerprocess.session.Session;

/**
 * The layout id here and the id on each annotated field below are read by
 * ViewMapUtil.viewMapping(this) in initLayout, which fills the public view fields.
 */
@ViewMapping(R.layout.layout_newmusichall_activity)
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MusicHallsView implements IDateAdapterClickLintener, IMusicHallListener, ILazyInit {

    // Codes for mRefreshUIHandler: loaddateFinished sends 1 and loadFailed sends 2, each with the
    // data index in arg1.
    private final int MSG_MUSICHALL_REFRESH_OK = 1;
    private final int MSG_MUSICHALL_REFRESH_ERROR = 2;
	private final int MSG_MUSICHALL_LOAD_AD_SUC = 3;

	@ViewMapping(R.id.new_music_hall_listview)
	public ListView mMusicHallListView;

	@ViewMapping(R.id.new_music_hall_loading_frame)
	public LinearLayout mLoadingLy;

	@ViewMapping(R.id.new_musichall_commontab)
	public CommonTab mMusicTab;	// 顶部的工具条(推荐、排行、分类等)

	@ViewMapping(R.id.new_musichall_outerRelativeLayout)
	public RelativeLayout mRelativeLayoutBg;
    
    @ViewMapping(R.id.stub_error_page_id)
	public ViewStub mErrorStub;	// 加载失败、无网络或内容为空时出现的提示控件

    @ViewMapping(R.id.stub_error_iphandler_page_id)
	public ViewStub mIpForbiddenStub; // IP被禁情况下出现的提示控件

	@ViewMapping(R.id.lyForceUpGrade)	// 强制升级框
	public ViewStub mLyForceUpGradeStub;
	LinearLayout mLyForceUpGrade;

    MusicHallListAdapter mMusicHallListAdapter;			// 分类的listview的适配器
    RecommendListAdapter mRecommendListAdapter;   		// 推荐的listview的适配器
    RadioListAdapter mRadioListAdapter;					// 电台的listview的适配器
    RankListAdapter mRankListAdapter;					// 排行的listview的适配器
    AssortmentListAdapter mAssortmentListAdapter;		// 集锦的listview的适配器
    Context mContext;									// 显示的父Activity的Context
    
    private ListViewImageManager mListViewImageManager;	// 推荐、电台、分类、排行、集锦中要显示的图片都用到这个管理器

    // Index order follows the addTab calls in initLayout: 0 recommend, 1 rank, 2 categories, 3
    // radio, 4 assortment; every switch in this class uses that mapping.
    int mTabCurrent;        // 当前选中的mMusicTab的index
    
    /**
     * for statistics
     */
    long mSelectCategoryId = 10000000L;	
    
    // Set true in onPause and cleared in onResume.
    boolean isPause;
    
    long mLoadingRadionId = 0L;

	MusicHallFocusViewWithScroll mMusicHallFocusViewWithScroll = null;	// 推荐ListView中用到的焦点图列表头
    // Set only at the end of the full initLayout branch; showIpForbitError and goneIpForbitError
    // return early while it is false, because the views they touch may not exist yet.
    private boolean isInitUI = false;
    
    // 广告的变量
	View mFooterView, mFooterAdView;	// ListView底部的广告框
	private ImageView mAdImageView, mCloseAdBtn;
    // Screen width minus the close button's width, computed once in initLayout.
    int mColseAdBtnLeft;

	// getLazyView passes this to requestAd; onResume increments it only on the recommend tab and
	// only once it is no longer 1.
	int mResumeTime = 1;		// 在推荐页面onResume的次数
	boolean isFirstResume = true;
	// When true, onResume reports an ad exposure after making the footer visible again.
	boolean isBottom = false;  // 用户是否已滑动到列表底部
	
    private boolean isFirstComein = true;
	AdLoadManager mAdLoadManager;

	// When set, the next onResume clears it and pops source 41 from the player service.
	boolean isClickBanner = false;

	// 广告图片触摸时记录的位置和时间
	int mStartX = 0;
	int mStartY = 0;
	int mStartTime = 0;
	int mEndX = 0;
	int mEndY = 0;
	int mEndTime = 0;
		
	// Codes posted to mRadioListHandler from getData on the radio tab, with the current play-list
	// id in obj for the two radio states.
	private static final int PLAY_NO_RADIO_STATE = 1;
	private static final int PLAY_IS_RADIO_STATE = 2;
	private static final int PLAY_IS_RADIO_LOAD_STATE = 3;
	
	// onClickMusicHall re-sends a click under this code after DELAY_MS while MusicHallPrefs is not
	// ready.
	private static final int CHECK_2G_STATE_MSG = 2;
	private static final int DELAY_MS = 500;
	private final String TAG = "NewMusicHallsView";
    
	// With isLazy false, init runs right away and inited is set so lazyInit will not repeat it;
	// otherwise setup waits for lazyInit, getLazyView or onResume.
	public MusicHallsView(Context context, boolean isLazy) {
	    mContext = context;
	    if (!isLazy) {
	        inited = true;
	        init();
	    }
	}
	
	// The AdLoadManager must exist before initLayout, which reads its ad space and current ad to
	// size and show the footer. getData runs only if view mapping filled the list view.
	protected void init() {
		mAdLoadManager = new AdLoadManager(mContext, 1);
		initLayout(mContext);	// 初始化值，添加监听器		
		// 加载当前分类的数据
		if (mMusicHallListView != null) {
			getData(false);
		}
	}
	
    // Guards init so it runs at most once across the constructor, lazyInit, getLazyView and
    // onResume.
    protected boolean inited = false;
    public void lazyInit() {
        if (!inited) {
            inited = true;
            init();
        }
    }
    
    @Override
    public View getLazyView() {
        // Makes sure the view exists before it is returned; a first call on the recommend tab also
        // requests an ad, once only, through isFirstComein.
        lazyInit();
        
        if (isFirstComein && mTabCurrent == 0) {
    		isFirstComein = false;
    		mAdLoadManager.requestAd(mResumeTime);
        }
        return getView();
    }
	
	/**
	 * 获取播放列表的id
	 * 
	 * @return
	 */
	private long getPlayListId() {
		// Stays -1 when the service is not connected or the remote call throws; decodeLong is also
		// given -1 as its fallback.
		long id = -1;
		if (PlayerService.isConnected()) {
			try {
				id = Response.decodeLong(PlayerService.playerService.getPlayListId(), -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * 获得播放列表的类型
	 * 
	 * @return
	 */
	private int getPlayListType() {
		// Returns 0 when the service is not connected or the remote call throws.
		int type = 0;
		if (PlayerService.isConnected()) {
			try {
				type = PlayerService.playerService.getPlayListType();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return type;
	}

	/**
	 * 获得播放状态
	 * 
	 * @return
	 */
	private int getPlayState() {
		// Returns 0 when the service is not connected or the remote call throws.
		int state = 0;
		if (PlayerService.isConnected()) {
			try {
				state = PlayerService.playerService.getPlayState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

    /**
     * 前后台状态变化
     */
    public void setInBackground(boolean inBackground) {
    	// Both objects are created only in the full initLayout branch, so the null checks cover a
    	// page that is lazy or failed mapping.
    	if (mMusicHallFocusViewWithScroll != null)
    		mMusicHallFocusViewWithScroll.setInBackground(inBackground);
    	if (mListViewImageManager != null)
    		mListViewImageManager.setInBackground(inBackground);
    }
	@SuppressLint({ "CutPasteId", "NewApi" })
	/**
	 * 加载界面布局，初始化各项UI，为UI添加监听器
	 * @param context
	 */
	public void initLayout(Context context)
	{	
		// A null result means mapping failed; the fallback inflates a resource directly, and the
		// list, ad, tab and listener setup in the else branch is skipped, so the adapters stay
		// null and isInitUI stays false.
		mContentView = ViewMapUtil.viewMapping(this);
		if(mContentView == null)
		{
			mContentView = LayoutInflater.from(mContext).inflate(2130903256, null);
		}
		else
		{			
			// Turns off scrolling and drawing caches, fading edges and dividers on the shared list
			// view.
			mMusicHallListView.setSelector(R.drawable.tab_left_focuf);
			mMusicHallListView.setScrollingCacheEnabled(false);
			mMusicHallListView.setDivider(null);
			mMusicHallListView.setDrawingCacheEnabled(false);
			mMusicHallListView.setFadingEdgeLength(0);
			mMusicHallListView.setAlwaysDrawnWithCacheEnabled(false);	
			mMusicHallListView.setWillNotCacheDrawing(true);				
			mMusicHallListView.setVerticalFadingEdgeEnabled(false);
			
			mMusicHallFocusViewWithScroll = new MusicHallFocusViewWithScroll(mContext);
						
			// 焦点图区域
			mMusicHallListView.addHeaderView(mMusicHallFocusViewWithScroll.getHeaderView());
			
			// 底部显示的广告开始
			mFooterView = LayoutInflater.from(mContext).inflate(R.layout.music_hall_footer, null);
			mFooterAdView = mFooterView.findViewById(R.id.music_ad_layout);
			mAdImageView = (ImageView)mFooterView.findViewById(R.id.music_hall_ad);
			mCloseAdBtn = (ImageView)mFooterView.findViewById(R.id.ad_close);
			// 广告图片全屏显示
			int width;
			// Older platforms read the display width directly; newer ones fill a Point through
			// getSize.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				width = SystemService.sWindowsManager.getDefaultDisplay().getWidth();  
			} else {
				Point size = new Point();
				SystemService.sWindowsManager.getDefaultDisplay().getSize(size);
				width = size.x;
			}
			// Scales the ad space's aspect ratio to the screen width: an ad space of 640x100 on a
			// 1280-pixel screen gives 1280 / 640 * 100 = 200 pixels high.
			int imageHeight = (int)(width / (float)mAdLoadManager.getAdSpace().width * mAdLoadManager.getAdSpace().height);
			ViewGroup.LayoutParams lp = mFooterAdView.getLayoutParams();
			lp.width = width;
			lp.height = imageHeight;
			mFooterAdView.setLayoutParams(lp);
			
			mColseAdBtnLeft = width - mCloseAdBtn.getWidth();
			
			ViewGroup.LayoutParams lp2 = mAdImageView.getLayoutParams();
			lp2.width = width;
			lp2.height = imageHeight;
			mAdImageView.setLayoutParams(lp2);

			mMusicHallListView.addFooterView(mFooterView);  // 给推荐ListView增加一个广告
			// 底部显示的广告结束
			
			mListViewImageManager = new ListViewImageManager(mContext,  mImageHandler, mMusicHallListView, 4);
			
			// All five adapters are built here, and the switch below attaches the one for
			// mTabCurrent to the single list view.
			mMusicHallListAdapter = new MusicHallListAdapter(mContext, mListViewImageManager, mMusicHallListView, mContentView.getWidth());
			mRecommendListAdapter = new RecommendListAdapter(mContext, mListViewImageManager, null, mMusicHallListView, mContentView.getWidth());
			mRadioListAdapter = new RadioListAdapter(mContext, mListViewImageManager, null);
			mRankListAdapter = new RankListAdapter(mContext, mListViewImageManager, null);
			mAssortmentListAdapter = new AssortmentListAdapter(mContext, mListViewImageManager, null);
			
			// Only tab 0 shows the focus header and may show the ad footer; tabs 1 to 4 hide both,
			// and any other index leaves the list with no adapter.
			switch(mTabCurrent)
			{
			case 0:
				mMusicHallListView.setAdapter(mRecommendListAdapter);
				mMusicHallFocusViewWithScroll.getFocusLayout().setVisibility(View.VISIBLE);
				setFooterVisible(mAdLoadManager.getCurrentAd());
				break;
			case 1:
				mMusicHallListView.setAdapter(mRankListAdapter);	
				mMusicHallFocusViewWithScroll.getFocusLayout().setVisibility(View.GONE);
				mFooterAdView.setVisibility(View.GONE);
				break;
			case 2:
				mMusicHallListView.setAdapter(mMusicHallListAdapter);	
				mMusicHallFocusViewWithScroll.getFocusLayout().setVisibility(View.GONE);
				mFooterAdView.setVisibility(View.GONE);
				break;
			case 3:
				mMusicHallListView.setAdapter(mRadioListAdapter);	
				mMusicHallFocusViewWithScroll.getFocusLayout().setVisibility(View.GONE);
				mFooterAdView.setVisibility(View.GONE);
				break;
			case 4:
				mMusicHallListView.setAdapter(mAssortmentListAdapter);	
				mMusicHallFocusViewWithScroll.getFocusLayout().setVisibility(View.GONE);
				mFooterAdView.setVisibility(View.GONE);
				break;
			default:
				mMusicHallListView.setAdapter(null);	
				break;
			}
			
			// Registers for the loaddateFinished/loadFailed callbacks; onDestroy removes this
			// registration.
			MusicHallManager.getMusicHallManager().addDataNotify(this);
			
			// The order of these calls fixes what each mTabCurrent index means.
			mMusicTab.addTab(R.string.musichall_recommend_title, -1);
			mMusicTab.addTab(R.string.musichall_rank_title, -1);
			mMusicTab.addTab(R.string.musichall_categories_title, -1);
			mMusicTab.addTab(R.string.musichall_radio_title, -1);
			mMusicTab.addTab(R.string.musichall_assortment_title, -1);
			mMusicTab.layoutTabs();
			mMusicTab.setVisibility(View.VISIBLE);
			
			mMusicTab.setTabChangedListener(mTabChangedListener);
		
			initListeners();  // 为UI添加监听器
			isInitUI = true;
			// Runs last so an IP block or forced upgrade replaces the freshly built list straight
			// away.
			checkState();
		}			
	}

	/**
	 * 检查IP被封和强制升级的状态
	 * true:已显示IP被封或强制升级的界面
	 */
	final boolean checkState() {
		// IP forbidden is checked before the upgrade flag; a null session, a disconnected service
		// or a RemoteException gives false. Only an upgrade flag equal to "2" counts as a forced
		// upgrade. The result is true for an IP block even when showIpForbitError returns early
		// before the UI is built.
		boolean isChanged = false;
		if (PlayerService.isConnected()) {
			try {
				Session info = PlayerService.playerService.getSession();
				if (PlayerService.playerService.isIpForbidden()) {
					isChanged = true;
					showIpForbitError();
				} else if (info == null) {
					isChanged = false;
				} else if (info.getUpgradeFlag() != null && info.getUpgradeFlag().equals("2")) {
					isChanged = true;
					showForceUpGrade();
				}
			} catch (RemoteException e) {
				isChanged = false;
				e.printStackTrace();
			}
		}
		return isChanged;
	}

	// The footer needs both the recommend tab and a non-null ad entry; otherwise it is hidden.
	final void setFooterVisible(AdCacheEntry adInfo) {
		if (mTabCurrent == 0 && adInfo != null) {
			mFooterAdView.setVisibility(View.VISIBLE);
			mAdImageView.setImageDrawable(adInfo.drawable);
		} else {
			mFooterAdView.setVisibility(View.GONE); // 其他页面不显示广告
		}
	}
	
	// Retry from the upgrade overlay: loads from the network only when checkState no longer finds
	// a blocking state.
	protected View.OnClickListener mUpgradeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!checkState()) {
				getData(true);
			}
		}
	};

	// Receives the delayed CHECK_2G_STATE_MSG clicks from onClickMusicHall.
	Handler mFastClickHandler = new FastClickHandler(this);
	
	private View.OnClickListener mFocusClickListener = new FocusClickListener(this);

	/**
	 * 初始化数据监听器
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initListeners()
	{
		// Needs the adapters, focus view, ad views and AdLoadManager already built, which is why
		// initLayout calls this after creating them.
		mMusicHallFocusViewWithScroll.setOnFocusClickListener(mFocusClickListener);
		mMusicHallListAdapter.setDateAdapterClickLintener(this);
		mMusicHallListAdapter.setFlagSelectedListener(mFlagSelectedListener);
		
		mRecommendListAdapter.setOnClickRecommendModleListener(mClickRecommendModleListener);
		mRecommendListAdapter.setOnClickRecommendMoreListener(mClickRecommendMoreListener);
		mRadioListAdapter.setOnClickRadioModleListener(mClickRadioModleListener);
		mRankListAdapter.setOnClickRankModleListener(mClickRankModleListener);
		mAssortmentListAdapter.setOnClickAssortmentModleListener(mClickAssortmentModleListener);
		
		mAdLoadManager.setLoadListener(mAdLoadListener);
		
		mAdImageView.setOnTouchListener(new AdTouchListener(this));
		
		mMusicHallListView.setOnScrollListener(mScrollListener);
		
		mCloseAdBtn.setOnTouchListener(new CloseAdTouchListener(this));
	
	}
	
	/**
	 * 切换属性显示错误界面
	 */
	public void showLoadError() {
		// Hides every other state, inflates the error stub if needed, then fills it with the
		// load-error image and texts.
		mLoadingLy.setVisibility(View.GONE);
		mMusicHallListView.setVisibility(View.GONE);
		if(mLyForceUpGrade != null) {
			mLyForceUpGrade.setVisibility(View.GONE);
		}
		if(mIpForbiddenView != null) {
			mIpForbiddenView.setVisibility(View.GONE);
		}
		inflateErrorView();
		mErrorView.setVisibility(View.VISIBLE);
		mErrorHolder.mErrorImg.setBackgroundResource(R.drawable.background_empty);
		mErrorHolder.mErrorTitle.setText(R.string.load_error);
		mErrorHolder.mErrorDesc.setText(R.string.load_error_desc);
	}

	// 强制升级
	final void showForceUpGrade() {
		// Hides the other overlays and the list before inflating and showing the upgrade panel.
		mLoadingLy.setVisibility(View.GONE);
		if(mIpForbiddenView != null) {
			mIpForbiddenView.setVisibility(View.GONE);
		}
		if (mErrorView != null) {
			mErrorView.setVisibility(View.GONE);
		}
		mMusicHallListView.setVisibility(View.GONE);
		inflateUpgradeView();
		mLyForceUpGrade.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 切换属性显示错误界面
	 */
	public void showNetError() {
		// Same sequence as showLoadError, but with the network-error image and texts.
		mLoadingLy.setVisibility(View.GONE);
		mMusicHallListView.setVisibility(View.GONE);
		if(mLyForceUpGrade != null) {
			mLyForceUpGrade.setVisibility(View.GONE);
		}
		if(mIpForbiddenView != null) {
			mIpForbiddenView.setVisibility(View.GONE);
		}
		inflateErrorView();
		mErrorView.setVisibility(View.VISIBLE);
		mErrorHolder.mErrorImg.setBackgroundResource(R.drawable.background_neterror);
		mErrorHolder.mErrorTitle.setText(R.string.setting_network_tip);
		mErrorHolder.mErrorDesc.setText(R.string.setting_network_desc);
	}

	/**
	 * 当分类内容为空时
	 */
	public void showEmptyView() {
		// Same sequence as showLoadError, with the unused-category image and an empty description.
		mLoadingLy.setVisibility(View.GONE);
		mMusicHallListView.setVisibility(View.GONE);
		if(mLyForceUpGrade != null) {
			mLyForceUpGrade.setVisibility(View.GONE);
		}
		if(mIpForbiddenView != null) {
			mIpForbiddenView.setVisibility(View.GONE);
		}
		inflateErrorView();
		mErrorView.setVisibility(View.VISIBLE);
		mErrorHolder.mErrorImg.setBackgroundResource(R.drawable.background_unuse);
		mErrorHolder.mErrorTitle.setText(R.string.category_unuse);
		mErrorHolder.mErrorDesc.setText("");
	}

	/***
	 * 显示IP被封信息
	 */
	public void showIpForbitError() {
		// Returns before the UI exists, since the loading frame and list view would not be set.
		if (!isInitUI) {
			return;
		}
		mLoadingLy.setVisibility(View.GONE);
		mMusicHallListView.setVisibility(View.GONE);
		if (mLyForceUpGrade != null) {
			mLyForceUpGrade.setVisibility(View.GONE);
		}
		if (mErrorView != null) {
			mErrorView.setVisibility(View.GONE);
		}
		inflateIPForbiddenView();
		mIpForbiddenView.setVisibility(View.VISIBLE);
	}
	
	public void stopNetError() {
		if (mErrorView != null) {
			mErrorView.setVisibility(View.GONE);
		}
	}
	
	// A ViewStub can be inflated only once, so the null check keeps a single inflated view; the
	// holder then binds its child views and the retry click.
	private void inflateErrorView() {
		if(mErrorView == null) {
			mErrorView = mErrorStub.inflate();
			mErrorHolder = new ErrorHolder();
			ViewMapUtil.viewMapping(mErrorHolder, mErrorView);
			mErrorHolder.mErrorRly.setOnClickListener(mErrorViewClickListener);
		}
	}

	// Inflated once; clicking the overlay reloads through mErrorViewClickListener.
	private void inflateIPForbiddenView() {
		if (mIpForbiddenView == null) {
			mIpForbiddenView = mIpForbiddenStub.inflate();
			mIpForbiddenView.setOnClickListener(mErrorViewClickListener);
		}
	}
	
	// Inflated once; clicking it runs mUpgradeListener, which re-checks state before reloading.
	private void inflateUpgradeView() {
		if(mLyForceUpGrade == null) {
			mLyForceUpGrade = (LinearLayout) mLyForceUpGradeStub.inflate();
			mLyForceUpGrade.setOnClickListener(mUpgradeListener);
		}
	}
	
	// Shared by the error and IP-forbidden overlays; forces a network reload for the current tab.
	private View.OnClickListener mErrorViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	        getData(true);
		}
	};
	
	// 拉取数据 isOpenNetError为true时，有网络的情况下强制从网络拉取
	final void getData(boolean isOpenNetError) {
		// Each tab goes to the network when it is online and either the call forces it or the
		// manager reports a refresh is due; otherwise it reads the stored prefs, but only when its
		// adapter is empty. For example, offline with rows already in the adapter, nothing is
		// reloaded and the list keeps its data. The recommend tab also refreshes the focus header
		// whenever it is online.
		switch (mTabCurrent) {
		case 0:
			if (NetworkUtils.isNetworkAvailable()) mMusicHallFocusViewWithScroll.refresh();
			if (NetworkUtils.isNetworkAvailable() && (isOpenNetError || MusicHallManager.getMusicHallManager().isReadMusicRecommandFromNet())) {
                showLoading(true);
                MusicHallManager.getMusicHallManager().readMusicRecommandListFromNet();
            } else {
            	if (mRecommendListAdapter.getCount() <= 0) {
            		showLoading(true);
	            	MusicHallManager.getMusicHallManager().readMusicRecommandListFormSP(true);
            	}
            }
			break;
		case 1:
            if (NetworkUtils.isNetworkAvailable() && (isOpenNetError || MusicHallManager.getMusicHallManager().isReadMusicRankFromNet())) {
                showLoading(true);
                MusicHallManager.getMusicHallManager().readMusicRankListFromNet();
            }  else {
            	if (mRankListAdapter.getCount() <= 0) {
	                showLoading(true);
	                MusicHallManager.getMusicHallManager().readMusicRankListFormSP(true);
            	}
            }
			break;
		case 2:
	        if (NetworkUtils.isNetworkAvailable() && (isOpenNetError || MusicHallManager.getMusicHallManager().isReadMusicHallFromNet())) {
	            showLoading(true);
                MusicHallManager.getMusicHallManager().readMusicHallListFromNet();
	        } else {
	        	if (mMusicHallListAdapter.getCount() <= 0) {
		            showLoading(true);
		            MusicHallManager.getMusicHallManager().readMusicHallListFormSP(true);
	        	}
	        }
			break;
		case 3:
            if (NetworkUtils.isNetworkAvailable() && (isOpenNetError || MusicHallManager.getMusicHallManager().isReadMusicRadioFromNet())) {
                showLoading(true);
                MusicHallManager.getMusicHallManager().readMusicRadioListFromNet();
            } else {
            	if (mRadioListAdapter.getCount() <= 0) {
	                showLoading(true);
	                MusicHallManager.getMusicHallManager().readMusicRadioListFormSP(true);
            	} else if (getPlayListType() == 5){
					Message msg = new Message();
					Long playListId = getPlayListId();
					int playState = getPlayState();
					msg.obj = playListId;
					if (playState == 1001) {
						msg.what = PLAY_IS_RADIO_LOAD_STATE;
					} else {
						msg.what = PLAY_IS_RADIO_STATE;
					}
					mRadioListHandler.removeMessages(msg.what);
					mRadioListHandler.sendMessage(msg);
				} else {
					mRadioListHandler.removeMessages(PLAY_NO_RADIO_STATE);
					mRadioListHandler.sendEmptyMessage(PLAY_NO_RADIO_STATE);
				}
            }
			break;
		case 4:
            if (NetworkUtils.isNetworkAvailable() && (isOpenNetError || MusicHallManager.getMusicHallManager().isReadMusicAssortmentFromNet())) {
                showLoading(true);
                MusicHallManager.getMusicHallManager().readMusicAssortmentListFromNet();
            } else {
            	if (mAssortmentListAdapter.getCount() <= 0) {
	                showLoading(true);
	                MusicHallManager.getMusicHallManager().readMusicAssortmentListFormSP(true);
            	}
            }
			break;
		default:
            // Reached only when mTabCurrent is outside 0 to 4.
            com.tencent.qqmusiccommon.util.toast.ToastUtil.show(mContext, 0, 1);
			break;
		}
	}

	// Needs the constructor's Context to be a BaseActivity, since it is cast without a check.
	final boolean check2GState(Check2GCallback callback) {
        return ((BaseActivity)mContext).check2GState(callback);
	}
	
	// The adapters are created together in initLayout and nulled in onDestroy, so the check on the
	// first one skips refreshes before setup and after teardown.
	private Handler mImageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mMusicHallListAdapter == null) {
				return;
			}
			mMusicHallListAdapter.notifyDataSetChanged();
			mRecommendListAdapter.notifyDataSetChanged();
			mRadioListAdapter.notifyDataSetChanged();
			mRankListAdapter.notifyDataSetChanged();
			mAssortmentListAdapter.notifyDataSetChanged();
		}
	};
	
	Handler mRefreshUIHandler = new RefreshUIHandler(this);
	
	Handler mRadioListHandler = new RadioListHandler(this);
	
	/** 分类Adapter点击事件 */
	@Override
	public void onClickMusicHall(MusicHallItem item) {
		// Null items are ignored. While the prefs are not ready, the click is re-posted after
		// DELAY_MS and any earlier pending one is dropped, so quick repeated taps leave only the
		// latest. Otherwise it records a statistic picked by whether mSelectCategoryId still holds
		// its default, builds a CategoryInfo with show type 2 from the item, and opens the detail
		// page only when an intent comes back.
		if(item != null) {
			if (!MusicHallPrefs.getInstance().isReady()) {
				Message message = new Message();
				message.what = CHECK_2G_STATE_MSG;
				message.obj = item;
				mFastClickHandler.removeMessages(CHECK_2G_STATE_MSG);
				mFastClickHandler.sendMessageDelayed(message, DELAY_MS);
			} else {
				if(mSelectCategoryId == 10000000L)
	                new ClickStatistics(10014, item.id, 21, "",item.parentId + "_" + item.subId);
				else
	                new ClickStatistics(2060);
				
				CategoryInfo musicHallData = new CategoryInfo();
				musicHallData.setId(item.id);
				musicHallData.setShowType(2);
				musicHallData.setName(item.title);
				musicHallData.setDescription(item.info.description);
				musicHallData.setPicUrl(item.imageUrl);
				musicHallData.setStatId((long) item.info.statId);
				CategoryPageInfo playHallCategoryInfo = new CategoryPageInfo(musicHallData, musicHallData.getKey());
				Intent detailIntent = BaseActivity.getOperationSActivity(playHallCategoryInfo, mContext);
				if (detailIntent != null){
					((BaseActivity)mContext).gotoActivity(detailIntent);
				}
			}
		}
	}

	
	private ITabChangedListener mTabChangedListener = new TabChangedListener(this);

	IOnClickRecommendModleListener mClickRecommendModleListener = new RecommendClickHandler(this);

	IOnClickRecommendMoreListener mClickRecommendMoreListener = new RecommendMoreClickHandler(this);

	IOnClickRadioModleListener mClickRadioModleListener = new RadioClickHandler(this);

	IOnClickRankModleListener mClickRankModleListener = new RankClickHandler(this);

	IOnClickAssortmentModleListener mClickAssortmentModleListener = new AssortmentClickHandler(this);
	
	// Records one statistic for the current tab; onResume calls it each time, and an index outside
	// 0 to 4 records nothing.
	final void clickStaticTab() {
		switch (mTabCurrent) {
		case 0:
            new ClickStatistics(2052);
			break;
		case 1:
            new ClickStatistics(2053);
			break;
		case 2:
            new ClickStatistics(2054);
			break;
		case 3:
            new ClickStatistics(2055);
			break;
		case 4:
            new ClickStatistics(2073);
			break;
		}
	}

	private IFlagSelectedListener mFlagSelectedListener = new CategoryFlagSelectedListener(this);

	/**
	 * 滑动事件
	 */
	private AbsListView.OnScrollListener mScrollListener = new FooterAdScrollListener(this);
	
	private AdLoadListener mAdLoadListener = new FooterAdLoadListener(this);
	
	// All teardown runs inside one try, so an exception at any step silently skips the steps after
	// it. It nulls the handlers and adapters and unregisters from MusicHallManager, so the view is
	// not meant to be used afterward.
	public void onDestroy() {
	    try {
            mAdLoadManager.release();
            mRadioListHandler.removeMessages(PLAY_NO_RADIO_STATE);
            mRadioListHandler.removeMessages(PLAY_IS_RADIO_STATE);
            mRadioListHandler.removeMessages(PLAY_IS_RADIO_LOAD_STATE);
            mRadioListHandler = null;
            mRefreshUIHandler.removeMessages(1);
            mRefreshUIHandler = null;
            MusicHallManager.getMusicHallManager().removeDataNotify(this);
            mMusicHallListAdapter.clear();
            mMusicHallListAdapter = null;
            mRecommendListAdapter.clear();
            mRecommendListAdapter = null;
            mRadioListAdapter.clear();
            mRadioListAdapter = null;
            mRankListAdapter.clear();
            mRankListAdapter = null;
            mAssortmentListAdapter.clear();
            mAssortmentListAdapter = null;
            mMusicHallFocusViewWithScroll.setOnFocusClickListener(null);
            mMusicHallFocusViewWithScroll.release();
	    } catch (Exception e) {
	        return;
	    }
	    
	}

	// The list-view check stands in for full initialization, because the focus view is created in
	// the same branch.
	public void onPause() {
		isPause = true;
		if (mMusicHallListView != null) {
			mMusicHallFocusViewWithScroll.pause();
		}
	}

	// lazyInit comes first so the fields below exist. On the recommend tab the footer is shown
	// again and an exposure is reported if the user was at the bottom. Finally it reloads with
	// getData(false), which follows the manager's refresh timing, unless checkState shows a
	// blocking overlay.
	public void onResume() {
	    lazyInit();
	    
	    if (mTabCurrent == 0 && mResumeTime != 1) {
			mResumeTime++;
			setFooterVisible(mAdLoadManager.getCurrentAd());
		    isFirstResume = true;
			if(isBottom){
				mAdLoadManager.reportAdExposure(isFirstResume);
			}
	    }
	
		if(isClickBanner){
			isClickBanner = false;
			if(PlayerService.isConnected()){
				try {
					PlayerService.playerService.popFrom(41);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
		isPause = false;
		this.clickStaticTab();
		if (mMusicHallListView != null && !checkState()) {
			getData(false);
		}
	}

	public void onStart() {
	}

	// Acts only while the IP overlay is visible: it hides every state, then forces a network
	// reload, which shows the loading frame.
	public void goneIpForbitError() {
		if (!isInitUI) {
			return;
		}
		if (mIpForbiddenView != null && mIpForbiddenView.getVisibility() == View.VISIBLE) {
			mLoadingLy.setVisibility(View.GONE);
			mMusicHallListView.setVisibility(View.GONE);
			if (mLyForceUpGrade != null) {
				mLyForceUpGrade.setVisibility(View.GONE);
			}
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			mIpForbiddenView.setVisibility(View.GONE);
			getData(true);
		}
	}

	private View mContentView;
	private ErrorHolder mErrorHolder;
	private View mErrorView;
	private View mIpForbiddenView;
	
	// Null until init has run initLayout.
	public View getView() {
		return mContentView;
	}

	/**
	 * forceLoading为true时显示正在加载，否则显示列表
	 * 
	 * @param forceLoading
	 */
	public void showLoading(boolean forceLoading) {
		// Overlays are made INVISIBLE rather than GONE; setViewVisibility skips stubs that were
		// never inflated.
		if (forceLoading) {
			setViewVisibility(mErrorView, View.INVISIBLE);
			setViewVisibility(mIpForbiddenView, View.INVISIBLE);
			setViewVisibility(mLyForceUpGrade, View.INVISIBLE);
			setViewVisibility(mMusicHallListView, View.INVISIBLE);
			setViewVisibility(mLoadingLy, View.VISIBLE);
		} else {
			setViewVisibility(mErrorView, View.INVISIBLE);
			setViewVisibility(mIpForbiddenView, View.INVISIBLE);
			setViewVisibility(mLyForceUpGrade, View.INVISIBLE);
			setViewVisibility(mMusicHallListView, View.VISIBLE);
			setViewVisibility(mLoadingLy, View.INVISIBLE);
		}
	}
	
	private void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
	
	// Pushes a source code for the current tab; popFrom uses the same code per tab, so a push and
	// its pop must happen while the same tab is selected.
	public void pushFrom(){
		if(PlayerService.isConnected()){
			 try {
				 switch (mTabCurrent) {
				 case 0:
					 PlayerService.playerService.pushFrom(20);
					 break;
				 case 1:
					 PlayerService.playerService.pushFrom(23);
					 break;
				 case 2:
					 PlayerService.playerService.pushFrom(21);
					 break;
				 case 3:
					 PlayerService.playerService.pushFrom(22);
					 break;
				 case 4:
					 PlayerService.playerService.pushFrom(500);
					 break;
				 }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	final void popFrom(){
		if(PlayerService.isConnected()){
			try {
				 switch (mTabCurrent) {
				 case 0:
					 PlayerService.playerService.popFrom(20);
					 break;
				 case 1:
					 PlayerService.playerService.popFrom(23);
					 break;
				 case 2:
					 PlayerService.playerService.popFrom(21);
					 break;
				 case 3:
					 PlayerService.playerService.popFrom(22);
					 break;
				 case 4:
					 PlayerService.playerService.popFrom(500);
					 break;
				 }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    // Does not touch views here; the index goes in arg1 to mRefreshUIHandler, which decides what
    // to refresh.
    @Override
    public void loaddateFinished(int index) {
        Message msg = new Message();
        msg.what = MSG_MUSICHALL_REFRESH_OK;
        msg.arg1 = index;
        MLog.e(TAG, "loaddateFinished flag is:" + index + " and mTabCurrent is:" + mTabCurrent);
        mRefreshUIHandler.sendMessage(msg);
    }

    @Override
    public void loadFailed(int index) {
        Message msg = new Message();
        msg.what = MSG_MUSICHALL_REFRESH_ERROR;
        msg.arg1 = index;
        MLog.e(TAG, "loadFailed flag is:" + index + " and mTabCurrent is:" + mTabCurrent);
        mRefreshUIHandler.sendMessage(msg);
    }


    // The argument-less callbacks do nothing; this view acts only on the indexed versions.
    @Override
    public void loaddateFinished() {
    }

    @Override
    public void loadFailed() {
    }
}

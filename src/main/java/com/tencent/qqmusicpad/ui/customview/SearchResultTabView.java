/*
 * Shows online search results as a four-tab panel, one fragment each for songs, MVs, albums and
 * song lists, with a card for a direct result above them. The constructor inflates the layout,
 * sets up the FragmentTabHost and stores weak references to the view and to mDealDirect in static
 * fields of OnlineSearchManager. Other code posts message codes to mDealDirect to show or hide the
 * direct card and the loading, empty and error views. Switching tabs records the tag as
 * OnlineSearchManager's currentTab and sends the stored search key to the handler in
 * OnlineSearchManager.handlerRef. forTabChange keeps the highlight on one tab indicator.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.item.ErrorResultView;
import com.tencent.qqmusicpad.business.online.item.DirectInfo;
import com.tencent.qqmusicpad.business.online.item.DirectResultView;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;
import com.tencent.qqmusicpad.business.online.item.RetryErrorView;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.fragment.TabChangeFlags;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchAlbumFragment;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchFolderFragment;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchMvFragment;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchSingleSongFragment;

import java.lang.ref.WeakReference;

public class SearchResultTabView extends FrameLayout {

	/**
	 * Message codes for mDealDirect; the remaining codes, 20 to 32, are declared further down.
	 */
	public static final int DEAL_SEARCHRESULT_DIRECTINFO = 17;
	public static final int DEAL_SEARCHRESULT_DIRECTINFO_DEL = 18;
	public static final int SHOW_SEARCH_RESULT_LOADINGVIEW = 19;
	/**
	 * Static, so it is shared by every instance; it holds the key that was current when the direct
	 * card was last shown.
	 */
	public static String lastSearchKey = null;
	FrameLayout directContainer = null;
	FrameLayout mContentContainer = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so each
	 * case runs on that thread.
	 */
	Handler mDealDirect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Looked up again on every message by searching this view's tree, so each case sees
			// the views now in the layout.
			mEmptyView = findViewById(R.id.search_result_list_empty_layout);
			mLoadingView = findViewById(R.id.search_result_loading);
			mErrorView = (FrameLayout) findViewById(R.id.error_layout);
			
			switch (msg.what) {
			case DEAL_SEARCHRESULT_DIRECTINFO:
				// A null obj is ignored and any card already shown stays as it is.
				DirectInfo directitem = (DirectInfo) msg.obj;
				if (directitem != null) {
					DirectResultView view = new DirectResultView(
							directitem, directitem.data);
					view.isDirectResult = true;
					
					LayoutInflater inflator = 

					(LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					
					directContainer.setVisibility(View.VISIBLE);
					// Cleared first so the container holds only one card.
					directContainer.removeAllViews();
					directContainer.addView(view.createView(inflator, false,
							null, 0));
				
					lastSearchKey = OnlineSearchManager.searchKey;
				}
				break;

			case DEAL_SEARCHRESULT_DIRECTINFO_DEL:
				// The card is removed unless lastSearchKey equals the current key: a card shown
				// for "abc" survives a new search for "abc" but is removed for "abd", or when no
				// card was ever shown.
				if ((lastSearchKey != null && !lastSearchKey
						.equals(OnlineSearchManager.searchKey))
						|| lastSearchKey == null) {
					//移除直达结果
					if(directContainer != null && directContainer.getChildCount() > 0)
					{
						directContainer.removeAllViews();
					}
					
					directContainer.setVisibility(View.GONE);
				}
				break;

			case SHOW_SEARCH_RESULT_LOADINGVIEW:
				// The Bundle must carry BUNDLE_ARG_NAME_CURR_TAG equal to the current tab; a
				// message sent for another tab is dropped.
				if(checkCurTab(msg.getData()))
				{
					if (mLoadingView != null)
						mLoadingView.setVisibility(View.VISIBLE);

					if (mEmptyView != null)
						mEmptyView.setVisibility(View.GONE);
					
					if (mErrorView != null)
						mErrorView.setVisibility(View.GONE);
				}
				break;
			// Needs directContainer, a loading view and a matching tab tag; it hides the loading
			// view and reveals the fragment content area.
			case HIDE_SEARCH_RESULT_LOADINGVIEW:
				//确保是当前选择的Tab
				if (directContainer != null) {
					if (mLoadingView != null)					
						if(checkCurTab(msg.getData()))
						{
							mLoadingView.setVisibility(View.GONE);
							mContentContainer.setVisibility(View.VISIBLE);
						}
				}
				break;
			// The loading view below is hidden even when the tab tag does not match.
			case SHOW_SEARCH_RESULT_EMPTYVIEW:
				if (mEmptyView != null)
					if(checkCurTab(msg.getData()))
					{
						mEmptyView.setVisibility(View.VISIBLE);
						
						TextView emptyText = (TextView) mEmptyView
								.findViewById(R.id.viewhead_content);
						TextView firstText = (TextView) mEmptyView
								.findViewById(R.id.nodata_tips_keyword_top);
						TextView secondText = (TextView) mEmptyView
								.findViewById(R.id.nodata_tips_word);
						
						if (emptyText != null) {
							// The keyword, wrapped in em tags and passed to setHtmlText, sits
							// between these two fixed texts.
							firstText.setText("很抱歉,没有找到\"");
							secondText.setText("\"相关的结果");
							
							OnlineSearchManager.setHtmlText(emptyText, 
									"<em>" + OnlineSearchManager.searchKey + "</em>");
						}
	
						TextView emptyTips = (TextView) mEmptyView
								.findViewById(R.id.tips_text_view_id);
						if (emptyTips != null) {
							emptyTips.setText("请检查输入的关键词是否有误或者过长");
						}
						
						mEmptyView.findViewById(R.id.nodata_tips_change_other_layout_include).setVisibility(View.GONE);
				}
				
				//强行隐藏加载视图
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				break;
			case HIDE_SEARCH_RESULT_EMPTYVIEW:
				if (mEmptyView != null)
					if(checkCurTab(msg.getData()))
					{
						mEmptyView.setVisibility(View.GONE);
				}
				break;
			// No tab check is made here: the error view is shown for whichever tab is current.
			case SHOW_ERROR_RESULTVIEW:
				mErrorView.setVisibility(View.VISIBLE);
				
				PageElement errorView ;
				// With a network, a plain error page is used; without one, a retry page with retry
				// enabled.
				if(NetworkUtils.isNetworkAvailable())
					errorView = new ErrorResultView();
				else
				{
					errorView = new RetryErrorView();
					((RetryErrorView)errorView).setRetryEnabled(true);
				}
				
				mErrorView.removeAllViews();
				mErrorView.addView(errorView.createView(inflater, false, null, 0));
				
				View emptyTv = mErrorView.findViewById(R.id.nodata_tips_change_other);
				
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				
				// Drops any queued loading message so it cannot cover the error view afterwards.
				mDealDirect.removeMessages(SHOW_SEARCH_RESULT_LOADINGVIEW);
				
				break;
			case HIDE_ERROR_RESULTVIEW:
				mErrorView.setVisibility(View.GONE);
				break;
			// Needs a non-null key, tab host and first indicator; otherwise nothing happens.
			case TRIGGER_SEARCH_FROM_BUTTON:
				String key = (String)msg.obj;
				if(key != null && mTabHost != null && mFirstOneTabView != null)
				{
					//先切换到单曲页面
					OnlineSearchManager.getInstance().currentTab = "singlesong";
					// If this really changes the tab, the tab listener also sends a message with
					// OnlineSearchManager.searchKey before the one sent below.
					mTabHost.setCurrentTabByTag(OnlineSearchManager.getInstance().currentTab);
					forTabChange.onClick(mFirstOneTabView);
					
					//设置当前的搜索关键字
					Handler handler = OnlineSearchManager.handlerRef != null ? OnlineSearchManager.handlerRef.get() : null;
					if(handler != null)
					{
						//发出搜索关键字的key
						Message msg2 = Message.obtain(handler, 1, key);
						handler.sendMessage(msg2);
					}
				}
				break;
			}
		}

	};
	TextView mFirstOneTabView = null;
	/**
	 * Bundle key whose value is compared with currentTab in checkCurTab.
	 */
	public static final String BUNDLE_ARG_NAME_CURR_TAG = "bundle_curr_tag";

	View mLoadingView = null;
	View mEmptyView = null;
	FrameLayout mErrorView = null;

	public static final int HIDE_SEARCH_RESULT_LOADINGVIEW = 20;
	public static final int SHOW_SEARCH_RESULT_EMPTYVIEW = 21;
	public static final int HIDE_SEARCH_RESULT_EMPTYVIEW = 22;
	public static final int SHOW_ERROR_RESULTVIEW = 23;
	public static final int HIDE_ERROR_RESULTVIEW = 24;
	public static final int UPDATE_SEARCH_VIEW_CONTENT = 25;
	public static final int GOTO_WEBVIEW_FOR_SOUGOU = 26;
	public static final int TRIGGER_SEARCH_FROM_BUTTON = 32;
	
	FragmentTabHost mTabHost ;
	public MainActivity activity;
	LayoutInflater inflater;
	/**
	 * Parallel arrays: tabsString[i] is the label shown for the tab tagged tabsTags[i].
	 */
	String []tabsString = {"单曲","MV","专辑","歌单"};
	String []tabsTags = {"singlesong","mv","album","songlist"};
	
	/**
	 * Returns false for a null Bundle or a missing tag; otherwise true only on an exact match with
	 * currentTab.
	 */
	public boolean checkCurTab(Bundle data)
	{
		if(data != null)
		{
			String tag = data.getString(BUNDLE_ARG_NAME_CURR_TAG);
			if(tag != null)
			{
				return tag.equals(OnlineSearchManager.getInstance().currentTab);
			}
		}
		
		return false;
	}
	
	public SearchResultTabView(Context context, AttributeSet attrs) {
		super(context,attrs);
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be a MainActivity, or this cast throws.
		activity = (MainActivity)context;
		
		View root = inflater.inflate(R.layout.search_result_tab_wrapper, null);
		addView(root);
		
		directContainer = (FrameLayout) root.findViewById(R.id.directResultframe);
		directContainer.setVisibility(View.GONE);
		mContentContainer = (FrameLayout) root.findViewById(android.R.id.tabcontent);
		
		// Looked up after addView, because the tab host is inside the inflated wrapper.
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must come before any addTab call on a FragmentTabHost.
		mTabHost.setup(activity, activity.getSupportFragmentManager(),android.R.id.tabcontent);
		
		// Weak references let OnlineSearchManager reach this view and its handler without keeping
		// them alive.
		OnlineSearchManager.resultTabViewRef = new WeakReference<View>(this);
		
		// getNativ(0) also highlights this first indicator and stores it in mFirstOneTabView.
		View vSingleSong = getNativ(0);

		//获取MV标签
		View vMv = getNativ(1);
		
		//获取专辑标签
		View vAlbum = getNativ(2);
		
		//获取歌单标签
		View vSongList = getNativ(3);

		mTabHost.addTab(mTabHost.newTabSpec(tabsTags[0]).setIndicator(vSingleSong),
                OnlineSearchSingleSongFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec(tabsTags[1]).setIndicator(vMv),
				OnlineSearchMvFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec(tabsTags[2]).setIndicator(vAlbum),
				OnlineSearchAlbumFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec(tabsTags[3]).setIndicator(vSongList),
				OnlineSearchFolderFragment.class, null);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId) {
				OnlineSearchManager.getInstance().currentTab = tabId;
				//发出更新.
				Handler handler = OnlineSearchManager.handlerRef != null ? OnlineSearchManager.handlerRef.get() : null;
				if(handler != null)
				{
					Message msg2 = Message.obtain(handler, 1, 
							OnlineSearchManager.searchKey);
					handler.sendMessage(msg2);
				}
				
				//标记为Tab切换
				TabChangeFlags.tabChanged = true;
			}
		});
		
		OnlineSearchManager.directHandlerRef = new WeakReference<Handler>(mDealDirect);
      
	}
	//恢复上次选中的Tab
	public void initUI() {
		String curtag = OnlineSearchManager.getInstance().currentTab;
		if(curtag != null)
		{
			if(!curtag.equals(mTabHost.getCurrentTabTag()))
				mTabHost.setCurrentTabByTag(curtag);
		}
		
		TabChangeFlags.tabChanged = false;
	}

	public View getNativ(int index)
	{
		// Valid indexes are 0 to 3, the length of tabsString.
		if(index < 0 || index >= tabsString.length)
		{
			throw new RuntimeException("wrong index");
		}
		
		View root = inflater.inflate(
				R.layout.tab_indicator_layout, null);
		TextView tab = (TextView) root.findViewById(R.id.viewhead_tab_indictor);
		
		if(index == 0)
		{
			forTabChange.onClick(tab);
			mFirstOneTabView = tab;
		}
		// Highlights on ACTION_DOWN and returns false, so the touch still reaches the tab host and
		// it switches tabs.
		tab.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					forTabChange.onClick(v);
				return false;
			}
		});
		tab.setText(tabsString[index]);

		
		return root;
	}
	
	/**
	 * Indicator now highlighted; null until the first call to forTabChange.
	 */
	View lastTabView = null;
	
	View.OnClickListener forTabChange = new View.OnClickListener(){

		public void onClick(View view) {
			// Touching the tab already highlighted does nothing; otherwise the old indicator loses
			// its background and the new one gets the mask, so each view passed in must be a
			// TextView.
			if(view == lastTabView)
			{
				return ;
			}
		
			TextView lastView = (TextView)lastTabView;
			if(lastTabView != null)
				lastView.setBackgroundDrawable(null);
			((TextView)view).setBackgroundResource(R.drawable.share_arrow_mask);
			lastTabView = view;
		}};
}

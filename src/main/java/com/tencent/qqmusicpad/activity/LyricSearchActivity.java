/*
 * Runs a screen where the user searches for lyrics for a song, pages through the results and saves
 * one as that song's lyric. The song comes from the intent extra "song": it fills the two input
 * fields and starts a search at once, and later searches use whatever the user has typed.
 * LyricManager callbacks, button presses and the 30-second timeout all become Handler messages
 * that ActivityHandler sends to the activity's UI methods. A successful search rebuilds two lists
 * that stay index-aligned, one of page views (read by LyricPagerAdapter) and one of their
 * LyricScrollViews (whose timers drive scrolling). Listeners are registered in onStart and removed
 * in onStop or on back, and back nulls mHandler so later callbacks are dropped.
 */
package com.tencent.qqmusicpad.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.base.Lyric;
import com.bribetro.widget.LyricScrollView;
import com.tencent.qqmusic.business.lyricnew.QRCDesDecrypt;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.LyricSearchStatics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.MainListener;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.LyricView;
import com.tencent.qqmusicpad.business.lyric.LyricInfoHolder;
import lyric.LyricManager;
import com.tencent.qqmusicpad.business.lyricnew.ui.LyricLoadInterface;
import com.tencent.qqmusicpad.business.scroll.ScrollStateReporter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements the progress and lyric-action listener interfaces, but progressChanged, the theme
 * hooks and onLyricPanelVisibleChangeListener are left empty.
 */
public class LyricSearchActivity extends BaseActivity implements MainListener.ProgressMainInterface ,LyricView.OnLyricActionListener{

	private static final String TAG ="LyricSearchActivity";
	/**
	 * Nothing shown assigns this, so it keeps the int default of 0 when passed to
	 * setOffscreenPageLimit in initView.
	 */
	private static int TOTAL_COUNT;
	/**
	 * Milliseconds, so 30 seconds, counted from each searchLyricLogic call; the timeout message is
	 * then ignored if a result list has already arrived.
	 */
	private static final int SEARCHE_TIMEOUT = 30000;
	//消息的命名
	private static final int MSG_REFRESH_LYRIC_PLAYER_TIME=0x1000; //刷新歌词当前播放时间
	private static final int MSG_BACK_CLICKED=0x1001; //返回上一级菜单
	/**
	 * These codes are the cases of ActivityHandler.handleMessage, so each value must stay
	 * distinct.
	 */
	private static final int MSG_INIT_FOR_START_SEARCH=0x1002;
	private static final int MSG_SEARCH_SUCCESS=0x1003;
	private static final int MSG_SEARCH_ERROR=0x1004;
	private static final int MSG_CHECK_FOR_SEARCH_TIMEOUT=0x1005;
	private static final int MSG_LYRIC_SAVE=0x1006;
	//视图相关
	private ArrayList<View> mPageViewsArrayList = null;
	private ArrayList<LyricScrollView> mLyricScrollViews = null;
	private ViewPager mViewPager = null;
	private LyricPagerAdapter mLyricPagerAdapter = null;  //这个adapter类的作用是作为ViewPager与Java Object的桥梁。
	private TextView mCurrentPageNumberTextView = null;  //歌词页
	private ImageButton mSearchButton = null;  //搜索按钮
	private EditText mSingerNameInputEditText = null;  //歌手名称
	private EditText mSongNameInputEditText = null; //歌名

	//数据相关
	private SongInfo mSongInfo = null;
	/**
	 * Page whose timer onLyricStart starts or stops; it stays -1 until the first onPageSelected,
	 * and the bounds check in onLyricStart covers that.
	 */
	private int mCurrentScrollLyricViewIndex = -1; //默认当前歌词页id为-1
	/**
	 * Page the user has marked; doSaveOperation saves the result at this index, searchSuccess sets
	 * it to 0 and -1 means nothing is marked.
	 */
	private int mSelectedScrollLyricViewIndex = -1; //默认选中歌词id为-1
	/**
	 * Null means the current search has no answer yet; initViewsForStartSearch resets it and
	 * searchTimeOutError relies on that.
	 */
	private volatile ArrayList<LyricManager.SearchResult> mSearchLyricResultList = null;
	private RelativeLayout mViewPagerContainer = null;
	private RelativeLayout mSearchStatusTipsContainer = null;

	private InputMethodManager mInputMethodManager = null; //控制输入键盘的类
	private Activity mThisActivity = null;
	/**
	 * Set by the text watchers once either field differs from mSongInfo and passed to searchLyric;
	 * nothing here sets it back to false.
	 */
	private boolean hasModified = false; //初始化歌手和歌曲名，此时未修改歌词

	/**
	 * Holds the id returned by searchLyric so that the save and choose statistics can be tied to
	 * that search.
	 */
	private String mSearchIDString = ""; //用于统计时获取，歌词搜索id
	//message
	private Handler mHandler = null;
	//listner
	private LyricLoadInterface mLyricLoadInterface = new LyricLoadInterface() {

		//搜索歌词
		@Override
		public void onSearchSuc(ArrayList<LyricManager.SearchResult> content) {
			// mHandler is null after doBackOperation, so callbacks that arrive while the activity
			// is closing are dropped here.
			if (mHandler == null) {
				return;
			}
			// The result list travels as msg.obj and is type-checked again in searchSuccess.
			Message msg = mHandler.obtainMessage(MSG_SEARCH_SUCCESS);
			msg.obj = content;
			msg.sendToTarget();
		}

		@Override
		public void onLoadOther(String path,int msgType) {
			if (mHandler == null) {
				return;
			}
			// Only two codes are acted on: 60 shows the no-result state and -1 runs the timeout
			// handling at once; all other values are ignored.
			if(msgType==60){
				mHandler.obtainMessage(MSG_SEARCH_ERROR).sendToTarget();
			}else if(msgType==-1){
				mHandler.obtainMessage(MSG_CHECK_FOR_SEARCH_TIMEOUT).sendToTarget();
			}
		}

		// Lyric loads for the player are not used on this screen.
		@Override
		public void onLoadSuc(Lyric data,Lyric trans, int viewId) {

		}

		@Override
		public void onLyricStart(boolean startseek) {
			// Only the current page reacts, so the other pages keep whatever timer state
			// onPageSelected left them in.
			if (mLyricScrollViews != null && mCurrentScrollLyricViewIndex >=0 && mCurrentScrollLyricViewIndex<mLyricScrollViews.size()) {
				if(startseek){
					mLyricScrollViews.get(mCurrentScrollLyricViewIndex).startTimer();
				}else{
					mLyricScrollViews.get(mCurrentScrollLyricViewIndex).stopTimer();
				}
			}
		}

		@Override
		public void onLyricSeek(long time) {
			// The seek time itself is not passed on; refreshLyricPlayingTime reads the player's
			// current time again when the message is handled.
			if (mHandler != null)
				mHandler.sendEmptyMessage(MSG_REFRESH_LYRIC_PLAYER_TIME);
		}

	};
	/**
	 * Returns null when the player service is not connected or the lookup throws, and callers
	 * treat null as "do not sync to playback".
	 */
	private SongInfo getCurrentPlayingSongInfo(){
		SongInfo currentPlayingSong = null;
		if(PlayerServiceManager.isConnected()){
			try {
				currentPlayingSong = MusicPlayerHelper.getInstance().getPlayingSong();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		return currentPlayingSong;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Kept for hideSoftInput, which needs the currently focused view.
		mThisActivity = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyric_search_activity);

		// Must exist before initView, because initView may start a search that posts messages
		// straight away.
		mHandler = new ActivityHandler(this);//初始化mHandler

		initView();
	}

	private void initView(){

		/*初始化自定义标题栏*/
		((TextView) findViewById(R.id.titleTextView))
				.setText(R.string.lyric_search_activity_title);
		// The back arrow goes through MSG_BACK_CLICKED, the same path as the hardware back key.
		View mBackBtn = findViewById(R.id.leftControlLayout);
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(mBackbtnListener);


		/*初始化右上脚按钮*/
		Button mCancel = (Button) findViewById(R.id.topButton);
		// This cancel button only leaves edit mode; it is shown by initForInput and hidden again
		// by completedEditTextInput.
		mCancel.setText(R.string.cancel);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				completedEditTextInput();
			}
		});
		mCancel.setVisibility(View.GONE);
		//初始化确认按钮
		Button completeButton = (Button) findViewById(R.id.controlButton);
		completeButton.setVisibility(View.VISIBLE);
		completeButton.setText(R.string.lyric_search_complete);
		// Save is queued as MSG_LYRIC_SAVE, so it runs in order after any search messages already
		// waiting in the queue.
		completeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mHandler==null){
					return;
				}
				mHandler.obtainMessage(MSG_LYRIC_SAVE).sendToTarget();
			}
		});

		mInputMethodManager = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);

		mLyricPagerAdapter = new LyricPagerAdapter();
		mViewPager = (ViewPager)findViewById(R.id.lyric_show_view_pager);
		mViewPager.setAdapter(mLyricPagerAdapter); //veiwpager与java类建立了关系，后续就可以针对java类的set方法对view总体更新。
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.viewpager_margin));

		mViewPagerContainer = (RelativeLayout)findViewById(R.id.search_result_layout);
		// Touches anywhere in the container are passed to the pager, so swipes that start beside
		// the pager's own bounds still turn pages.
		mViewPagerContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mViewPager == null) {
					return false;
				}
				return mViewPager.dispatchTouchEvent(event);
			}
		});
		// Hidden until searchSuccess has pages to show; the status-tips container takes this space
		// until then.
		mViewPagerContainer.setVisibility(View.GONE);

		mSearchStatusTipsContainer = (RelativeLayout)findViewById(R.id.search_status_tips_layout);

		mPageViewsArrayList = new ArrayList<View>();
		mLyricScrollViews = new ArrayList<LyricScrollView>();

		mCurrentPageNumberTextView = (TextView)findViewById(R.id.current_page_number);
		mSearchButton = (ImageButton)findViewById(R.id.search_button);
		mSingerNameInputEditText = (EditText)findViewById(R.id.singer_name_input_edittext);
		mSongNameInputEditText = (EditText)findViewById(R.id.song_name_input_edittext);

		initEditText();

		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAndDoSearchLyrics();
			}
		});

		// The mask covers the results while typing, and a tap on it leaves edit mode without
		// searching.
		findViewById(R.id.search_result_mask).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				completedEditTextInput();
			}
		});

		//对歌词进行搜索
		mSongInfo = (SongInfo)getIntent().getParcelableExtra("song");
		// mSongInfo is assigned before setText, so the text watchers compare each field with the
		// same value it was set from and leave hasModified false when they match.
		if(mSongInfo != null){
			mSingerNameInputEditText.setText(mSongInfo.getSinger());
			String songName = mSongInfo.getName();
			if(!TextUtils.isEmpty(songName)){
				mSongNameInputEditText.setText(mSongInfo.getName());
				// Puts the cursor at the end of the prefilled song name.
				mSongNameInputEditText.setSelection(songName.length());
			}
			// Passes mSongInfo itself, so the trimming in searchLyricLogic is stored back into it.
			searchLyricLogic(mSongInfo);
		}
	}

	/**
	 * Both fields share the same touch and editor-action listeners, so touching either one enters
	 * edit mode and the IME search or done action in either one starts a search.
	 */
	private void initEditText(){
		if(mSongNameInputEditText==null){
			mSongNameInputEditText = (EditText)findViewById(R.id.song_name_input_edittext);
		}
		mSongNameInputEditText.setOnTouchListener(editTextOnTouchListener);
		mSongNameInputEditText.setImeActionLabel(getString(R.string.discover_search_edit_hint),
				EditorInfo.IME_ACTION_SEARCH);
		mSongNameInputEditText.setOnEditorActionListener(editorActionListener);
		mSongNameInputEditText.setFocusableInTouchMode(true);
		mSongNameInputEditText.addTextChangedListener(mSongNameTextWatcher);

		if(mSingerNameInputEditText==null){
			mSingerNameInputEditText = (EditText)findViewById(R.id.singer_name_input_edittext);
		}
		mSingerNameInputEditText.setOnTouchListener(editTextOnTouchListener);
		mSingerNameInputEditText.setImeActionLabel(getString(R.string.discover_search_edit_hint),
				EditorInfo.IME_ACTION_SEARCH);
		mSingerNameInputEditText.setFocusableInTouchMode(true);
		mSingerNameInputEditText.setOnEditorActionListener(editorActionListener);
		mSingerNameInputEditText.addTextChangedListener(mSingerNameTextWatcher);
	}

	/**
	 * Reads the typed song name; an empty name only gets the error background and no search
	 * starts. Otherwise it builds a SongInfo from the typed name and singer and passes it to
	 * searchLyricLogic.
	 */
	private void checkAndDoSearchLyrics(){

		String songName = "";
		String singerName = "";

		if(mSongNameInputEditText == null){
			mSongNameInputEditText = (EditText)findViewById(R.id.song_name_input_edittext);
		}
		if (mSongNameInputEditText.getText() == null) {
			songName = "";
		} else {
			songName = mSongNameInputEditText.getText().toString();
		}

		if(TextUtils.isEmpty(songName)){
			// Padding is set again after each background change, because a background drawable can
			// replace the view's padding.
			mSongNameInputEditText.setBackgroundResource(R.drawable.edit_text_is_null_shape);
			int padding = (int)getResources().getDimension(R.dimen.edit_text_padding_left);
			mSongNameInputEditText.setPadding(padding, 0, 0, 0);
		}else{
			mSongNameInputEditText.setBackgroundResource(R.drawable.search_item_bg);
			int padding = (int)getResources().getDimension(R.dimen.edit_text_padding_left);
			mSongNameInputEditText.setPadding(padding, 0, 0, 0);

			if(mSingerNameInputEditText == null){
				mSingerNameInputEditText = (EditText)findViewById(R.id.singer_name_input_edittext);
			}
			if(mSingerNameInputEditText.getText() == null){
				singerName = "";
			}else{
				singerName = mSingerNameInputEditText.getText().toString();
			}

			SongInfo songInfo=null;
			if(mSongInfo!=null){
				// A fresh SongInfo carries the id, type, album and duration, so the typed text
				// never overwrites mSongInfo, which the watchers compare against and which
				// saveLyric receives.
				songInfo = new SongInfo(mSongInfo.getId(),mSongInfo.getType());
				songInfo.setAlbum(mSongInfo.getAlbum());
				songInfo.setDuration(mSongInfo.getDuration());
			}else{
				MLog.e(TAG,"mSongInfo is null!");
				// With no song passed in, a placeholder with id 0L and type 2 is searched instead.
				songInfo = new SongInfo(0L,2);
			}
			songInfo.setName(songName);
			songInfo.setSinger(singerName);

			searchLyricLogic(songInfo);
		}

	}

	/**
	 * Enters edit mode: the back arrow is hidden, and the cancel button and the mask over the
	 * results are shown.
	 */
	private void initForInput(){
		findViewById(R.id.leftControlLayout).setVisibility(View.GONE);
		findViewById(R.id.topButton).setVisibility(View.VISIBLE);
		findViewById(R.id.search_result_mask).setVisibility(View.VISIBLE);

		// Called on ACTION_DOWN in either field; toggleSoftInput is passed the HIDE_NOT_ALWAYS
		// flag.
		if (mInputMethodManager != null && mInputMethodManager.isActive())
			mInputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Leaves edit mode, undoing initForInput's visibility changes and hiding the keyboard.
	 */
	private void completedEditTextInput(){
		hideSoftInput();
		findViewById(R.id.leftControlLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.topButton).setVisibility(View.GONE);
		findViewById(R.id.search_result_mask).setVisibility(View.GONE);
	}

	/**
	 * Hides the keyboard through the focused view's window token; with no focused view it does
	 * nothing.
	 */
	private void hideSoftInput(){
		if (mThisActivity != null && mInputMethodManager != null
				&& mInputMethodManager.isActive()) {
			View view = mThisActivity.getCurrentFocus();
			if (view != null) {
				mInputMethodManager.hideSoftInputFromWindow(view
						.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onStart() {
		// Registers again on each start because onStop unregisters, then restarts the timers of
		// every page, which onStop stopped.
		super.onStart();
		try {
			//注册监听器
			registerInterfaces();

			// 开启歌词滚动
			int currentLyricViewCount = mLyricScrollViews == null ? 0 : mLyricScrollViews
					.size();
			for (int j = 0; j < currentLyricViewCount; j++)
				mLyricScrollViews.get(j).startTimer();

		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * Each call goes through AppContainer.getInstance with a fixed number, and the three steps
	 * share one try, so an exception skips the steps after it.
	 */
	private void registerInterfaces(){
		try{
			((LyricManager) AppContainer.getInstance(17)).addLoadInterface(mLyricLoadInterface);
			((MainListener)AppContainer.getInstance(50)).addProgressListener(this);
			((LyricManager)AppContainer.getInstance(17)).addScene(4);
		}catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * Called from both onStop and doBackOperation.
	 */
	private void unregisterInterfaces(){
		try{
			((LyricManager)AppContainer.getInstance(17)).removeScene(4);
			((LyricManager) AppContainer.getInstance(17)).removeLoadInterface(mLyricLoadInterface);
			((MainListener)AppContainer.getInstance(50)).removeProgressListener(this);
		}catch(Exception e){
			MLog.e(TAG, e);
		}
	}

	@Override
	protected void onStop() {
		// Stopping every timer here means no page scrolls while the screen is not visible.
		super.onStop();
		unregisterInterfaces();
		int currentLyricViewCount = mLyricScrollViews == null ? 0 : mLyricScrollViews
				.size();
		for (int j = 0; j < currentLyricViewCount; j++)
			mLyricScrollViews.get(j).stopTimer();
	}

	private void startSearchLyrics(SongInfo tmp){
		// The hasModified flag goes along with the query, and the returned id is kept for
		// statistics.
		mSearchIDString = ((LyricManager)AppContainer.getInstance(17)).searchLyric(tmp, hasModified);
	}

	/**
	 * 这个方法处理了搜索之前的逻辑，例如检查参数，设置UI控件状态等.
	 */
	private void searchLyricLogic(SongInfo mSongInfo){

		// When offline only a toast appears: no search is started, no timeout is set and the
		// status area is left as it was.
		if(!NetworkUtil.isConnected()){
			showToast(2, R.string.net_error);
			return;
		}

		// A null song, or a handler already cleared by doBackOperation, ends the call quietly; so
		// does an empty name below.
		if(mSongInfo== null || mHandler == null){
			return;
		}
		try{
			String songname = mSongInfo.getName();
			if(TextUtils.isEmpty(songname)){
				return;
			}
			// Cancels the timeout left by an earlier search so it cannot end this one early.
			mHandler.removeMessages(MSG_CHECK_FOR_SEARCH_TIMEOUT);
			// Queued before the search starts; the search callbacks also go through this handler,
			// so this reset runs before their result or error messages.
			mHandler.obtainMessage(MSG_INIT_FOR_START_SEARCH).sendToTarget();
			// Trims name and singer in place, and turns a null singer into an empty string.
			mSongInfo.setName(songname.trim());
			String singername = mSongInfo.getSinger();
			mSongInfo.setSinger(singername==null?"":singername.trim());
			startSearchLyrics(mSongInfo);
			// The 30-second check is only set after searchLyric has returned without throwing.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_FOR_SEARCH_TIMEOUT), SEARCHE_TIMEOUT);
		} catch (Exception e){
			MLog.e(TAG,e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the handler like the back arrow; once mHandler is null it falls
		// through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mHandler!=null){
				mHandler.obtainMessage(MSG_BACK_CLICKED).sendToTarget();
				return true;
			}
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	@Override
	public int getSaveUIID() {
		return 49;
	}

	@Override
	public void progressChanged() {
	}

	/**
	 * Renders page numbers as a green 1-based index over the total, for example index 2 of 5 pages
	 * gives a green "3", a line break and "/5".
	 */
	private Spanned getCurrentPageNumberString(int pageindex){
		return Html.fromHtml("<font color='green'>"+(pageindex+1)+"</font>"+
				"<br>/"+(mPageViewsArrayList!=null?mPageViewsArrayList.size():0));
	}

	/**
	 * Static, and holds the activity only weakly, so the delayed 30-second timeout message does
	 * not keep a finished activity in memory.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<LyricSearchActivity> activityRef;

		public ActivityHandler(LyricSearchActivity activity) {
			activityRef = new WeakReference<LyricSearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Any exception from a UI step is logged instead of being thrown out of the message
			// loop.
			try {
				if(activityRef == null){
					MLog.e(TAG,"handleMessage: mActivityReference is null");
					return;
				}
				LyricSearchActivity curContext = activityRef.get();
				// Messages that arrive after the activity has been collected are logged and
				// dropped.
				if (curContext != null){
					switch (msg.what) {
						case MSG_CHECK_FOR_SEARCH_TIMEOUT:
							curContext.searchTimeOutError();
							break;
						case MSG_SEARCH_ERROR:
							curContext.searchError();
							break;
						case MSG_LYRIC_SAVE:
							curContext.doSaveOperation();
							break;
						case MSG_SEARCH_SUCCESS:
							curContext.searchSuccess(msg.obj);
							break;
						case MSG_INIT_FOR_START_SEARCH:
							curContext.initViewsForStartSearch();
							break;
						case MSG_REFRESH_LYRIC_PLAYER_TIME:
							curContext.refreshLyricPlayingTime();
							break;
						case MSG_BACK_CLICKED:
							curContext.doBackOperation();
							break;
						default:
							break;
					}
				}else{
					MLog.e(TAG, "handleMessage: mActivityReference.get is null");
				}

			} catch (Exception e) {
				MLog.e(TAG,e);
			}
		}

	};
	/**
	 * 用户切换页面的监听器.
	 *
	 */
	private class PageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			ScrollStateReporter.onScrollStateChanged(state);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Redraws the container on each scroll step so parts of neighbouring pages shown
			// beside the pager are repainted while it moves.
			if(mViewPagerContainer != null){
				mViewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageSelected(int select) {
			// Ignores indices outside the current page list.
			if(select<0 || select>=mLyricScrollViews.size()){
				return ;
			}
			mCurrentScrollLyricViewIndex = select;
			mCurrentPageNumberTextView.setText(getCurrentPageNumberString(select));
			// Stops the timers on the two neighbouring pages and starts the selected one, so after
			// a one-page swipe only the visible page scrolls.
			if(select>0)
				mLyricScrollViews.get(select-1).stopTimer();
			if(select+1<mLyricScrollViews.size())
				mLyricScrollViews.get(select+1).stopTimer();
			mLyricScrollViews.get(select).startTimer();
		}
	}

	/**
	 * 歌词搜索结果的页面适配器
	 *
	 */
	public class LyricPagerAdapter extends PagerAdapter{

		/**
		 * Pages are built in searchSuccess and kept in mPageViewsArrayList; the adapter only
		 * attaches and detaches those views.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(
					(View) object);
		}

		@Override
		public int getCount() {
			return mPageViewsArrayList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View child = mPageViewsArrayList.get(position);
			// A view that already has a parent cannot be added again, so it is detached first.
			ViewGroup parent = (ViewGroup) child.getParent();
			if (parent != null) {
				parent.removeView(child);// remove view
			}
			((ViewPager) container).addView(child);
			return child;
		}


		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop every page on notifyDataSetChanged, which each
			// new search needs because the lists are rebuilt from scratch.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private TextWatcher mSongNameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}


		@Override
		public void afterTextChanged(Editable s) {
			// Inactive until mSongInfo is set; it compares with the trimmed values that
			// searchLyricLogic stored back into mSongInfo.
			if(s==null||mSongInfo==null)
				return;

			if (!s.toString().equals(mSongInfo.getName()))
				hasModified = true;
		}
	};

	private TextWatcher mSingerNameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}


		@Override
		public void afterTextChanged(Editable s) {
			if(s==null||mSongInfo==null)
				return;

			if (!s.toString().equals(mSongInfo.getSinger()))
				hasModified = true;
		}
	};

	OnTouchListener editTextOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Enters edit mode on the first touch; returning false lets the EditText still take
			// focus and place the cursor.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				initForInput();
			}
			return false;
		}
	};


	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search and done both start a search; returning false keeps the IME's default
			// handling of the action.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				checkAndDoSearchLyrics();
			}
			return false;
		}
	};

	/**
	 * 处理edittext的focus事件
	 */
	private View.OnFocusChangeListener editTextFocusChangeListener = new View.OnFocusChangeListener() {

		// Gaining focus enters edit mode and losing it leaves edit mode.
		@Override
		public void onFocusChange(View view, boolean focus) {
			if (focus) {
				initForInput();
			} else {
				completedEditTextInput();
			}
		}
	};

	/**
	 * 歌词搜索结果选中监听器
	 *
	 * 此监听器起转换效果
	 */
	private OnClickListener pageViewItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the pager's current page whatever view was clicked. For example, with page 0
			// marked and page 2 showing, page 0 is cleared, page 2 gets the icon and index 2, and
			// a choose report goes out with position 3.
			if(mViewPager == null || mPageViewsArrayList == null){
				return;
			}
			int indexInViewPager = mViewPager.getCurrentItem();
			if(indexInViewPager < 0 || indexInViewPager >= mPageViewsArrayList.size()){
				return;
			}
			View currentView = mPageViewsArrayList.get(indexInViewPager);
			if(-1 < mSelectedScrollLyricViewIndex && mSelectedScrollLyricViewIndex != indexInViewPager){
				View previousView = mPageViewsArrayList.get(mSelectedScrollLyricViewIndex);
				//mSelectedScrollLyricViewIndex已选中的view的图标隐藏
				previousView.findViewById(R.id.selected_imageview).setVisibility(View.INVISIBLE);
				// 设置已选中view的状态为不选中
				previousView.setBackgroundResource(R.drawable.lyric_search_result_shape);
				mSelectedScrollLyricViewIndex = -1;
			}
			View imageView = currentView.findViewById(R.id.selected_imageview);
			// A tap on the page that is already marked changes nothing, so the mark cannot be
			// removed by tapping.
			if(imageView.getVisibility()!=View.VISIBLE){
				//当前试图的图标显示
				imageView.setVisibility(View.VISIBLE);
				//mSelectedScrollLyricViewIndex标记为当前选中的试图
				mSelectedScrollLyricViewIndex = indexInViewPager;
				//设置当前试图为选中
				currentView.setBackgroundResource(R.drawable.lyric_search_result_shape_selected);
				start2ReportSelectLyricStatics();

			}

		}
	};

	private OnClickListener mBackbtnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mHandler!=null){
				mHandler.obtainMessage(MSG_BACK_CLICKED).sendToTarget();
			}
		}
	};

	/**
	 * mHandler is cleared before finish, so later callbacks, key presses and save clicks are
	 * dropped instead of queued.
	 */
	private synchronized void doBackOperation(){
		unregisterInterfaces();
		mHandler = null;
		finish();
	}

	/**
	 * 做搜索歌词前的准备，例如隐藏键盘.
	 */
	private synchronized void initViewsForStartSearch(){
		// Puts the screen in its searching state: edit mode off, the progress bar and "searching"
		// title shown, and the result pages hidden.
		completedEditTextInput();
		mSearchLyricResultList = null;
		mSearchStatusTipsContainer.setVisibility(View.VISIBLE);
		((TextView)mSearchStatusTipsContainer.findViewById(R.id.search_status)).setText(R.string.lyric_searching_title);
		mSearchStatusTipsContainer.findViewById(R.id.search_status_tips).setVisibility(View.GONE);
		mViewPagerContainer.setVisibility(View.GONE);
		((ProgressBar)mSearchStatusTipsContainer.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

	private void hideSearchStatusTips(){
		mSearchStatusTipsContainer.setVisibility(View.GONE);
		mViewPagerContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels the pending timeout so it does not replace the no-result message when it fires.
	 */
	private synchronized void searchError(){
		if(mHandler!=null)
			mHandler.removeMessages(MSG_CHECK_FOR_SEARCH_TIMEOUT);
		mSearchStatusTipsContainer.setVisibility(View.VISIBLE);
		((TextView)mSearchStatusTipsContainer.findViewById(R.id.search_status)).setText(R.string.lyric_search_no_result_title);
		TextView textView = ((TextView)mSearchStatusTipsContainer.findViewById(R.id.search_status_tips));
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.lyric_search_no_result_tips);
		mViewPagerContainer.setVisibility(View.GONE);
		((ProgressBar)mSearchStatusTipsContainer.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
	}

	/**
	 * Turns a result list into pages; an empty list is sent on as MSG_SEARCH_ERROR. Each result
	 * gets an inflated item view and a LyricScrollView holding its lyric, added to the two lists
	 * at the same index, before the adapter is told to refresh.
	 */
	private synchronized void searchSuccess(Object tmpobj){
		try {
			if(tmpobj == null || !(tmpobj instanceof ArrayList)){
				MLog.e(TAG, "Input object is null or is not array!");
				return;
			}
			mSearchLyricResultList = (ArrayList<LyricManager.SearchResult>)tmpobj;
			if (mSearchLyricResultList != null) { // 更新数据显示
				int newCount = mSearchLyricResultList.size();
				if (newCount < 1) {
					mHandler.obtainMessage(MSG_SEARCH_ERROR).sendToTarget();
					return;
				}
				hideSearchStatusTips();
				// Old pages and both lists are cleared before rebuilding, so indices in the two
				// lists keep matching the result list.
				mViewPager.removeAllViews();
				mViewPager.setCurrentItem(-1);
				mLyricScrollViews.clear();
				mPageViewsArrayList.clear();
				int i = 0; // 所有组件都初始化完毕后，再逐个添加歌词页面
				for (; i < newCount; i++) {
					View newItem = generateViewPageItem(mSearchLyricResultList
							.get(i).lyricItem);
					newItem.setOnClickListener(pageViewItemClickListener);
					LyricScrollView newScrollView = (LyricScrollView) newItem
							.findViewById(R.id.scrolllyric);
					// Only the result's lyricData and the fixed value 70 are passed; the two
					// middle arguments are null.
					newScrollView.setLyric(
							mSearchLyricResultList.get(i).lyricData,
							null, null, 70);
					// The scroll view gets its own click listener that calls the page listener, so
					// a tap on the lyric text also marks the page.
					newScrollView
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									pageViewItemClickListener.onClick(v);
								}
							});
					// If the same song is playing, the new page starts at the player's current
					// position.
					refreshLyricPlayingTime(newScrollView);
					mLyricScrollViews.add(newScrollView);
					mPageViewsArrayList.add(newItem);
					// The first result starts marked with its timer running, so pressing save
					// without a tap saves result 0.
					if (i == 0) {
						mSelectedScrollLyricViewIndex = 0;
						View imageView = newItem
								.findViewById(R.id.selected_imageview);
						imageView.setVisibility(View.VISIBLE);
						newItem.setBackgroundResource(R.drawable.lyric_search_result_shape_selected);
						newScrollView.startTimer();

					}
				}
				mLyricPagerAdapter.notifyDataSetChanged();
				mCurrentPageNumberTextView
						.setText(getCurrentPageNumberString(mViewPager
								.getCurrentItem()));
			}

		} catch (Exception e) {
			MLog.e(TAG,e);
		}
	}

	/**
	 * Ignores the timeout once any result list has arrived; a -1 callback code also comes here.
	 */
	private synchronized void searchTimeOutError(){
		if(mSearchLyricResultList != null){
			return;
		}
		mSearchStatusTipsContainer.setVisibility(View.VISIBLE);
		((TextView)mSearchStatusTipsContainer.findViewById(R.id.search_status)).setText(R.string.lyric_search_time_out_title);
		TextView textView = ((TextView)mSearchStatusTipsContainer.findViewById(R.id.search_status_tips));
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.lyric_search_time_out_tips);
		mViewPagerContainer.setVisibility(View.GONE);
		((ProgressBar)mSearchStatusTipsContainer.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
	}

	/**
	 * Saves the marked result: a plain lyric text counts as local, otherwise the encrypted lyric
	 * is decrypted and isLocal is false. The translation is always decrypted, and the screen
	 * closes afterwards whether or not anything was saved.
	 */
	private synchronized void doSaveOperation(){
		if(mSelectedScrollLyricViewIndex > -1
				&& mSearchLyricResultList != null
				&& mSelectedScrollLyricViewIndex < mSearchLyricResultList.size()){
			LyricInfoHolder.LyricItem selectedLyricItem = mSearchLyricResultList.get(mSelectedScrollLyricViewIndex).lyricItem;
			if(selectedLyricItem != null){
				String lyric = "";
				boolean isLocal = true;
				if(!TextUtils.isEmpty(selectedLyricItem.lyric)){
					lyric = selectedLyricItem.lyric;
				}else{
					isLocal = false;
					lyric = QRCDesDecrypt.getInstance().doDecryptionLyric(selectedLyricItem.encryptedLyric);
				}
				String kscTrans = QRCDesDecrypt.getInstance().doDecryptionLyric(selectedLyricItem.encryptedTrans);
				((LyricManager)AppContainer.getInstance(17)).saveLyric(lyric,isLocal,kscTrans,mSongInfo);
				start2ReportSaveLyricStatics();

			}
		}
		if(mHandler!=null)
			mHandler.obtainMessage(MSG_BACK_CLICKED).sendToTarget();
	}

	/**
	 * Builds one result page. The duration is in seconds and shown as minutes:seconds, for example
	 * 185 gives 3, a remainder of 5, so "3:05".
	 */
	private View generateViewPageItem(LyricInfoHolder.LyricItem item) {
		View result = LayoutInflater.from(this).inflate(
				R.layout.lyric_search_result_item, null);
		((TextView) result.findViewById(R.id.song_name))
				.setText(item.songName);
		((TextView) result.findViewById(R.id.singer_name))
				.setText(item.singerName);
		TextView textView = (TextView) result
				.findViewById(R.id.song_time);
		int time = item.duration;
		textView.setText((time / 60) + ":" + (time % 60 < 10 ? "0" : "") + (time % 60));
		return result;
	}

	/**
	 * 刷新当前歌词页的播放时间.
	 */
	private synchronized void refreshLyricPlayingTime(){
		try{
			if(mSongInfo==null)
				return;

			SongInfo playingSongInfo = getCurrentPlayingSongInfo();

			if(playingSongInfo==null||playingSongInfo.getId()!=mSongInfo.getId())
				return;

			int currentViewPagerIndex = mViewPager.getCurrentItem();
			if(currentViewPagerIndex<0||currentViewPagerIndex>=mPageViewsArrayList.size()){
				return;
			}
			// Uses the pager's current item, not mCurrentScrollLyricViewIndex, to pick the page to
			// seek.
			mLyricScrollViews.get(currentViewPagerIndex).seek(MusicPlayerHelper.getInstance().getCurrentPlayTime2());
		}catch(Exception e){
			MLog.e(TAG,e);
		}
	}

	/**
	 * Single-view variant used while pages are built; an exception is logged instead of stopping
	 * the build loop.
	 */
	private void refreshLyricPlayingTime(LyricScrollView newScrollView){
		if(newScrollView == null){
			return;
		}
		try{
			SongInfo playingSongInfo = getCurrentPlayingSongInfo();
			if(playingSongInfo!=null && playingSongInfo.getId()==  mSongInfo.getId()){
				newScrollView.seek(MusicPlayerHelper.getInstance().getCurrentPlayTime2());
			}
		}catch(Exception e){
			MLog.e(TAG,e);
		}
	}

	@Override
	public SongInfo getSongInfo() {
		return mSongInfo;
	}

	/**
	 * 进行用户保存行为的统计
	 */
	private void start2ReportSaveLyricStatics(){

		try{
			// The same index bounds check as doSaveOperation, so a report only goes out for a
			// result that was actually marked.
			if(mSelectedScrollLyricViewIndex > -1
					&& mSearchLyricResultList != null
					&& mSelectedScrollLyricViewIndex < mSearchLyricResultList.size()){
				LyricManager.SearchResult currentSearchLyricLoader = mSearchLyricResultList.get(mSelectedScrollLyricViewIndex);
				if(currentSearchLyricLoader != null){
					LyricSearchStatics lyricSearchStatics = new LyricSearchStatics();
					lyricSearchStatics.setTime(System.currentTimeMillis());
					View currentPageItemView = mPageViewsArrayList.get(mSelectedScrollLyricViewIndex);
					CharSequence songNameText = ((TextView) currentPageItemView
							.findViewById(R.id.song_name)).getText();
					CharSequence singerNameText = ((TextView) currentPageItemView
							.findViewById(R.id.singer_name)).getText();
					lyricSearchStatics.setSongDesc(""+songNameText + singerNameText);
					lyricSearchStatics.setSearchId(mSearchIDString);
					lyricSearchStatics.setCategory("Lyrics");
					lyricSearchStatics.setDeviceId(0L);
					lyricSearchStatics.setAction("save");
					lyricSearchStatics.setPosition(mSelectedScrollLyricViewIndex+1);
					LyricInfoHolder.LyricItem lyricItem = currentSearchLyricLoader.lyricItem;
					lyricSearchStatics.setResultId(lyricItem.id);
					lyricSearchStatics.setResultDesc(lyricItem.songName+lyricItem.singerName);
					lyricSearchStatics.setExtra("");
					lyricSearchStatics.setTag("");
					lyricSearchStatics.setRemark("");
					lyricSearchStatics.setCostTime(0L);
					lyricSearchStatics.report();
				}else{
					MLog.e(TAG, "ReportSaveLyricStatics: currentSearchLyricLoader is null");
				}
			}else{
				MLog.e(TAG, "ReportSaveLyricStatics: mSelectedScrollLyricViewIndex "+mSelectedScrollLyricViewIndex+" is error!");
			}
		}catch(Exception e){
			MLog.e(TAG,e);
		}

	}
	/**
	 * Reports a "choose" action for the pager's current page; the values match the save report
	 * except for action and position source.
	 */
	private void start2ReportSelectLyricStatics(){
		try{
			int currentSelectIndex = mViewPager.getCurrentItem();
			if(currentSelectIndex > -1 && currentSelectIndex<mSearchLyricResultList.size()){
				LyricManager.SearchResult currentSearchLyricLoader = mSearchLyricResultList.get(currentSelectIndex);
				if(currentSearchLyricLoader != null){
					LyricSearchStatics lyricSearchStatics = new LyricSearchStatics();
					lyricSearchStatics.setTime(System.currentTimeMillis());
					View currentPageItemView = mPageViewsArrayList.get(currentSelectIndex);
					CharSequence songNameText = ((TextView) currentPageItemView
							.findViewById(R.id.song_name)).getText();
					CharSequence singerNameText = ((TextView) currentPageItemView
							.findViewById(R.id.singer_name)).getText();
					lyricSearchStatics.setSongDesc("" + "" + songNameText + singerNameText);
					lyricSearchStatics.setSearchId(mSearchIDString);
					lyricSearchStatics.setCategory("Lyrics");
					lyricSearchStatics.setDeviceId(0L);
					lyricSearchStatics.setAction("choose");
					lyricSearchStatics.setPosition(currentSelectIndex+1);
					LyricInfoHolder.LyricItem lyricItem = currentSearchLyricLoader.lyricItem;
					lyricSearchStatics.setResultId(lyricItem.id);
					lyricSearchStatics.setResultDesc(lyricItem.songName+lyricItem.singerName);
					lyricSearchStatics.setExtra("");
					lyricSearchStatics.setTag("");
					lyricSearchStatics.setRemark("");
					lyricSearchStatics.setCostTime(0L);
					//上报统计Lyric搜索结果选中
					lyricSearchStatics.report();
				}else{
					MLog.e(TAG, "ReportSelectLyricStatics: currentSearchLyricLoader is null");
				}
			}else{
				MLog.e(TAG, "ReportSelectLyricStatics: currentSelectIndex "+currentSelectIndex+" is error!");
			}

		}catch(Exception e){
			MLog.e(TAG, e);
		}
	}

	/**
	 * Theme changes and lyric panel visibility need no handling on this screen.
	 */
	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public void onLyricPanelVisibleChangeListener(boolean isHide) {

	}

}

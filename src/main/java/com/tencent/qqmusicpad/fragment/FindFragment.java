/*
 * Drives the discovery screen: a search box over a child container (find_detail) that shows the
 * singer home page by default, a suggestion list while the user types, or online search results
 * after a search is submitted. currentFragment records which child occupies find_detail, and each
 * swap hides the singer page and removes the previous search child in one transaction. The
 * autoSearching flag keeps typing from reopening suggestions while a search is under way. A
 * separate three-tab area (currFragment, tabIndex) shows a singer's songs: listAdapter loads them
 * page by page, handler reports each page, and updateResults turns the ids into songList and
 * pushes it into the tab fragments.
 */
package com.tencent.qqmusicpad.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.SearchStatics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.online.SearchAction;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.response.SearchResultPage;
import com.tencent.qqmusicpad.business.online.singer.SingerItem;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.profile.UserProfileManager;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.fragment.adapter.list.ContentList;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchFragment;
import com.tencent.qqmusicpad.fragment.singer.SingerFragment;
import com.tencent.qqmusicpad.fragment.ui.FindSingerListAdapter;
import com.tencent.qqmusicpad.play.fragment.AutoSearchFindFragment;
import com.tencent.qqmusicpad.play.fragment.SingerSingleSongFragment;
import com.tencent.qqmusicpad.play.fragment.SpecialSingerFragment;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 发现页面的顶层fragment
 */
public class FindFragment extends BaseFragment implements
		View.OnClickListener, Animation.AnimationListener,
		FindSingerListAdapter.IOnFindSingerItemClickListener,
		AutoSearchFindFragment.IAutoSeachDelegate {
	/**
	 * Holder whose annotated fields ViewMapUtil fills from the annotated layout when createView
	 * runs, so views is null before that.
	 */
	@ViewMapping(R.layout.find_fragment_layout)
	public static class FindFragmentViews {
		@ViewMapping(R.id.search_edit)
		public EditText searchEdit;
		@ViewMapping(R.id.search_close_btn)
		public ImageView searchCloseButton;
	}

	public FindFragmentViews views;
	private FragmentManager fragmentManager;
	private Fragment currentFragment;// 当前显示在find_detail中的fragment

	private FindSingerMainFragment singerMainFragment; // 歌手主页的fragment
	/**
	 * While true, text changes and taps on the box leave the suggestion list closed; autoSearch
	 * and stop set it, and startOnlineSearch clears it when it finishes.
	 */
	private boolean autoSearching;// 当前是否在自动搜索状态

	OnlineSearchFragment onlineSearchFragment; // 在线搜索的fragment
	AutoSearchFindFragment autoSearchFragment; // 自动搜索的fragment

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Only the end of this animation starts a new song load in onAnimationEnd; other animations
	 * just clear the animating flag.
	 */
	TranslateAnimation slideAnimation;
	boolean animating;

	/**
	 * Page loader for the singer's songs; it reports progress to handler and keeps every page
	 * received in getResponses().
	 */
	ContentList listAdapter;
	String searchKey;
	/**
	 * Grows by one entry per song id on every loaded page and is emptied only when a new load
	 * starts in onAnimationEnd.
	 */
	ArrayList<SongInfo> songList;
	ImageView firstTabIcon, secondTabIcon, thirdTabIcon;
	LinearLayout firstTabLayout, secondTabLayout, thirdTabLayout;
	TextView firstTabTitle, firstTabCount, secondTabTitle, secondTabCount,
			thirdTabTitle, thirdTabCount;
	/**
	 * The before/after callbacks only log; all navigation happens in onTextChanged.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("fly", "afterTextChanged");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.e("fly", "beforeTextChanged");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				views.searchCloseButton.setVisibility(View.VISIBLE);
				// Skipped while a search is being submitted, so the programmatic setText in
				// searchAction does not pop the suggestion list back up.
				if (!autoSearching) { // 如果当前不在搜索状态
					if (autoSearchFragment != null
							&& currentFragment == autoSearchFragment) { // 如果当前有自动搜索的fragment，则更新自动搜索fragment的内容
						autoSearchFragment.key = s.toString();
						autoSearchFragment.onContentChange(autoSearchFragment.key);
					} else { // 如果当前没有自动搜索的fragment，则创建这个fragment，并且显示出来
						// A single transaction removes any results fragment, hides the singer page
						// and adds the new suggestion fragment, so find_detail never shows two
						// search children at once.
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						if (currentFragment instanceof OnlineSearchFragment) {
							transaction.remove(currentFragment);
						}
						if (singerMainFragment != null) {
							transaction.hide(singerMainFragment);
						}
						autoSearchFragment = new AutoSearchFindFragment();
						autoSearchFragment.key = s.toString();
						autoSearchFragment.autoSeachDelegate = FindFragment.this;
						currentFragment = autoSearchFragment;
						transaction.add(R.id.find_detail, currentFragment);
						transaction.commitAllowingStateLoss();
					}
				}

			} else { // 文字修改，长度为0的时候
				// Emptying the box, whether by typing, the close button or the back key, always
				// returns to the singer page.
				views.searchCloseButton.setVisibility(View.GONE);
				resetToSingerMain();
			}

		}
	};

	String pendingSearchWord = null;
	String pendingSinger = null;
	String pendingSongId = null;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// first holds the filled FindFragmentViews, second the inflated root view that is returned
		// below.
		Pair mapping = ViewMapUtil.viewMapping(
				FindFragmentViews.class, container);
		views = (FindFragmentViews) mapping.first;
		View contentView = (View) mapping.second;

		// Shows a search key on the soft keyboard; pressing it submits the current text to the
		// online search.
		views.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		views.searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						String s = v.getText().toString();
						if (!TextUtils.isEmpty(s)) {
							startOnlineSearch(s);
						}
						// The action is consumed even for empty text, so an empty box does nothing
						// and the keyboard gets no default handling.
						return true;
					}
				});
		// Repeats the suggestion logic of onTextChanged with the box's current text, so tapping
		// the box after a search reopens suggestions even though the text did not change; with
		// empty text the suggestion fragment gets an empty key.
		views.searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLog.d("zxg@@@@@", "mSearchEditText.onClick isAutoClick is:"
						+ autoSearching);
				if (!autoSearching) {
					if (autoSearchFragment != null
							&& currentFragment == autoSearchFragment) {
						autoSearchFragment.key = views.searchEdit.getText()
								.toString();
						autoSearchFragment
								.onContentChange(autoSearchFragment.key);
					} else {
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						if (currentFragment instanceof OnlineSearchFragment) {
							transaction.remove(currentFragment);
						}
						if (singerMainFragment != null) {
							transaction.hide(singerMainFragment);
						}
						autoSearchFragment = new AutoSearchFindFragment();
						autoSearchFragment.key = views.searchEdit.getText()
								.toString();
						autoSearchFragment.autoSeachDelegate = FindFragment.this;
						currentFragment = autoSearchFragment;
						transaction.add(R.id.find_detail, currentFragment);
						transaction.commitAllowingStateLoss();
					}
				}

			}
		});

		views.searchEdit.addTextChangedListener(textWatcher);
		views.searchCloseButton.setOnClickListener(this);

		// The child manager has to be assigned before addSingerMainFragment, which uses it to put
		// the singer page into find_detail.
		fragmentManager = getChildFragmentManager();
		addSingerMainFragment();

		return contentView;
	}

	/**
	 * 开始搜索
	 * 
	 * @param s 搜索的关键字
	 */
	private void startOnlineSearch(String s) {
		// Removes only a suggestion fragment; a results fragment already shown stays, and the new
		// one is added on top of it.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment instanceof AutoSearchFindFragment) {
			transaction.remove(currentFragment);
		}
		if (singerMainFragment != null) {
			transaction.hide(singerMainFragment);
		}
		onlineSearchFragment = new OnlineSearchFragment();
		Bundle bundle = new Bundle();
		// The results fragment reads the keyword from its arguments under "search_word".
		bundle.putString("search_word", s);
		onlineSearchFragment.setArguments(bundle);
		currentFragment = onlineSearchFragment;
		transaction.add(R.id.find_detail, currentFragment);

		transaction.commitAllowingStateLoss();
		// Runs after the commit so the results fragment exists when searchKeyword is set and
		// listeners are notified; bStatics false means no statistics record.
		searchAction.doSearch(s, false);
		// Reset last: while doSearch may write the keyword into the box, the flag set by
		// autoSearch still stops the watcher from opening suggestions.
		autoSearching = false;
	}

	private InputMethodManager inputMethodManager = null;

	/**
	 * Back while suggestions or results are shown clears the box, which through the watcher
	 * restores the singer page, and consumes the key; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 处理手机返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& currentFragment != null
				&& !(currentFragment instanceof FindSingerMainFragment)) {
			views.searchEdit.setText("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private SearchAction searchAction = new SearchAction() {

		@Override
		public void doSearch(final String keyword, final boolean bStatics) {
			// Null or empty keywords are ignored.
			if (keyword != null && keyword.length() > 0) {
				final Check2GStateObserver t2g = new Check2GStateObserver() {

					@Override
					public void onOkClick() {

						// A keyword containing "@@@@:" follows a user instead of searching: for
						// "@@@@:12345" the text from index 5, "12345", is parsed as the user id.
						// If parsing or the follow throws, the exception is swallowed and a normal
						// search follows.
						try { // 以"@@@@:"开头的关键字直接关注对应的用户
							if (keyword.indexOf("@@@@:") >= 0) {
								String userId = keyword.substring(5);
								((UserProfileManager) AppContainer
										.getInstance(28))
										.follow(Long.parseLong(userId));
								((BaseActivity) getActivity()).showToast(
										0,
										R.string.profile_follow_success_tips);
								return;
							}
						} catch (Exception e) {
						}
						// Normal search: closes the keyboard, stores the keyword as the current
						// and saved search word, notifies the search manager, then moves focus
						// away from the box.
						hideSoftInput();
						OnlineSearchManager.searchKeyword = keyword;
						AppConfig.getInstance().saveSearchWord(keyword);
						OnlineSearchManager.getInstance().notifySearch();
						views.searchEdit.clearFocus();
						views.searchEdit.onWindowFocusChanged(false);
						// The text is rewritten only when it differs ignoring case, so a search
						// started from the box itself leaves its text alone and the watcher is not
						// triggered.
						if (!keyword.equalsIgnoreCase(views.searchEdit
								.getText().toString())) {
							views.searchEdit.setText(keyword);
						}
						views.searchEdit.setSelection(keyword.length());
						if (bStatics) {
							new SearchStatics(keyword);
						}
					}

					@Override
					public void onCancelClick() {

					}
				};
				// onOkClick is called directly, so the search runs at once; onCancelClick is never
				// reached from here.
				t2g.onOkClick();
			}
		}
	};

	/**
	 * Reads the newest page only: its three totals become the tab counts, e.g. a song total of 42
	 * shows "(42)", and its song ids are appended to songList. Requires at least one response,
	 * which handler checks before calling.
	 */
	private void updateResults() {
		int count = listAdapter.getResponses().size();
		SearchResultPage page = (SearchResultPage) listAdapter.getResponses().get(
				count - 1);
		firstTabCount.setText("(" + String.valueOf(page.getSongTotal()) + ")");
		secondTabCount.setText("(" + String.valueOf(page.getSecondTabTotal()) + ")");
		thirdTabCount.setText("(" + String.valueOf(page.getThirdTabTotal()) + ")");
		Vector<String> ids = page.getSongList();
		SongInfo songInfo;
		if (songList == null) {
			songList = new ArrayList<SongInfo>();
		}
		for (int i = 0; i < ids.size(); i++) {
			// An empty id becomes a null entry, so songList can hold nulls.
			songInfo = findSongInfo(ids.get(i));
			songList.add(songInfo);
		}

		if (singerSongFragment != null) {
			singerSongFragment.sigAdapter.setData(songList);
			if (currFragment == singerSongFragment) {
				singerSongFragment.sigAdapter.notifyDataSetChanged();
				singerSongFragment.sigListView.setRefreshEnd();
				View footerViewContainer = singerSongFragment.sigListView.mFooterViewContainer;
				// When all songs are in, e.g. 30 loaded of a total of 30, the "load more" footer
				// is removed and tagged true so onAnimationEnd knows to re-add it for the next
				// load.
				if (songList.size() >= page.getSongTotal()) {
					Log.e("fly", "数据load完毕");
					singerSongFragment.sigListView
							.removeFooterView(footerViewContainer);
					footerViewContainer.setTag(true);
				}
			}
		}

		// The second tab always receives the shared list; its adapter is only refreshed when that
		// tab is visible.
		if (specialSingerFragment != null) {
			specialSingerFragment.mMusicList = songList;
			specialSingerFragment.creatListData();
			if (currFragment == specialSingerFragment) {
				specialSingerFragment.speciaAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns null for an empty id, otherwise builds a SongInfo from a request carrying just that
	 * id.
	 */
	private SongInfo findSongInfo(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		SongInfo songInfo = SongInfoQuery
				.convertToSongInfo(new SongIdRequest(id));
		return songInfo;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Called once from createView; the singer page is the first child of find_detail and reports
	 * singer taps back to this fragment.
	 */
	private void addSingerMainFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		singerMainFragment = new FindSingerMainFragment();
		singerMainFragment.singerClickListener = this;
		currentFragment = singerMainFragment;
		transaction.add(R.id.find_detail, currentFragment);

		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏输入法，移除当前的搜索fragment，重新显示歌手主页的fragment
	 */
	private void resetToSingerMain() {
		// Hides the keyboard, drops whichever search fragment is in find_detail, shows the singer
		// page again and makes it currentFragment.
		hideSoftInput();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null
				&& !(currentFragment instanceof FindSingerMainFragment)) {
			transaction.remove(currentFragment);
		}
       if(singerMainFragment == null){
    	   singerMainFragment = new FindSingerMainFragment();
           singerMainFragment.singerClickListener = this;
           transaction.add(R.id.find_detail, currentFragment);
       }else {
		   transaction.show(singerMainFragment);
	   }
		currentFragment = singerMainFragment;

		transaction.commitAllowingStateLoss();
	}

	/**
	 * Leaving while results are shown sets the flag, so text changes while the screen is back do
	 * not reopen suggestions until the next search finishes.
	 */
	@Override
	protected void stop() {
		if (currentFragment != null
				&& currentFragment instanceof OnlineSearchFragment) {
			autoSearching = true;
		}
	}

	/**
	 * Opens the singer's page through the host activity, passing the singer id as a string under
	 * "singerid"; ignored when no host activity is attached.
	 */
	@Override
	public void onFindSingerItemClick(SingerItem item) {
		Log.e("fly", "onFindSingerItemClick");
		if (getHostActivity() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("singerid", String.valueOf(item.getId()));
			getHostActivity().addSecondFragment(SingerFragment.class, bundle,
					null);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * The end of the slide starts a fresh load of the singer's songs for searchKey; songList is
	 * emptied so the new pages replace the old ones.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
		if (animation == slideAnimation) {
			listAdapter = new ContentList(getActivity(), handler,
					ServerUrls.singerSongsCgi.getUrl(), searchKey);
			singerSongFragment.mContentList = listAdapter;
			((ContentList) listAdapter).startLoad();
			if (songList == null) {
				songList = new ArrayList<SongInfo>();
			}
			songList.clear();
			View footerViewContainer = singerSongFragment.sigListView.mFooterViewContainer;
			// A non-null tag means the footer was removed after the last load finished; it is
			// added back and the tag cleared so paging works again.
			if (footerViewContainer.getTag() != null) {
				singerSongFragment.sigListView.addFooterView(footerViewContainer);
				footerViewContainer.setTag(null);
			}
		}

	}

	Fragment currFragment;// 当前显示的fragment
	SingerSingleSongFragment singerSongFragment; // 第一个tab的歌曲列表fragment
	SpecialSingerFragment specialSingerFragment; // 第二个tab的fragment
	Resources resources;
	/**
	 * 0 shows the song list, 1 the second tab, 2 only restyles the tabs and shows no fragment.
	 */
	int tabIndex = 0; // 当前选中的tab，取值0~2

	/**
	 * Hides the shown tab fragment, marks the tab at tabIndex as selected and the other two as
	 * unselected, then shows the tab's fragment, creating it on first use.
	 */
	private void switchTab() {
		// Uses the parent fragment manager and the singer_detail container, unlike the search
		// children, which live in the child manager.
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		Log.e("fly", "currFragment=" + currFragment);
		if (currFragment != null) {
			transaction.hide(currFragment);
		}

		if (tabIndex == 0) {
			Log.e("fly", "LOCALMUSIC_SELECT come in");
			firstTabLayout.setBackgroundResource(R.color.select_bg);
			ColorStateList csl1 = resources
					.getColorStateList(R.color.select_front_color);
			firstTabTitle.setTextColor(csl1);
			firstTabCount.setTextColor(csl1);
			firstTabIcon.setImageResource(R.drawable.localmusic_select);

			secondTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl2 = resources
					.getColorStateList(R.color.noselect_front_color);
			secondTabTitle.setTextColor(csl2);
			secondTabCount.setTextColor(csl2);
			secondTabIcon.setImageResource(R.drawable.localmusic);

			thirdTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl3 = resources
					.getColorStateList(R.color.noselect_front_color);
			thirdTabCount.setTextColor(csl3);
			thirdTabTitle.setTextColor(csl3);
			thirdTabIcon.setImageResource(R.drawable.localmusic);

			if (singerSongFragment == null) {
				singerSongFragment = new SingerSingleSongFragment();
				transaction.add(R.id.singer_detail, singerSongFragment);
			}
			// The song tab shares listAdapter, so it pages through the same loader that
			// updateResults reads.
			singerSongFragment.mContentList = listAdapter;
			currFragment = singerSongFragment;
		} else if (tabIndex == 1) {
			secondTabLayout.setBackgroundResource(R.color.select_bg);
			ColorStateList csl2 = resources
					.getColorStateList(R.color.select_front_color);
			secondTabTitle.setTextColor(csl2);
			secondTabCount.setTextColor(csl2);
			secondTabIcon.setImageResource(R.drawable.localmusic_select);

			firstTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl1 = resources
					.getColorStateList(R.color.noselect_front_color);
			firstTabTitle.setTextColor(csl1);
			firstTabCount.setTextColor(csl1);
			firstTabIcon.setImageResource(R.drawable.localmusic);

			thirdTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl3 = resources
					.getColorStateList(R.color.noselect_front_color);
			thirdTabCount.setTextColor(csl3);
			thirdTabTitle.setTextColor(csl3);
			thirdTabIcon.setImageResource(R.drawable.localmusic);

			if (specialSingerFragment == null) {
				specialSingerFragment = new SpecialSingerFragment();
				transaction.add(R.id.singer_detail, specialSingerFragment);
			}
			specialSingerFragment.mMusicList = songList;

			currFragment = specialSingerFragment;
		} else if (tabIndex == 2) {
			thirdTabLayout.setBackgroundResource(R.color.select_bg);
			ColorStateList csl3 = resources
					.getColorStateList(R.color.select_front_color);
			thirdTabCount.setTextColor(csl3);
			thirdTabTitle.setTextColor(csl3);
			thirdTabIcon.setImageResource(R.drawable.localmusic_select);

			firstTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl1 = resources
					.getColorStateList(R.color.noselect_front_color);
			firstTabTitle.setTextColor(csl1);
			firstTabCount.setTextColor(csl1);
			firstTabIcon.setImageResource(R.drawable.localmusic);

			secondTabLayout.setBackgroundResource(R.color.content_color);
			ColorStateList csl2 = resources
					.getColorStateList(R.color.noselect_front_color);
			secondTabTitle.setTextColor(csl2);
			secondTabCount.setTextColor(csl2);
			secondTabIcon.setImageResource(R.drawable.localmusic);

			// Tab 2 has no fragment, so the previous one stays hidden and currFragment becomes
			// null.
			currFragment = null;
		}
		if (currFragment != null) {
			transaction.show(currFragment);
		}
		// A plain commit, unlike the search transactions, which allow state loss.
		transaction.commit();
	}

	/**
	 * A tab is switched only when it differs from the selected one; the close button empties the
	 * box, which the watcher turns into a return to the singer page.
	 */
	@Override
	public void onClick(View v) {
		Log.e("fly", "onClick come in");
		if (v == firstTabLayout) {
			if (tabIndex != 0) {
				tabIndex = 0;
				switchTab();
			}
		} else if (v == secondTabLayout) {
			if (tabIndex != 1) {
				tabIndex = 1;
				switchTab();
			}
		} else if (v == thirdTabLayout) {
			if (tabIndex != 2) {
				tabIndex = 2;
				switchTab();
			}
		} else if (v == views.searchCloseButton) {
			views.searchEdit.setText("");
		}

	}

	/**
	 * Returns early without a host activity; the input service is looked up once and cached, and
	 * the keyboard is hidden only if it is active and some view has focus, whose window token is
	 * needed.
	 */
	private void hideSoftInput() {
		if (getHostActivity() == null) {
			return;
		}
		View v = getHostActivity().getCurrentFocus();
		if (inputMethodManager == null) {

			inputMethodManager = (InputMethodManager) getHostActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		if (inputMethodManager.isActive() && v != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Receives loader events: cases 1 and 2 (a page added or the list rebuilt) refresh the results
	 * when any page exists, the rest only log. Any exception is logged rather than thrown out of
	 * the message loop.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Log.e("fly", "PROTOCOL_HANDLERSTATE_STATE_CHANGED");
					break;
				case 1:

					Log.e("fly", "PROTOCOL_HANDLERSTATE_ADDLEAF");
					if (listAdapter.getResponses().size() > 0) {
						updateResults();
					}
					break;
				case 2:
					Log.e("fly", "PROTOCOL_HANDLERSTATE_REBUILD");
					if (listAdapter.getResponses().size() > 0) {
						updateResults();
					}
					break;
				case 3:
					Log.e("fly", "PROTOCOL_HANDLERSTATE_RELOAD_ERROR");
					break;
				case 4:
					Log.e("fly", "PROTOCOL_HANDLERSTATE_LOAD_NEXTLEAF_ERROR");
					break;
				default:
					break;
				}

			} catch (Exception e) {
				MLog.e("fly", e);
			}
		}

	};

	/**
	 * This screen always reports 0 as its source id.
	 */
	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	protected void initData(Bundle arguments) {

	}

	@Override
	protected void start() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void clear() {

	}

	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}

	/**
	 * Called when a suggestion is picked: the flag is set before the search so writing the chosen
	 * text into the box does not reopen the suggestion list.
	 */
	@Override
	public void autoSearch(String searchText) {
		autoSearching = true;
		startOnlineSearch(searchText);
	}

	@Override
	public void clearView() {

	}
}

/*
 * Shows a settings panel with two single-choice groups: the network condition for automatic
 * downloads and the download quality. The rows are built by rebuildListView through
 * settingHandler, and SettingListAdapter draws each row from the values currently stored in
 * PlayerServiceClient. A choice is stored there first, and a repaint message then moves the tick.
 * Super quality has extra conditions: a guest's choice waits in mLoadingValue until the view is
 * visible again, and a user who is not green gets a dialog instead. The back button and back key
 * slide parentView out to the right.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import vip.VipInfoManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class AutoDownloadSettingView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {
	Context mContext;
	/**
	 * True from onAnimationStart to onAnimationEnd; while it is set, back clicks and back keys are
	 * swallowed so the slide-out cannot restart midway.
	 */
	public boolean isanimation;
	/**
	 * Panel that is slid out and set INVISIBLE on back; it is assigned from outside, and while it
	 * is null the back key is not consumed.
	 */
	public View parentView;
	TextView mTitleView;
	ListView mListView;
	RelativeLayout layout;
	/**
	 * Message codes for settingHandler: repaint refreshes rows from the stored values, rebuild
	 * recreates the whole row list, and auto-close-cancel also only refreshes.
	 */
	protected final static int HANDLE_REPAINT = 0;
	protected final static int HANDLE_REBUILD = 1;
	protected final static int HANDLE_AUTO_CLOSE_CANCEL = 2;

	/**
	 * Row command values; the header commands only choose the header text, and the others each map
	 * to a selectable option in the click listener and in getView.
	 */
	protected final static int VIEWTYPE_HEADER = -1;
	protected final static int VIEWTYPE_FOOTER = 1000;

	/**
	 * The network rows map to download condition 0 (any network) and 1 (Wi‑Fi); the quality rows
	 * map to quality 1, 2 and 3, in the order declared.
	 */
	private final static int VIEWTYPE_ALL_NETWORK = 1;
	private final static int VIEWTYPE_WIFI_NETWORK = 2;
	private final static int VIEWTYPE_HEADER2 = 3;
	private final static int VIEWTYPE_STANDARD_QUALITY = 4;
	private final static int VIEWTYPE_HIGH_QUALITY = 5;
	private final static int VIEWTYPE_SUPER_QUALITY = 6;
	/**
	 * Tags put on the footer link containers and read back in onClickTextView.
	 */
	private final static int TEXT_CLICK_TAG_HIGH_QUALITY = 1;
	private final static int TEXT_CLICK_TAG_OFFLINE = 2;

	private static final String TAG = "AutoDownloadSettingView";
	/**
	 * itemType values: the adapter uses them to pick the row layout and to decide whether a
	 * recycled view can be reused, and OTHER is the view type of a missing element.
	 */
	protected final static int ITEM_TYPE_HEADER = 97;
	protected final static int ITEM_TYPE_FOOTER = 98;
	protected final static int OTHER = 99;
	private final static int ITEM_TYPE_SIMPLE = 1;
	/**
	 * Quality index kept while the user is sent to log in, or -1 when there is none;
	 * onVisibilityChanged applies it and resets it.
	 */
	int mLoadingValue = -1;

	TranslateAnimation rightAnimation;
	TranslateAnimation bottomAnimation;
	View onLineView;
	View backButton;
	View loginView;
	protected SettingBaseAdapter mAdapter = null;

	/**
	 * Back is handled on ACTION_DOWN only; the matching ACTION_UP leaves the switch and returns
	 * false.
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
			switch (keyCode) {
				case (KeyEvent.KEYCODE_BACK) :
					if ((keyEvent.getAction()) == KeyEvent.ACTION_DOWN) {
						return onBackBress();
					}
			}
			return false;
		}
	};

	/**
	 * Returns true when the key is consumed: during an animation, or when a visible parentView
	 * starts sliding out; the INVISIBLE state is set later, in onAnimationEnd.
	 */
	public boolean onBackBress() {
		if (isanimation)
			return true;
		if (parentView != null && parentView.getVisibility() != View.INVISIBLE) {
			parentView.setAnimation(rightAnimation);
			parentView.startAnimation(rightAnimation);
			return true;
		} else {
			return false;
		}

	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AutoDownloadSettingView.this.onClickTextView(view);
		}
	};

	/**
	 * Buttons of the any-network warning dialog: confirm stores condition 0, and cancel stores 1
	 * (Wi‑Fi only).
	 */
	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayerServiceClient.needRefresh = true;
			checkAtRadio(0);
		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayerServiceClient.needRefresh = true;
			checkAtRadio(1);
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// i is the list position; rebuildListView adds rows in a fixed order, so position 1 is
			// any network and positions 4 to 6 are the three qualities. Tapping any network when
			// the stored condition is already 0 does nothing.
			SettingElement element = mAdapter.getItem(i);
			if (null == element) {
				return;
			}
			switch (element.command) {
				case VIEWTYPE_ALL_NETWORK :
					// Downloading over any network needs a confirmation first
					if (PlayerServiceClient.getInstance().getDownloadCondition() != 0) {
						((BaseActivity) mContext).showMessageDialog(-1, R.string.set_title_offlinecondition_warning,
								R.string.dialog_button_affirm, R.string.dialog_button_cancel, okListener, cancelListener);
					}
					break;
				case VIEWTYPE_WIFI_NETWORK :
					PlayerServiceClient.needRefresh = true;
					checkAtRadio(1);
					break;
				case VIEWTYPE_STANDARD_QUALITY :
					PlayerServiceClient.needRefresh = true;
					checkAtRadio1(1);
					new ClickStatistics(4016);
					break;
				case VIEWTYPE_HIGH_QUALITY :
					PlayerServiceClient.needRefresh = true;
					checkAtRadio1(2);
					new ClickStatistics(4017);
					break;
				// Super quality goes through checkAtRadio1(3), which may defer the choice behind
				// login or a VIP dialog instead of storing it.
				case VIEWTYPE_SUPER_QUALITY :
					PlayerServiceClient.needRefresh = true;
					checkAtRadio1(3);
					new ClickStatistics(4017);
				default :
					break;
			}
		}
	};

	/**
	 * Posting HANDLE_REBUILD from initUi lets construction finish before the rows are filled; any
	 * exception raised while handling a message is caught and ignored.
	 */
	protected Handler settingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case HANDLE_REPAINT :
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						break;
					case HANDLE_REBUILD :
						rebuildListView();
						break;

					case HANDLE_AUTO_CLOSE_CANCEL :
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						break;
				}
			} catch (Exception e) {
			}
		}
	};

	public AutoDownloadSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		initUi();
	}

	public AutoDownloadSettingView(Context context) {
		super(context);
		this.mContext = context;
		initUi();

	}

	private void initUi() {
		// Inflated without a parent and added at the end of initUi as the only child, so this view
		// wraps the inflated layout.
		onLineView = LayoutInflater.from(mContext).inflate(R.layout.onlinesetting, null);

		// Consumes every touch so taps do not fall through to views under the panel.
		onLineView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		backButton = onLineView.findViewById(R.id.topBar).findViewById(R.id.leftControlLayout);
		backButton.setOnClickListener(this);

		mTitleView = (TextView) onLineView.findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_title_autodownload);

		mListView = (ListView) onLineView.findViewById(R.id.musicList);
		mListView.setDivider(null);
		// The adapter starts empty; its rows arrive with the HANDLE_REBUILD message sent below.
		mAdapter = new SettingListAdapter(mContext, android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

		settingHandler.sendEmptyMessage(HANDLE_REBUILD);

		// Moves from its place to one full own width to the right in 500 ms; used to close
		// parentView.
		rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		rightAnimation.setDuration(500);
		rightAnimation.setAnimationListener(this);

		// Moves in from one own height below to its place in 500 ms, reporting to the same
		// listener.
		bottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		bottomAnimation.setDuration(500);
		bottomAnimation.setAnimationListener(this);
		addView(onLineView);
		// Back-key handling is attached only to the title and the list, so it runs when one of
		// them has focus.
		mTitleView.setOnKeyListener(mOnKeyListener);
		mListView.setOnKeyListener(mOnKeyListener);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared for every animation, but parentView is hidden only after the slide-out; a
		// TranslateAnimation does not move the view, so without this it would reappear in place.
		isanimation = false;
		if (animation == rightAnimation) {
			parentView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		isanimation = true;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Apply the choice that was pending on login once the view is shown again
		if (visibility == View.VISIBLE) {
			// Example: a guest taps super quality, so mLoadingValue becomes 3 and login opens;
			// when the view turns VISIBLE again, checkAtRadio1(3) runs with a user, and the reset
			// to -1 keeps it from running twice.
			if (mLoadingValue >= 0) {
				checkAtRadio1(mLoadingValue);
				mLoadingValue = -1;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ignored while a slide is running, so the animation is not restarted.
		if (isanimation)
			return;
		if (v == backButton) {
			if (parentView != null && parentView.getVisibility() != View.INVISIBLE) {
				parentView.setAnimation(rightAnimation);
				parentView.startAnimation(rightAnimation);
			}
		}
	}

	/**
	 * The clicked view must be a RelativeLayout tagged with a SettingTag, as the footer containers
	 * are, or the casts fail; both known tags end without any action.
	 */
	protected void onClickTextView(View view) {
		SettingTag settingTag = (SettingTag) ((RelativeLayout) view).getTag();
		switch (settingTag.tag) {
			case TEXT_CLICK_TAG_OFFLINE :
				break;
			case TEXT_CLICK_TAG_HIGH_QUALITY :
				break;
		}
	}

	protected class SettingTag {
		public final int tag;

		public SettingTag(int tag) {
			this.tag = tag;
		}
	}

	/**
	 * Stores the download condition (0 any network, 1 Wi‑Fi), sets needRefresh, and posts a
	 * repaint so the tick moves.
	 */
	private void checkAtRadio(int index) {
		PlayerServiceClient.getInstance().setDownloadCondition(index);
		PlayerServiceClient.needRefresh = true;
		settingHandler.sendEmptyMessage(HANDLE_REPAINT);
	}

	/**
	 * Quality index 1 to 3 has three outcomes. Index 3 without a user keeps the choice and opens
	 * login. Index 3 with a user who is not green shows a dialog whose second button opens the VIP
	 * page. Anything else is stored and repainted, so 1 and 2 always take effect at once.
	 */
	private void checkAtRadio1(int index) {
		if (!isLogin() && 3 == index) {
			mLoadingValue = index;
			Intent intent = new Intent(mContext, LoginActivity.class);
			((BaseActivity) mContext).gotoActivity(intent);
		} else if (3 == index && !isGreen()) {
			((BaseActivity) mContext).showMessageDialog(-1, R.string.dialog_message_vip_experience_expired_unused,
					R.string.dialog_button_i_know, R.string.set_title_buy_vip, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((BaseActivity) mContext).gotoVipWebActivity("http://vip.music.example", "高品质下载", -1, null);
						}
					}, false);
		} else {
			PlayerServiceClient.getInstance().setDownloadQuality(index);
			PlayerServiceClient.needRefresh = true;
			settingHandler.sendEmptyMessage(HANDLE_REPAINT);
		}
	}

	/**
	 * A user counts as logged in when UserManager returns a non-null LocalUser.
	 */
	private boolean isLogin() {
		LocalUser localUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		return localUser != null;
	}

	/**
	 * False when no user is logged in, so a guest is never green.
	 */
	private boolean isGreen() {
		LocalUser localUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		if (localUser != null) {
			return localUser.isGreen();
		}
		return false;
	}

	/**
	 * The row order fixes the positions used by the item click listener: 0 header, 1 any network,
	 * 2 Wi‑Fi, 3 second header, 4 standard, 5 high, 6 super, 7 footer. Clearing first lets it run
	 * again without doubling rows.
	 */
	public void rebuildListView() {
		mAdapter.clear();
		mAdapter.add(new SettingElement(VIEWTYPE_HEADER, ITEM_TYPE_HEADER));
		mAdapter.add(new SettingElement(VIEWTYPE_ALL_NETWORK, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_WIFI_NETWORK, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HEADER2, ITEM_TYPE_HEADER));
		mAdapter.add(new SettingElement(VIEWTYPE_STANDARD_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_SUPER_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_FOOTER, ITEM_TYPE_FOOTER));
		mAdapter.notifyDataSetChanged();
	}

	private class SettingListAdapter extends SettingBaseAdapter {
		public SettingListAdapter(Context context, int viewResourceId) {
			super(context, viewResourceId);
		}

		/**
		 * Builds or reuses the row view, then fills it for the element's command. Because
		 * getViewTypeCount returns 1, any recycled view can come back for any row, so canReused
		 * checks the itemType in the tag; the tag is set to the element at the end for the next
		 * check.
		 */
		public View getView(final int index, View oldView, ViewGroup parent) {
			final SettingElement mSettingElement = getItem(index);
			if (!canReused(oldView, mSettingElement)) {
				if (ITEM_TYPE_HEADER == mSettingElement.itemType) {
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					oldView = inflater.inflate(R.layout.setting_list_header, null, false);
					((TextView) oldView.findViewById(R.id.header_text)).setText(R.string.set_title_offline_choice);
				} else if (ITEM_TYPE_SIMPLE == mSettingElement.itemType) {
					oldView = childCreator.inflate(R.layout.setting_item_simple, null);
				} else if (ITEM_TYPE_FOOTER == mSettingElement.itemType) {
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					oldView = inflater.inflate(R.layout.setting_list_footer, null, false);
					TextView footerText = (TextView) oldView.findViewById(R.id.footer_text);
					footerText.setVisibility(View.VISIBLE);
					footerText.setText(R.string.set_title_offlinequality_des_learn_detail);

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerText.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					footerText.setLayoutParams(params);
					// Text that fits on fewer than two lines is also centred horizontally, on top
					// of the left alignment.
					if (footerText.getLineCount() < 2) {
						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) footerText.getLayoutParams();
						params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						footerText.setLayoutParams(params1);
					}

					RelativeLayout footerLinkTextLarge = (RelativeLayout) oldView.findViewById(R.id.footer_link_text_container);
					footerLinkTextLarge.setTag(new SettingTag(TEXT_CLICK_TAG_OFFLINE));
					footerLinkTextLarge.setOnClickListener(clickListener);
					footerLinkTextLarge.setClickable(true);
					TextView ftv = (TextView) oldView.findViewById(R.id.footer_link_text);
					ftv.setText(R.string.set_title_offline_des_learn);
					TextView footerText2 = (TextView) oldView.findViewById(R.id.footer_text_2);
					footerText2.setText(R.string.set_title_offlinequality_high_detail_des2);
					RelativeLayout footerLinkTextLarge2 = (RelativeLayout) oldView.findViewById(R.id.footer_link_text_container2);
					footerLinkTextLarge2.setTag(new SettingTag(TEXT_CLICK_TAG_HIGH_QUALITY));
					footerLinkTextLarge2.setClickable(true);
					footerLinkTextLarge2.setOnClickListener(clickListener);
					TextView ftv2 = (TextView) oldView.findViewById(R.id.footer_link_text_2);
					ftv2.setText(R.string.set_title_offlinequality_high_learn);

				}
			}
			// Header text is set again on every call because a header view may be reused for the
			// other header.
			if (ITEM_TYPE_HEADER == mSettingElement.itemType) {
				TextView headerText = (TextView) oldView.findViewById(R.id.header_text);
				switch (mSettingElement.command) {
					case VIEWTYPE_HEADER :
						headerText.setText(R.string.set_title_offline_choice);
						break;
					case VIEWTYPE_HEADER2 :
						headerText.setText(R.string.set_title_offlinequalitychoice);
						break;
				}
			} else if (ITEM_TYPE_SIMPLE == mSettingElement.itemType) {
				TextView simpleTitleText = (TextView) oldView.findViewById(R.id.simple_title);
				TextView simpleSubTitleText = (TextView) oldView.findViewById(R.id.simple_sub_title);
				// Optional parts are hidden first because the view may have been drawn for another
				// option; each case turns back on what it shows.
				simpleSubTitleText.setVisibility(View.GONE);
				ImageView simpleMenberIcon = (ImageView) oldView.findViewById(R.id.simple_member_icon);
				simpleMenberIcon.setVisibility(View.GONE);
				ImageView simpleSelectedIcon = (ImageView) oldView.findViewById(R.id.simple_selected_flag);
				simpleSelectedIcon.setBackgroundResource(R.drawable.setting_selected);
				simpleSelectedIcon.setVisibility(View.GONE);
				ImageView implicitDivider = (ImageView) oldView.findViewById(R.id.simple_divider);
				switch (mSettingElement.command) {
					case VIEWTYPE_ALL_NETWORK :
						simpleTitleText.setText(getStringByID(R.string.set_title_offline_all));
						// The tick shows when the stored condition equals this row's index, 0
						// here.
						if (isOfflineChecked(0)) {
							simpleSelectedIcon.setVisibility(View.VISIBLE);
						}
						break;
					case VIEWTYPE_WIFI_NETWORK :
						simpleTitleText.setText(getStringByID(R.string.set_title_offline_wifi));
						if (isOfflineChecked(1)) {
							simpleSelectedIcon.setVisibility(View.VISIBLE);
						}
						implicitDivider.setBackgroundResource(R.drawable.common_music_list_divider);
						break;
					case VIEWTYPE_STANDARD_QUALITY :
						simpleTitleText.setText(getStringByID(R.string.set_title_offlinequality_standard));
						simpleSubTitleText.setText(getStringByID(R.string.set_title_offlinequality_standard_des));
						simpleSubTitleText.setVisibility(View.VISIBLE);
						if (isQualityChecked(1)) {
							simpleSelectedIcon.setVisibility(View.VISIBLE);
						}
						break;
					case VIEWTYPE_HIGH_QUALITY :
						simpleTitleText.setText(getStringByID(R.string.set_title_offlinequality_high));
						simpleSubTitleText.setText(getStringByID(R.string.set_radiobox_message_quality_high));
						simpleSubTitleText.setVisibility(View.VISIBLE);
						if (isQualityChecked(2)) {
							simpleSelectedIcon.setVisibility(View.VISIBLE);
						}
						implicitDivider.setBackgroundResource(R.drawable.common_music_list_divider);
						break;
					case VIEWTYPE_SUPER_QUALITY :
						simpleTitleText.setText(getStringByID(R.string.set_title_offlinequality_super));
						simpleMenberIcon.setVisibility(View.VISIBLE);
						simpleMenberIcon.setImageResource(R.drawable.superuser_sq);
						simpleSubTitleText.setVisibility(View.VISIBLE);
						simpleSubTitleText.setText(getStringByID(R.string.set_title_offlinequality_super_des));
						if (isQualityChecked(3)) {
							simpleSelectedIcon.setVisibility(View.VISIBLE);
						}
						implicitDivider.setBackgroundResource(R.drawable.list_item_thin_divider);
						implicitDivider.setImageDrawable(null);
						break;
				}
			}
			oldView.setTag(mSettingElement);
			return oldView;
		}

		/**
		 * Compares against the live stored value, so a repaint alone moves the tick after a
		 * change.
		 */
		private boolean isOfflineChecked(int index) {
			return PlayerServiceClient.getInstance().getDownloadCondition() == index;
		}

		private boolean isQualityChecked(int index) {
			// Falls back to standard quality when offline download is not enabled
			if (!((VipInfoManager) AppContainer.getInstance(7)).isVip()) {
				// For a non-VIP user the stored quality is reset to 1 each time a row is drawn, so
				// only standard can show as ticked; for example, a stored 3 becomes 1 on the next
				// repaint.
				PlayerServiceClient.getInstance().setDownloadQuality(1);
			}
			return PlayerServiceClient.getInstance().getDownloadQuality() == index;
		}
	}

	/**
	 * One list row: command says which option or header it is, and itemType says which layout
	 * draws it.
	 */
	public class SettingElement {
		public final int command;
		public final int itemType;
		public String identifier;

		public SettingElement(int command, int itemType) {
			this.command = command;
			this.itemType = itemType;
		}
	}

	public abstract class SettingBaseAdapter extends ArrayListAdapter<SettingElement> {
		protected final LayoutInflater childCreator;

		/**
		 * -1 stands for no text and returns null without a resource lookup.
		 */
		protected String getStringByID(int id) {
			if (-1 == id)
				return null;
			return AutoDownloadSettingView.this.getResources().getString(id);
		}

		/**
		 * A recycled view fits when it was last drawn for the same itemType, which works only
		 * because getView stores the element in the tag; a null view always needs a new one.
		 */
		protected boolean canReused(View view, SettingElement element) {
			if (null != view) {
				SettingElement oldElement = (SettingElement) view.getTag();
				if (element.itemType == oldElement.itemType)
					return true;
			}
			return false;
		}

		public SettingBaseAdapter(Context context, int viewResourceId) {
			super(context, viewResourceId);
			childCreator = LayoutInflater.from(context);
		}

		/**
		 * Maps a position to its element's itemType, or to OTHER when that position has no
		 * element.
		 */
		public int getItemViewType(int index) {
			SettingElement element = getItem(index);
			return getItemViewType(element);
		}

		public int getItemViewType(SettingElement penElement) {
			if (null == penElement) {
				return OTHER;
			}
			return penElement.itemType;
		}

		/**
		 * With a single type, the ListView recycles views across headers, options and the footer,
		 * which is why getView checks canReused.
		 */
		public int getViewTypeCount() {
			return 1;
		}
	}
}

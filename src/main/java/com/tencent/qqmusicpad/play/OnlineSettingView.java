/*
 * Builds the online playback quality settings panel: it inflates a layout with a title bar, a list
 * and a footer, fills the list with two groups of quality rows, and writes the chosen value
 * through PlayerServiceClient. Rows in the first group (adapter positions below 6) set the normal
 * quality, and rows after the second header set the high quality. List rebuilds and repaints are
 * posted to settingHandler, so they run on a later main-loop pass. Back presses and the back
 * button slide parentView out to the right, and isanimation blocks input while an animation runs.
 * A click on a row whose value is 6 made with no logged-in user opens LoginActivity and is
 * replayed when this view becomes visible again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

public class OnlineSettingView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener, PlayDefine.MusicQuality{
	
	private static final String TAG = "OnlineSettingView";

	protected static final int HANDLE_REPAINT = 0;	// 重新绘制ListView，但是不重新填充列表
	protected static final int HANDLE_REBUILD = 1;	// 重新填充ListView
	/**
	 * Handled exactly like HANDLE_REPAINT: it only redraws the current rows.
	 */
	protected static final int HANDLE_AUTO_CLOSE_CANCEL = 2;

	/**
	 * itemType values stored in SettingElement; getView picks the header or simple layout from
	 * them, and getItemViewType returns OTHER for a null item.
	 */
	protected static final int ITEM_TYPE_HEADER = 97;
	protected static final int ITEM_TYPE_FOOTER = 98;
	protected static final int OTHER = 99;
	protected static final int VIEWTYPE_HEADER = -1;
	/**
	 * Row commands; onItemClick maps them to stored quality values CHEAP→2, AVERAGE→0, GOOD→1,
	 * STANDARD→4, HIGH→5, SUPER→6. VIEWTYPE_HEADER2 (4) and -1 are header commands and match no
	 * click case.
	 */
	private static final int VIEWTYPE_RADIOBUTTON_CHEAP = 1;
	private static final int VIEWTYPE_RADIOBUTTON_AVERAGE = 2;
	private static final int VIEWTYPE_RADIOBUTTON_GOOD = 3;
	private static final int VIEWTYPE_STANDARD_QUALITY = 5;
	private static final int VIEWTYPE_HIGH_QUALITY = 6;
	private static final int VIEWTYPE_SUPER_QUALITY = 7;
	private static final int VIEWTYPE_HEADER2 = 4;
	private static final int VIEWTYPE_SUPER_HIGH_QUALITY = 9;

	private static final int ITEM_TYPE_SIMPLE = 1;

	View backButton;
	TextView mTitleView;
	
	ListView mListView;
	
	/**
	 * 设置适配器
	 */
	SettingListAdapter mAdapter;

	/**
	 * True from onAnimationStart to onAnimationEnd of either animation; while set, back presses
	 * are consumed and clicks on the back button and on rows are ignored.
	 */
	public boolean isanimation;

	protected static final int INTENT_ACTIVITY_REQUEST_CODE_SHAKE = 101;

	protected static final int INTENT_ACTIVITY_REQUEST_SHARE_BIND = 102;

	protected static final int INTENT_ACTIVITY_REQUEST_UNICOM_PACKAGE = 103;

	TranslateAnimation rightAnimation;

	TranslateAnimation bottomAnimation;

	/**
	 * Container that is slid out and made INVISIBLE on back; the owner must assign it, because
	 * while it is null back handling returns false and does nothing.
	 */
	public View parentView;
	
	View onLineView;
	
	Context mContext;

	public OnlineSettingView(Context cxt) {
		super(cxt);
		mContext = cxt;
		// All instance field initializers, including settingHandler and both listeners, run before
		// this body, so initUi can post to the handler and register them.
		initUi();
	}

	public OnlineSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUi();
	}

	/**
	 * Returns true when the back press is consumed: during an animation, or when parentView is not
	 * INVISIBLE and the slide-right starts (onAnimationEnd then hides it). Returns false otherwise
	 * so the caller handles back itself.
	 */
	public boolean onBackBress(){
		if(isanimation)
			return true;
		if(parentView != null && parentView.getVisibility() != View.INVISIBLE){
			parentView.setAnimation(rightAnimation);
			parentView.startAnimation(rightAnimation);
			return true;
		}
		return false;
	}

	/**
	 * Description:
	 * 初始化ui， 设置监听，
	 */
	private void initUi(){
		//初始化view
		onLineView = LayoutInflater.from(mContext).inflate(R.layout.onlinesetting, null);
		// Consumes every touch on the panel so touches do not reach views underneath it.
		onLineView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The back control is found inside the top bar; its clicks go to onClick.
		backButton = onLineView.findViewById(R.id.topBar)
				.findViewById(R.id.leftControlLayout);
		backButton.setOnClickListener(this);
		mTitleView = (TextView) onLineView.findViewById(R.id.titleTextView);
		
		mTitleView.setText(R.string.set_title_onlineplay);

		mListView = (ListView) onLineView.findViewById(R.id.musicList);

		// Moves from x offset 0 to one full own width to the right over 500 ms, sliding the panel
		// out.
		rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		rightAnimation.setDuration(500);
		rightAnimation.setAnimationListener(this);

		// Moves from one own height below into place; both animations report to this view's
		// listener methods, which toggle isanimation.
		bottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1, Animation.RELATIVE_TO_SELF, 0);
		bottomAnimation.setDuration(500);
		bottomAnimation.setAnimationListener(this);
		mListView.setDivider(null);

		//填充Adpater
		mAdapter = new SettingListAdapter(mContext,
				android.R.layout.simple_list_item_1);

		//底部说明
		// initFooterView adds the footer itself; it is added before setAdapter because older
		// ListView versions reject addFooterView after an adapter is set.
		initFooterView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

		//重建listview
		settingHandler.sendEmptyMessage(HANDLE_REBUILD);
		addView(onLineView);
		// Both listeners route BACK key presses to onBackBress.
		mTitleView.setOnKeyListener(mOnKeyListener);
		mListView.setOnKeyListener(mOnKeyListener);
		/**
		 * 非绿钻用户时，把超出范围的品质设置重置
		 */
		if (!isGreen()) {
			if (PlayerServiceClient.getInstance().getQualityNormal() > 5) {
				PlayerServiceClient.getInstance().setQualityNormal(0);
			}
			if (PlayerServiceClient.getInstance().getQualityHigh() > 5) {
				PlayerServiceClient.getInstance().setQualityHigh(4);
			}
		}

	}

	private OnKeyListener mOnKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN is handled, so the matching ACTION_UP does not trigger a second
			// slide.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				return onBackBress();
			}
			return false;
		}
	};

	/**
	 * Fills the adapter with ten fixed rows: position 0 header, 1–5 first group, 6 second header,
	 * 7–9 second group. The pos < 6 tests in checkAtRadio, checkAtRadio1 and isQualityChecked rely
	 * on this order, so moving or inserting rows changes which quality a row writes and shows.
	 */
	public void rebuildListView() {
		mAdapter.clear();

		mAdapter.add(new SettingElement(-1, ITEM_TYPE_HEADER));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_CHEAP,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_AVERAGE,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_GOOD,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_SUPER_QUALITY,
				ITEM_TYPE_SIMPLE));

		mAdapter.add(new SettingElement(VIEWTYPE_HEADER2, ITEM_TYPE_HEADER));

		mAdapter.add(new SettingElement(VIEWTYPE_STANDARD_QUALITY,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_SUPER_QUALITY,
				ITEM_TYPE_SIMPLE));

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The footer is only inflated, filled in and attached when the list has no footer yet. Text
	 * shorter than two lines is centered horizontally.
	 */
	private void initFooterView() {
		if (mListView.getFooterViewsCount() == 0) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.setting_list_footer, null, false);
			mListView.addFooterView(view);
			TextView footer = (TextView) view.findViewById(R.id.footer_text);
			footer.setText(R.string.set_title_audition_quality_high_detail_des);
			footer.setVisibility(View.VISIBLE);
			if (footer.getLineCount() < 2) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footer
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				footer.setLayoutParams(layoutParams);
			}
			RelativeLayout webViewContainer = (RelativeLayout) view.findViewById(R.id.footer_link_text_container);
			TextView link = (TextView) view.findViewById(R.id.footer_link_text);
			link.setText(R.string.set_title_audition_quality_high_learn);
			link.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Replays a quality click that checkAtRadio1 deferred for login; both fields at -1 mean
		// nothing is pending, and they are set back to -1 afterwards so the saved click runs once.
		if (visibility == View.VISIBLE) {
			if (mLoadingValue >= 0 && mLoadingPos >= 0) {
				// 执行登录成功之后的回调
				checkAtRadio1(mLoadingValue, mLoadingPos);

				mLoadingPos = -1;
				mLoadingValue = -1;
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isanimation = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isanimation = false;
		if (animation == rightAnimation) {
			parentView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		if (isanimation)
			return;
		if (v == backButton && parentView != null && parentView.getVisibility() != View.INVISIBLE) {
			parentView.setAnimation(rightAnimation);
			parentView.startAnimation(rightAnimation);
		}
	}

	/**
	 * @param value
	 * log 打点()
	 */
	private void addStatistics(int value){
		// Every call constructs the first record with the value; values 0, 1 and 2 also construct
		// 4013, 4014 or 4015, and any other value adds nothing.
		new ClickStatistics(24, "url", value);
		switch (value){
			case 0: new ClickStatistics(4013);break;
			case 1: new ClickStatistics(4014);break;
			case 2: new ClickStatistics(4015);break;
		}
	}
	/**
	 * @param value
	 * 设置quality
	 */
	private void checkAtRadio(int value,int pos) {
		// Positions below 6 are the first group and write the normal quality; the rest write the
		// high quality. Example: the GOOD row at position 3 passes value 1 and sets normal quality
		// 1; the STANDARD row at position 7 sets high quality 4. The repaint message then moves
		// the check flags.
		if(pos < 6){
			if (PlayerServiceClient.getInstance().getQualityNormal() != value) {
				PlayerServiceClient.getInstance().setQualityNormal(value);
			}
		}else{
			if (PlayerServiceClient.getInstance().getQualityHigh() != value) {
				PlayerServiceClient.getInstance().setQualityHigh(value);
			}
		}

		PlayerServiceClient.isSettingChanged = true;
		settingHandler.sendEmptyMessage(HANDLE_REPAINT);
	}

	/**
	 * Quality value and list position of a click deferred until login, or -1 when none; read and
	 * cleared by onVisibilityChanged.
	 */
	int mLoadingValue = -1;
	int mLoadingPos = -1;

	/**
	 * 设置quality，高品质需要登录且为绿钻用户
	 */
	private void checkAtRadio1(int clickValue,int pos) {

		// The gate applies only when clickValue equals VIEWTYPE_HIGH_QUALITY (6), the value
		// onItemClick passes for SUPER rows; value 5 from HIGH rows skips both checks and is
		// written directly. The casts require mContext to be a BaseActivity.
		if (!isLogin() && VIEWTYPE_HIGH_QUALITY == clickValue) {
			mLoadingValue = clickValue;
			mLoadingPos = pos;
			Intent intent = new Intent(mContext, LoginActivity.class);
			((BaseActivity) mContext).gotoActivity(intent);
		}else if(VIEWTYPE_HIGH_QUALITY == clickValue && !isGreen()){
			//非绿钻用户时 highmq isgreen 为true时为 绿钻 当点击高品质且非绿钻时弹框
			int clickPos = VIEWTYPE_STANDARD_QUALITY == clickValue ?
					R.string.dialog_message_high_quality_audition : R.string.dialog_message_super_quality_audition;

			((BaseActivity) mContext).showMessageDialog(-1, clickPos
					, R.string.dialog_button_i_know, R.string.set_title_buy_vip, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity)mContext).gotoVipWebActivity("http://vip.example", "高品质下载", -1, null);
				}
			},false);
		} else {
			// Same position split as checkAtRadio: below 6 writes normal quality, otherwise high
			// quality.
			if(pos < 6 ){
				//基础下载音质设置
				if (PlayerServiceClient.getInstance().getQualityNormal() != clickValue) {
					PlayerServiceClient.getInstance().setQualityNormal(clickValue);
				}
			}else{
				//高品质下载音质设置
				if (PlayerServiceClient.getInstance().getQualityHigh() != clickValue) {
					PlayerServiceClient.getInstance().setQualityHigh(clickValue);
				}
			}

			PlayerServiceClient.isSettingChanged = true;
			settingHandler.sendEmptyMessage(HANDLE_REPAINT);
		}
	}

	private boolean isLogin() {
		// Logged in means UserManager returns a non-null user; isGreen uses the same lookup and is
		// false when no one is logged in.
		LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		if (user != null) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * @return 当前用户是否为绿钻用户(true : 绿钻用户;false : 非绿钻用户)
	 */
	private boolean isGreen() {

		LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		if (user != null) {
			return user.isGreen();
		}
		return false;
	}
	/**
	 * 设置界面Adapter
	 * @ClassName: SettingListAdapter
	 * 
	 */
	private class SettingListAdapter extends SettingBaseAdapter {

		public SettingListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingElement item = getItem(position);

			// A recycled view is kept only if its tag, set at the end of this method, has the same
			// itemType; otherwise the header or simple layout is inflated.
			if (!canReused(convertView, item)) {
				if (ITEM_TYPE_HEADER == item.itemType) {
					LayoutInflater inflater = (LayoutInflater) OnlineSettingView.this.mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.setting_list_header, null, false);
				} else if (ITEM_TYPE_SIMPLE == item.itemType) {
					convertView = childCreator
							.inflate(R.layout.setting_item_simple, null);
				}
			}

			if (ITEM_TYPE_HEADER == item.itemType) {
				TextView header = (TextView) convertView.findViewById(R.id.header_text);
				// Command -1 is the first group's header and VIEWTYPE_HEADER2 the second's.
				switch (item.command) {
			    case -1: 
			    	header.setText(R.string.set_header_audition_quality);
			    	break;
				case VIEWTYPE_HEADER2:
					header.setText(R.string.set_header_audition_quality_wifi);
					break;
				}
			} else if (ITEM_TYPE_SIMPLE == item.itemType) {
				// 添加设置界面
				TextView simpleText = (TextView) convertView
						.findViewById(R.id.simple_title);
				TextView simpleTextSub = (TextView) convertView
						.findViewById(R.id.simple_sub_title);
				// Sub title, flag and member icon are reset for every simple row because a
				// recycled view may keep another row's state; each case then shows what applies to
				// it.
				simpleTextSub.setVisibility(View.VISIBLE);
				ImageView flag = (ImageView) convertView.findViewById(R.id.simple_selected_flag);
				flag.setBackgroundResource(R.drawable.setting_selected);
				flag.setVisibility(View.GONE);
				ImageView sq_icon = (ImageView) convertView.findViewById(R.id.simple_member_icon);
				sq_icon.setVisibility(View.GONE);
				ImageView divider = (ImageView) convertView.findViewById(R.id.simple_divider);
				switch (item.command) {
				case VIEWTYPE_RADIOBUTTON_CHEAP:
					simpleText.setText(getStringByID(R.string.set_radiobox_tilte_quality_cheap));
					simpleTextSub.setText(getStringByID(R.string.set_radiobox_message_quality_cheap));
					// Each row's checked value matches what onItemClick writes for it; CHEAP
					// stores 2, so its flag shows when its group's quality equals 2.
					if(isQualityChecked(2, position))
						flag.setVisibility(View.VISIBLE);
					break;
				case VIEWTYPE_RADIOBUTTON_AVERAGE:
					simpleText.setText(getStringByID(R.string.set_radiobox_tilte_quality_average));
					simpleTextSub.setText(getStringByID(R.string.set_radiobox_message_quality_average));
					if(isQualityChecked(0, position))
						flag.setVisibility(View.VISIBLE);
					break;
				case VIEWTYPE_RADIOBUTTON_GOOD:
					simpleText.setText(getStringByID(R.string.set_radiobox_tilte_quality_good));
					simpleTextSub.setText(getStringByID(R.string.set_radiobox_message_quality_good));
					if(isQualityChecked(1, position))
						flag.setVisibility(View.VISIBLE);
					divider.setBackgroundResource(R.drawable.list_item_thin_divider);
					divider.setImageDrawable(null);
					break;
				// 用户分为绿钻用户和非绿钻用户，高品质的选中标记只对绿钻用户显示
				case VIEWTYPE_STANDARD_QUALITY:
					simpleText.setText(getStringByID(R.string.set_title_offlinequality_standard));
					simpleTextSub.setText(getStringByID(R.string.set_radiobox_message_quality_standard));
					if(isQualityChecked(4, position))
						flag.setVisibility(View.VISIBLE);
				break;
				case VIEWTYPE_HIGH_QUALITY:
					simpleText.setText(getStringByID(R.string.set_title_offlinequality_high));
					simpleTextSub.setText(getStringByID(R.string.set_radiobox_message_quality_high));
					// HIGH rows check value 5 for any user; SUPER rows pass 6, which
					// isHighQualityChecked only matches when isGreen is true.
					if(isHighQualityChecked(5,position))
						flag.setVisibility(View.VISIBLE);
					divider.setBackgroundResource(R.drawable.list_item_thin_divider);
					divider.setImageDrawable(null);
					break;
				case VIEWTYPE_SUPER_QUALITY:
					simpleText.setText(getStringByID(R.string.set_title_offlinequality_super));
					sq_icon.setVisibility(View.VISIBLE);
					sq_icon.setImageResource(R.drawable.superuser_sq);
					simpleTextSub.setText(getStringByID(R.string.set_title_offlinequality_super_des));
					if(isHighQualityChecked(6,position))
						flag.setVisibility(View.VISIBLE);
					divider.setBackgroundResource(R.drawable.list_item_thin_divider);
					divider.setImageDrawable(null);
					break;
				}
			}
			convertView.setTag(item);

			return convertView;
		}


		private boolean isQualityChecked(int value,int pos) {
			// Same split as the write path: positions below 6 read normal quality, the rest read
			// high quality.
			if(pos < 6){
				return PlayerServiceClient.getInstance().getQualityNormal() == value;
			}else{
				return PlayerServiceClient.getInstance().getQualityHigh() == value;
			}
		}
		/**
		 *
		 * @param value
		 * @param pos
		 * @return 高品质选择 绿钻用户
		 * 非绿钻用户
		 */
		private boolean isHighQualityChecked(int value,int pos) {
			// Value 5 is compared for every user, 6 only when isGreen is true, 4 always counts as
			// checked and any other value never does. Example: a user whose isGreen is false and
			// whose high quality is 6 sees no flag on the SUPER row at position 9.
			if(value == 5 || (value == 6 && isGreen())){
				if(pos < 6){
					return PlayerServiceClient.getInstance().getQualityNormal() == value;
				}else{
					return PlayerServiceClient.getInstance().getQualityHigh() == value;
				}
			}else if(value == 4){
				return true;
			}else{
				return false;
			}
		}
	}



	/**
	 * 设置项类型
	 * @ClassName: SettingBaseAdapter
	 * 
	 */
	public abstract class SettingBaseAdapter extends
			ArrayListAdapter<SettingElement> {
		/**
		 * Inflater built from the adapter's context; getView uses it for simple rows.
		 */
		protected final LayoutInflater childCreator;

		protected String getStringByID(int id) {
			// An id of -1 yields null instead of a resource lookup.
			if (id == -1)
				return null;
			return OnlineSettingView.this.getResources().getString(id);
		}

		protected boolean canReused(View convertView, SettingElement item) {
			// Any non-null convertView must carry a SettingElement tag; getView sets one on every
			// view it returns.
			if (convertView != null) {
				SettingElement tag = (SettingElement) convertView.getTag();
				if (item.itemType == tag.itemType) {
					return true;
				}
			}
			return false;
		}

		public SettingBaseAdapter(Context resContext, int textViewResourceId) {
			super(resContext, textViewResourceId);
			childCreator = LayoutInflater.from(resContext);
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			SettingElement item = getItem(position);
			return getItemViewType(item);
		}

		public int getItemViewType(SettingElement item) {
			// A null element maps to OTHER, otherwise its itemType is the view type.
			if (item == null)
				return OTHER;
			return item.itemType;
		}

	}

	/**
	 * 设置元素
	 * @ClassName: SettingElement
	 * 
	 */
	public class SettingElement {
		public String identifier;

		public final int command;

		public final int itemType;

		/**
		 * command selects the row's text and click action, itemType its layout; both are fixed
		 * once created.
		 */
		public SettingElement(int command, int itemType) {
			this.command = command;
			this.itemType = itemType;
		}
	}

	/**
	 * Created with the default constructor, so messages run on the Looper of the thread that
	 * constructs this view. Exceptions thrown while rebuilding or repainting are caught and
	 * dropped.
	 */
	protected Handler settingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLE_REPAINT:
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					break;
				case HANDLE_REBUILD:
					rebuildListView();
					break;
				case HANDLE_AUTO_CLOSE_CANCEL:
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {

			}
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks during a slide are ignored. Each row sets isSettingChanged before handing
			// off; HIGH and SUPER rows go through checkAtRadio1 for the login and membership
			// checks, the others write directly, and header rows (command -1 or VIEWTYPE_HEADER2)
			// fall to default.
			if(!isanimation){
				SettingElement item = mAdapter.getItem(position);

				if (item != null) 
					switch (item.command) {
				//普通下载
					case VIEWTYPE_RADIOBUTTON_CHEAP:
						addStatistics(0);
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio(2, position);
						break;
					case VIEWTYPE_RADIOBUTTON_AVERAGE:
						addStatistics(1);
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio(0, position);
						break;
					case VIEWTYPE_RADIOBUTTON_GOOD:
						addStatistics(2);
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio(1, position);
						break;
					//高级下载
					case VIEWTYPE_STANDARD_QUALITY:
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio(4, position);
						break;
					case VIEWTYPE_HIGH_QUALITY:
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio1(5, position);
						break;
					case VIEWTYPE_SUPER_QUALITY:
						PlayerServiceClient.isSettingChanged = true;
						checkAtRadio1(6, position);
						break;
					default:
						break;
				}
			}
			
		}
	};
}

/*
 * Base activity for settings screens shown as a ListView of SettingElement rows. onCreate
 * registers with UserManager, sets the layout and reads parentApp from the intent extras. It then
 * calls the subclass hooks initTopBar and initListView. onStart and subclasses post messages to
 * settingHandler, which rebuilds or repaints the adapter under a lock. Web links pass through
 * check2GState before an AdvancedWebViewActivity intent is built, and the back key and top-left
 * button both end in onFinish.
 */
package com.tencent.qqmusicpad.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;

public abstract class SettingBaseActivity extends BaseActivity implements UserManagerListener {

	/**
	 * Message codes for settingHandler: repaint only notifies the adapter, rebuild calls
	 * rebuildListView, and auto-close-cancel shows a toast and then notifies.
	 */
	protected static final int HANDLE_REPAINT = 0;
	protected static final int HANDLE_REBUILD = 1;
	protected static final int HANDLE_AUTO_CLOSE_CANCEL = 2;
	
	protected static final int INTENT_ACTIVITY_REQUEST_CODE_SHAKE = 101;
	protected static final int INTENT_ACTIVITY_REQUEST_SHARE_BIND = 102;
	protected static final int INTENT_ACTIVITY_REQUEST_UNICOM_PACKAGE = 103;

	/**
	 * OTHER is what getItemViewType returns for a null element.
	 */
	protected static final int ITEM_TYPE_HEADER = 97;
	protected static final int ITEM_TYPE_FOOTER = 98;
	protected static final int OTHER = 99;

	/**
	 * Subclass row commands have to avoid -1 and 1000 so their switches stay unambiguous.
	 */
	protected static final int VIEWTYPE_HEADER = -1;
	protected static final int VIEWTYPE_FOOTER = 1000;
	/**
	 * The default 2 survives only when the intent has no extras; with extras but no parentApp key,
	 * Bundle.getInt yields 0.
	 */
	protected int mParentIndex = 2;
	protected TextView mTitleView;
	protected SettingBaseAdapter mAdapter = null;
	/**
	 * Every settingHandler message is processed while holding this lock.
	 */
	private final Object adapterLock = new Object();
	protected ListView mListView;
	protected View mBackButton;
	protected Context mContext;
	// 2G提示后将要跳转的URL
	private String mJumpUrl = "";
	// 2G提示后将要跳转的网页的标题
	private String mJumpTitle = "";
	// 2G提示后将要跳转的网页方式
	private int mJumpDirection = 2;
	
	/**
	 * Replays the last jump stored by the observer in openSimpleWebView.
	 */
	private View.OnClickListener mOnOkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpToWebActivity(mJumpUrl, mJumpTitle, mJumpDirection);
		}
	};
	
	/**
	 * Convenience overloads: a null title, then direction 3.
	 */
	protected void openSimpleWebView(String url) {
		openSimpleWebView(url, null);
	}
	
	protected void openSimpleWebView(final String url, final String title) {
		openSimpleWebView(url, title, 3);
	}
	
	/**
	 * Fields are stored only when the observer's onOkClick runs. If check2GState returns true,
	 * onOkClick is called at once; otherwise the jump happens only if the observer is invoked
	 * later.
	 */
	protected void openSimpleWebView(final String url, final String title, final int direction) {
		Check2GStateObserver checkObserver = new Check2GStateObserver() {
			@Override
			public void onOkClick() {
				mJumpUrl = url;
				mJumpTitle = title;
				mJumpDirection = direction;
				jumpToWebActivity(mJumpUrl, mJumpTitle, mJumpDirection);
			}
			
			@Override
			public void onCancelClick() {
			}};
		
		boolean canLoad = check2GState(checkObserver);
		if (canLoad) {
			checkObserver.onOkClick();
		} 
	}
	
	/** 在应用内展示URL时使用此函数
	 * @param url
	 * @param title*/
	private void jumpToWebActivity(String url, final String title, int direction) {
		Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putInt("direction", direction);
		intent.putExtras(bundle);
		// Direction 2 uses gotoActivity with 0, 3 uses it with 2, and 1 uses a plain
		// startActivity; any other value starts nothing.
		if (2 == direction) {
			gotoActivity(intent, 0);
		} else if (3 == direction) {
			gotoActivity(intent, 2);
		} else if (1 == direction) {
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Paired with delListener in onDestroy.
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);

		mContext = this;

		// Must run before the findViewById calls below and in the subclass hooks, since they look
		// up views in this layout.
		initContentView();

		final Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mParentIndex = bundle.getInt("parentApp");
			}
		}

		mBackButton = findViewById(R.id.leftControlLayout);
		if (mBackButton != null) {
			mBackButton.setOnClickListener(mTopLeftButtonListener);
		}

		initTopBar();
		initListView();
	}

	protected void initContentView() {
		setContentView(R.layout.setting_list_simple);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Repaints on every start so the rows show the current stored values when the screen
		// returns.
		settingHandler.sendEmptyMessage(HANDLE_REPAINT);
	}
	
	protected abstract void initTopBar();
	protected abstract void initListView();

	public abstract class SettingBaseAdapter extends ArrayListAdapter<SettingElement> {

		protected final LayoutInflater childCreator;

		protected String getStringByID(int resID) {
			// -1 means no string and yields null without a resource lookup.
			if (resID == -1) {
				return null;
			} else {
				return getResources().getString(resID);
			}
		}

		/**
		 * True only when a recycled view exists and its tag's itemType matches; the tag must be a
		 * SettingElement set by getView.
		 */
		protected boolean canReused(View view, SettingElement element) {
			boolean canReuse = false;
			if (view != null) {
				SettingElement elementOfView = (SettingElement) view.getTag();
				if (element.itemType == elementOfView.itemType) {
					return true;
				}
			}
			return canReuse;
		}

		public SettingBaseAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			childCreator = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			return getItemViewType(getItem(position));
		}

		public int getItemViewType(SettingElement entity) {
			if (entity == null) {
				return OTHER;
			}
			return entity.itemType;
		}

		/**
		 * With a single view type, the ListView may hand back a view from a different item type,
		 * so getView relies on canReused to re-inflate.
		 */
		@Override
		public int getViewTypeCount() {
			return 1;
		}
	}

	/**
	 * command identifies the row in click and render switches; itemType selects its layout.
	 */
	public class SettingElement {
		public SettingElement(int command, int type) {
			this.command = command;
			itemType = type;
		}

		public final int command;
		public final int itemType;
		public String identifier;
	}

	protected class SettingTag {
		final public int tag;

		public SettingTag(int tag) {
			this.tag = tag;
		}
	}

	protected void onClickTextView(View v) {

	}

	protected Handler settingHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any exception thrown by a step is caught and dropped while the lock is held.
			synchronized (adapterLock) {
				try {
					switch (msg.what) {
					case HANDLE_REPAINT:
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						break;
					case HANDLE_REBUILD:
						rebuildListView();
						break;
					case HANDLE_AUTO_CLOSE_CANCEL:
						showToast(0, R.string.set_toast_auto_close_cancel);
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						break;
					}
				} catch (Exception e) {
				}
			}
		}

	};

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	abstract protected void rebuildListView();

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickTextView(v);
		}
	};

	protected View.OnClickListener mTopLeftButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnToLast();
		}
	};

	/**
	 * The back key, the top-left button and topButtonPressed all end here; override onFinish to
	 * change what leaving does.
	 */
	private void returnToLast() {
		onFinish();
	}

	protected void onFinish() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToLast();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate before the base teardown.
		UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
		super.onDestroy();
	}

	public void topButtonPressed() {
		returnToLast();
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	@Override
	public void onUpdate(int supportFavorite, int supportDynamicList) {
		
	}

	@Override
	public void onloginOK(Boolean isFromGreen, String openId) {
		
	}

	@Override
	public void onloginFail(int errorCode, String guid, String uin) {
		
	}

	@Override
	public void onRefreshUserinfo(int result, String openId) {
		
	}

	@Override
	public void onLogout() {
		
	}

}

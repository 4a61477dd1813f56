/*
 * Lets a debug user choose which server the app's CGI requests go to: normal, test, debug or a
 * self-defined URL. Each row's command is also the host type code passed to CgiUtil.setHostType.
 * The adapter ticks the row whose command equals CgiUtil.getHostType(). The three fixed servers
 * switch at once on click. The self-defined row opens a SingleInputDialog whose checker copies the
 * typed text into mUrl, and its save button stores that URL and selects host type 3. Every change
 * then sends message 1 to settingHandler.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.config.InputTextChecker;
import com.tencent.qqmusicpad.ui.SingleInputDialog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

/*
 * 设置服务器设置界面
 */
public class SettingDebugSetServerActivity extends SettingBaseActivity
		implements InputTextChecker {

	/** 切换服务器选项的种类 */
	private static final int ITEM_TYPE_SIMPLE = 1;

	/** 跳转到测试服务器 */
	private static final int ITEM_COMMAND_TEST = 1;

	/** 跳转到正式服务器 */
	private static final int ITEM_COMMAND_NORMAL = 0;

	/** 跳转到Debug服务器 */
	private static final int ITEM_COMMAND_DEBUG = 2;

	/** 自定义网址项 */
	private static final int ITEM_COMMAND_SELFDEFINE = 3;

	/** 自定义网址输入框 */
	protected SingleInputDialog mInputDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTopBar() {
		mTitleView = (TextView) this.findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.debug_set_server_title);
	}

	@Override
	protected void initListView() {
		mAdapter = new ServerListAdapter(this,
				android.R.layout.simple_list_item_1);
		mListView = (ListView) findViewById(R.id.musicList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Message 1 is the same message sent after each host change, so the first display goes
		// through the same path as later refreshes.
		settingHandler.sendEmptyMessage(1);
	}

	/** 列表点击事件监听 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This list has no header, so position indexes the adapter directly; a null element is
			// ignored.
			SettingElement elem = mAdapter.getItem(position);
			if (elem == null) {
				return;
			}

			int command = elem.command;
			// Debug, normal and test switch the host at once. The self-defined case only opens the
			// dialog, and the host type becomes 3 only when that dialog's save button runs.
			switch (command) {
			case ITEM_COMMAND_DEBUG:
				CgiUtil.setHostType(2);
				break;

			case ITEM_COMMAND_SELFDEFINE:
				showCommonInputDialog(R.string.debug_set_server_selfdefine,
						mUrl, R.string.debug_set_server_selfdefine_hint,
						click, null);
				break;

			case ITEM_COMMAND_NORMAL:
				CgiUtil.setHostType(0);
				break;

			case ITEM_COMMAND_TEST:
				CgiUtil.setHostType(1);
				break;

			}
			// Sent after every click, including the self-defined one before any URL is saved, so
			// the tick follows the host type as it now stands.
			settingHandler.sendEmptyMessage(1);
		}
	};

	@Override
	public void rebuildListView() {
		// Clearing first keeps repeated rebuilds from stacking duplicate rows; rows appear in the
		// order self-defined, normal, test, debug.
		mAdapter.clear();
		mAdapter.add(new SettingElement(
				ITEM_COMMAND_SELFDEFINE, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(ITEM_COMMAND_NORMAL,
				ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(ITEM_COMMAND_TEST, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(ITEM_COMMAND_DEBUG, ITEM_TYPE_SIMPLE));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {
	}

	@Override
	public int getSaveUIID() {
		return 400;
	}

	private class ServerListAdapter extends SettingBaseAdapter {

		public ServerListAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingElement elem = getItem(position);

			// 利用convertView的复用机制，不需要每次都inflate
			if (convertView == null) {
				convertView = childCreator.inflate(
						R.layout.setting_item_simple, null);
			}

			View v = convertView;

			// 根据item的类型显示不同的列表项
			if (elem.itemType == ITEM_TYPE_SIMPLE) {
				TextView tv;
				ImageButton ib;
				ImageView iv;
				tv = (TextView) v.findViewById(R.id.simple_sub_title);
				tv.setVisibility(View.GONE);
				iv = (ImageView) v.findViewById(R.id.simple_selected_flag);
				iv.setBackgroundResource(R.drawable.setting_selected);
				iv.setVisibility(View.GONE);
				ib = (ImageButton) v.findViewById(R.id.simple_switch_button);
				ib.setVisibility(View.GONE);
				iv = (ImageView) v.findViewById(R.id.simple_divider);
				iv.setBackgroundResource(R.drawable.list_item_thin_divider);
			}

			TextView title = (TextView) v.findViewById(R.id.simple_title);
			TextView subTitle = (TextView) v
					.findViewById(R.id.simple_sub_title);
			ImageView select = (ImageView) v
					.findViewById(R.id.simple_selected_flag);
			ImageView divider = (ImageView) v.findViewById(R.id.simple_divider);

			// Command values double as server type codes: 0 normal, 1 test, 2 debug, 3
			// self-defined. These match what onItemClick and the save listener pass to
			// CgiUtil.setHostType, so the tick shows only on the row whose command equals
			// CgiUtil.getHostType().
			if (isCurrentHost(elem.command)) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}

			// Only the self-defined and debug rows swap the thin divider for the broad one; each
			// known command shows its server URL as the subtitle.
			switch (elem.command) {
			case ITEM_COMMAND_NORMAL:
				title.setText(getStringByID(R.string.debug_set_server_normal));
				subTitle.setText(CgiUtil.getNormalServerUrl());
				subTitle.setVisibility(View.VISIBLE);
				break;
			case ITEM_COMMAND_TEST:
				title.setText(getStringByID(R.string.debug_set_server_test));
				subTitle.setText(CgiUtil.getTestServerUrl());
				subTitle.setVisibility(View.VISIBLE);
				break;
			case ITEM_COMMAND_SELFDEFINE:
				title.setText(
						getStringByID(R.string.debug_set_server_selfdefine));
				divider.setBackgroundResource(R.drawable.list_item_broad_divider);

				subTitle.setText(CgiUtil.getSelfDefineUrl());
				subTitle.setVisibility(View.VISIBLE);
				break;
			case ITEM_COMMAND_DEBUG:
				title.setText(getStringByID(R.string.debug_set_server_debug));
				divider.setBackgroundResource(R.drawable.list_item_broad_divider);

				subTitle.setText(CgiUtil.getDebugServerUrl());
				subTitle.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			return v;
		}

		@Override
		protected String getStringByID(int id) {
			// -1 stands for no string and yields null instead of a resource lookup.
			if (id == -1) {
				return null;
			}
			return SettingDebugSetServerActivity.this.getResources().getString(
					id);
		}
	}

	/**
	 * 判断指定的服务器是否为当前服务器
	 */
	private boolean isCurrentHost(int curCdn) {
		// Compares with the host type CgiUtil holds now, so the tick follows any change made
		// through setHostType.
		if (CgiUtil.getHostType() == curCdn) {
			return true;
		}
		return false;
	}

	/**
	 * 显示通用输入框
	 */
	protected void showCommonInputDialog(int titleId, String message,
		int tipsId,
		View.OnClickListener listener,
		TextView.OnEditorActionListener listener1) {
		// Only one input dialog is kept: an earlier one is dismissed and dropped before a new one
		// is built.
		if (mInputDialog != null) {
			mInputDialog.dismiss();
			mInputDialog = null;
		}

		mInputDialog = new SingleInputDialog(this);
		mInputDialog.setTitle(titleId);
		mInputDialog.setInput(100, message, true);
		// The hint is set only for a positive resource ID.
		if (tipsId > 0) {
			mInputDialog.setInputHint(tipsId);
		}
		// 6 is EditorInfo.IME_ACTION_DONE; listener1 may be null, as in the self-defined call in
		// this class.
		if (mInputDialog.getInputEdit() != null) {
			mInputDialog.getInputEdit().setOnEditorActionListener(listener1);
			mInputDialog.getInputEdit().setImeOptions(6);
		}
		mInputDialog.setOkListener(listener);
		mInputDialog.setOkText(R.string.dialog_button_save);
		// Hooks this activity's checkInputText into the dialog, which is how typed text reaches
		// mUrl.
		mInputDialog.setInputChecker(this);
		mInputDialog.setTipsText("");
		mInputDialog.show();
	}

	/**
	 * Read once when the activity object is built, then overwritten by checkInputText. It
	 * pre-fills the dialog and is the value the save button stores.
	 */
	private String mUrl = PlayerServiceClient.getInstance().getCustomUrl();

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stores whatever text checkInputText last captured, or the initial custom URL if it
			// never ran. It then selects host type 3 and refreshes before closing the dialog.
			CgiUtil.setSelfDefineUrl(mUrl);
			CgiUtil.setHostType(3);
			settingHandler.sendEmptyMessage(1);

			if (mInputDialog != null) {
				mInputDialog.dismiss();
			}
		}
	};

	@Override
	public String checkInputText(String string, String hint) {
		// Records the text for the save listener and returns it unchanged.
		mUrl = string;
		return mUrl;
	}
}

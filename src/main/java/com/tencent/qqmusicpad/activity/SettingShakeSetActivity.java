/*
 * Settings screen with a single row whose switch turns shake recognition on or off through the
 * MotionSensorManager fetched from AppContainer. initListView adds a divider header, attaches
 * ShakeSetAdapter and posts message 1 to settingHandler, and rebuildListView fills the adapter
 * with the one shake row. Each getView draws the switch image from the manager's current state,
 * and a tap toggles the manager, updates the image and toasts the outcome. Both the top-bar back
 * button and the hardware back key leave through backForResult with -1 and an empty bundle.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.motionsensor.MotionSensorManager;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

public class SettingShakeSetActivity extends SettingBaseActivity implements
		View.OnClickListener, PlayDefine.MusicQuality {

	/**
	 * The item type and the command are both 1; getView tells them apart only by which field it
	 * reads.
	 */
	private final static int ITEM_TYPE_SIMPLE = 1;
	private static final int VIEWTYPE_SHAKE_SET = 1;

	private final int mSwitchOn = 1;
	private final int mSwitchOff = 2;

	public SettingShakeSetActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBackButton.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
		mTitleView = (TextView) this.findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_title_shake);
	}

	@Override
	protected void initListView() {
		mListView = (ListView) this.findViewById(R.id.musicList);

		// 添加List header
		View headerListDivider = LayoutInflater.from(this).inflate(
				R.layout.setting_list_header_divider, null);
		// The divider header is added before setAdapter, the order older ListView versions require
		// for header views.
		mListView.addHeaderView(headerListDivider);
		
		mAdapter = new ShakeSetAdapter(this, android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

		settingHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onClickTextView(View v) {
		openSimpleWebView("https://help.example/qplayhelp.html");
	}

	@Override
	public void rebuildListView() {
		mAdapter.clear();
		mAdapter.add(new SettingElement(VIEWTYPE_SHAKE_SET, ITEM_TYPE_SIMPLE));
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SettingElement element = mAdapter.getItem(position);
			// Null elements are ignored. No command has a case, so every item tap ends in default
			// and does nothing.
			if (element == null)
				return;
			int command = element.command;
			switch (command) {

			default:
				break;
			}
		}
	};

	public void onClick(View view) {
		if (view.equals(mBackButton)) {
			Bundle bundle = new Bundle();
			// -1 is the value of Activity.RESULT_OK, and the bundle carries no extras.
			backForResult(-1,
					bundle);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is handled here alone: the result is set once, on release, and super does
		// not see the key, so the screen is not finished twice.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 点击了返回
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Bundle bundle = new Bundle();
				backForResult(-1,
						bundle);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public int getSaveUIID() {
		return 42;
	}

	@Override
	public void onPostThemeChanged() {
	}

	@Override
	public void onPreThemeChanged() {
	}

	private class ShakeSetAdapter extends SettingBaseAdapter {

		public ShakeSetAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingElement element = getItem(position);

			if (!canReused(convertView, element)) {
				if (element.itemType == SettingShakeSetActivity.ITEM_TYPE_SIMPLE) {//摇一摇item
					// Inflated without a parent, so the layout's own root layout parameters are
					// not applied from the list.
					convertView = childCreator.inflate(R.layout.setting_item_simple, null);
				}
			}

			if(element.itemType == SettingShakeSetActivity.ITEM_TYPE_SIMPLE){
				TextView title = (TextView) convertView.findViewById(R.id.simple_title);
				ImageView divider = (ImageView) convertView.findViewById(R.id.simple_divider);

				if (element.command == VIEWTYPE_SHAKE_SET) {
					title.setText(R.string.set_title_shake_recog);
					ImageButton setShakeButton = (ImageButton) convertView.findViewById(R.id.simple_switch_button);
					setShakeButton.setVisibility(View.VISIBLE);
					setShakeButton.setOnClickListener(switchClickListener);
					// The image is chosen from the manager on every draw, so a redraw after a
					// toggle shows the real state, including after a failed enable.
					if (((MotionSensorManager) AppContainer.getInstance(14)).isEnabled()) {
						setShakeButton.setBackgroundResource(R.drawable.switch_on);
					} else {
						setShakeButton.setBackgroundResource(R.drawable.switch_off);
					}
					divider.setBackgroundResource(R.drawable.common_music_list_divider);
				} 
			}
			
			convertView.setTag(element);
			return convertView;
		}

		private View.OnClickListener switchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of disabling is not checked, but enable() reports success. On false,
				// the image is left as it was and the failure toast is shown instead.
				if (((MotionSensorManager) AppContainer.getInstance(14)).isEnabled()) {
					((MotionSensorManager) AppContainer.getInstance(14)).disable();;
					v.setBackgroundResource(R.drawable.switch_off);
					showToast(0, R.string.set_title_shake_off_toast);
				} else {
					if (((MotionSensorManager) AppContainer.getInstance(14)).enable()) {
						v.setBackgroundResource(R.drawable.switch_on);
						showToast(0, R.string.set_title_shake_on_toast);
					} else {
						showToast(0, R.string.set_title_shake_on_fail_toast);
					}
				}
				// Message 0 goes to settingHandler after every tap, whether the toggle succeeded
				// or not.
				settingHandler.sendEmptyMessage(0);
			}
		};
	}
}

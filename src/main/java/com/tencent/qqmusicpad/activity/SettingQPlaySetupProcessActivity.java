/*
 * Shows the progress of setting up a QPlay device as a list rebuilt from the state held by the
 * QPlayDeviceSetupManager fetched from AppContainer. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, hears each setup-state change. Terminal states go through
 * settingHandler so the set of rows can change, while other states only trigger a redraw.
 * rebuildListView always adds a header and adds a process row when the manager has a scan result.
 * It then appends a tutorial image and two buttons on success, or a retry button and a failure
 * footer on failure. QPlaySetupAdapter draws each SettingElement by its item type and command,
 * reading the live state again at draw time.
 */
package com.tencent.qqmusicpad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.qplay.QPlayDeviceSetupManager;
import com.tencent.qqmusicpad.business.qplay.QPlayDeviceSetupManager.SetupState;

public class SettingQPlaySetupProcessActivity extends SettingBaseActivity {

	/**
	 * Item type for ordinary rows. 0x60 is 96, so it stays distinct from the header type 97 and
	 * the footer type 98 that getView also branches on.
	 */
	protected static final int ITEM_TYPE_SIMPLE = 0x60;
	/**
	 * Commands carried by the simple and footer elements. getView picks a row's layout and content
	 * from them, so each value must stay unique.
	 */
	private static final int VIEWTYPE_SETUP_PROCESS = 16;
	private static final int VIEWTYPE_BUTTON_GOTOPLAYER = 17;
	private static final int VIEWTYPE_BUTTON_CONTINUE_SETUP = 18;
	private static final int VIEWTYPE_TUTORIAL_IMAGE = 19;
	private static final int VIEWTYPE_BUTTON_RE_SETUP = 20;
	private static final int VIEWTYPE_SETUP_FAILED_PROMPT = 21;
	
	/**
	 * Only SETUP_SUCCEEDED and SETUP_FAILED change which rows rebuildListView adds, so those post
	 * message 1 to settingHandler, the same message initListView sends. Any other state only
	 * changes the process row's text, which getView reads from the manager, so redrawing the
	 * current rows is enough.
	 */
	BroadcastReceiver receiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED".equals(intent.getAction())){
				SetupState state = ((QPlayDeviceSetupManager) AppContainer.getInstance(30)).getSetupState();
				if(state == SetupState.SETUP_SUCCEEDED || state == SetupState.SETUP_FAILED){
					settingHandler.sendEmptyMessage(1);
				}else{
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED");
		// With the permission argument, only broadcasts from senders holding that permission reach
		// the receiver. The null scheduler means onReceive runs on the main thread, where touching
		// mAdapter is allowed.
		mContext.registerReceiver(receiver, intentFilter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission",null);
	}
	
	@Override
	public void onDestroy(){
		// Must pair with the registration in onCreate, because unregistering a receiver that is
		// not registered throws IllegalArgumentException. It runs before super so the receiver
		// cannot reach the adapter during teardown.
		mContext.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void initTopBar() {
		mTitleView = (TextView) this.findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_qplay_setup_title);
	}

	@Override
	protected void initListView() {
		mListView = (ListView) this.findViewById(R.id.musicList);
		mAdapter = new QPlaySetupAdapter(this,
				android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		// The first build is requested only after the adapter is attached, so rows are added to an
		// adapter the ListView already observes.
		settingHandler.sendEmptyMessage(1);
	}

	@Override
	protected void rebuildListView() {
		// Rows are rebuilt from scratch each time, so a later state never keeps buttons left from
		// an earlier one.
		mAdapter.clear();

		// 添加List header
		mAdapter.add(new SettingElement(0, 97));
		
		// 添加连接状态View
		ScanResult result = ((QPlayDeviceSetupManager) AppContainer.getInstance(30)).getScanResult();
		// The process row appears only once the manager holds a scan result. Its SSID is stored as
		// the element's identifier so getView can name the speaker. For example, SSID Speaker1
		// while connecting gives the connecting-device text followed by Speaker1.
		if(result != null){
			SettingElement e = new SettingElement(VIEWTYPE_SETUP_PROCESS, ITEM_TYPE_SIMPLE);
			e.identifier = result.SSID;
			mAdapter.add(e);
		}
		
		// 设置成功后，增加按钮、说明等View
		SetupState state = ((QPlayDeviceSetupManager) AppContainer.getInstance(30)).getSetupState();
		// Any non-terminal state adds nothing here. For example, CONNECTING_ORIGIN_WIFI with a
		// scan result leaves two rows: the header and the process row.
		if(state == SetupState.SETUP_SUCCEEDED){
			mAdapter.add(new SettingElement(VIEWTYPE_TUTORIAL_IMAGE, ITEM_TYPE_SIMPLE));
			mAdapter.add(new SettingElement(VIEWTYPE_BUTTON_GOTOPLAYER, ITEM_TYPE_SIMPLE));
			mAdapter.add(new SettingElement(VIEWTYPE_BUTTON_CONTINUE_SETUP, ITEM_TYPE_SIMPLE));
		}else if(state == SetupState.SETUP_FAILED){		// 设置失败后，增加按钮、说明等View
			mAdapter.add(new SettingElement(VIEWTYPE_BUTTON_RE_SETUP, ITEM_TYPE_SIMPLE));
			// The failure prompt is footer type 98 with command VIEWTYPE_SETUP_FAILED_PROMPT, the
			// exact pair getView checks before filling in the failure text.
			mAdapter.add(new SettingElement(VIEWTYPE_SETUP_FAILED_PROMPT, 98));
		}
		
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int getSaveUIID() {
		return 0;
	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public void onPreThemeChanged() {

	}

	/**
	 * The type-based inflate only runs for views canReused rejects. Most commands then inflate
	 * their own layout anyway, so only the header and rows whose command has no branch keep that
	 * first view.
	 */
	private class QPlaySetupAdapter extends SettingBaseAdapter {

		public QPlaySetupAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingElement element = getItem(position);

			if (!canReused(convertView, element)) {
				if (element.itemType == SettingQPlaySetupProcessActivity.ITEM_TYPE_SIMPLE) {
					convertView = childCreator.inflate(R.layout.setting_item_simple,parent,false);
				} else if(element.itemType == 98) {
					convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_list_footer, parent, false);
				} else if(element.itemType == 97){
					convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_list_header, parent, false);
				}
			}
			
			if(element.itemType == 97){
				TextView header = (TextView) convertView.findViewById(R.id.header_text);
				header.setText(R.string.set_qplay_setup_connect_device); 
			}else
			if(element.itemType == 98){
				if(element.command == VIEWTYPE_SETUP_FAILED_PROMPT){
					convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_list_footer, parent, false);
					TextView promptTextView = (TextView) convertView.findViewById(R.id.footer_text);
					promptTextView.setText(R.string.set_title_qplay_setup_failed_content);
					promptTextView.setVisibility(View.VISIBLE);
				}
			}else
			if (element.itemType == SettingQPlaySetupProcessActivity.ITEM_TYPE_SIMPLE) { // 普通item
				// The progress bar starts visible and the result icon hidden. Only the two
				// terminal states swap them, so every intermediate state shows a bar beside its
				// text.
				if (element.command == VIEWTYPE_SETUP_PROCESS) {
					convertView = childCreator.inflate(R.layout.setting_item_qplay_setup_process,parent,false);
					TextView title = (TextView) convertView.findViewById(R.id.simple_title);
					ProgressBar lockProgress = (ProgressBar) convertView.findViewById(R.id.progress_bar_search_device);
					lockProgress.setVisibility(View.VISIBLE);

					final ImageView processIcon = (ImageView) convertView
							.findViewById(R.id.qplay_setup_process_icon);
					processIcon.setVisibility(View.GONE);

					StringBuilder processStr = new StringBuilder("");
					SetupState state = ((QPlayDeviceSetupManager) AppContainer
							.getInstance(30)).getSetupState();
					// The speaker-side states append the scanned SSID, and the origin-network
					// states append the manager's origin SSID. The terminal states put the SSID
					// first, so SSID Speaker1 on failure reads Speaker1 followed by the failed
					// string.
					switch (state) {
					case WAITING_FOR_SETUP:
						processStr
								.append(getResources().getString(R.string.set_qplay_setup_waiting_for_setup));
						break;
					case CONNECTING_SPEAKER_WIFI:
					case SENDING_MSG_TO_SPEAKER:
						processStr.append(getResources().getString(R.string.set_qplay_setup_connecting_device)).append(element.identifier);
						break;

					case CONNECTING_ORIGIN_WIFI:
					case CONNECTED_ORIGIN_WIFI:
						processStr.append(getResources().getString(R.string.set_qplay_setup_connecting_wifi)).append(((QPlayDeviceSetupManager) AppContainer.getInstance(30)).getOriginSsid());
						break;
					case SETUP_SUCCEEDED:
						processStr = processStr.append(element.identifier).append(getResources().getString(R.string.set_qplay_setup_succeeded));
						lockProgress.setVisibility(View.GONE);
						processIcon
								.setBackgroundResource(R.drawable.qplay_setup_succeeded_selector);
						processIcon.setVisibility(View.VISIBLE);
						break;
					case SETUP_FAILED:
						processStr.append(element.identifier).append(getResources().getString(R.string.set_qplay_setup_failed));
						lockProgress.setVisibility(View.GONE);
						processIcon
								.setBackgroundResource(R.drawable.qplay_setup_failed_selector);
						processIcon.setVisibility(View.VISIBLE);
						break;
					}

					title.setText(processStr.toString());
				} else if(element.command == VIEWTYPE_TUTORIAL_IMAGE){
					convertView = childCreator.inflate(R.layout.setting_item_qplay_tutorial, parent, false);
				} else if (element.command == VIEWTYPE_BUTTON_GOTOPLAYER) {
					convertView = childCreator.inflate(R.layout.setting_item_qplay_setup_btn,parent,false);
					Button gotoPlayerButton = (Button) convertView
							.findViewById(R.id.qplay_setup_btn);
					gotoPlayerButton
							.setText(R.string.set_qplay_setup_go_to_playeractivity);
					gotoPlayerButton.setTextColor(getResources().getColor(R.color.white));
					gotoPlayerButton
							.setBackgroundResource(R.drawable.qplay_setup_btn_green_bg_selector);
					gotoPlayerButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							PlayerActivityNew.openPlayerActivity(SettingQPlaySetupProcessActivity.this, true, true);
						}
						
					});
				} else if (element.command == VIEWTYPE_BUTTON_CONTINUE_SETUP) {
					convertView = childCreator.inflate(R.layout.setting_item_qplay_setup_btn,parent,false);
					Button continueSetupButton = (Button) convertView
							.findViewById(R.id.qplay_setup_btn);
					continueSetupButton
							.setText(R.string.set_qplay_setup_continue_setup);
					continueSetupButton
							.setBackgroundResource(R.drawable.qplay_setup_btn_white_bg_selector);
					// Continue-setup and re-setup below both only finish this activity, leaving
					// the next step to the screen beneath it in the back stack.
					continueSetupButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							SettingQPlaySetupProcessActivity.this.finish();
						}
					});
				} else if( element.command == VIEWTYPE_BUTTON_RE_SETUP){
					convertView = childCreator.inflate(R.layout.setting_item_qplay_setup_btn,parent,false);
					Button reSetupButton = (Button) convertView
							.findViewById(R.id.qplay_setup_btn);
					reSetupButton
							.setText(R.string.set_qplay_setup_re_setup);
					reSetupButton.setTextColor(getResources().getColor(R.color.white));
					reSetupButton
							.setBackgroundResource(R.drawable.qplay_setup_btn_green_bg_selector);
					reSetupButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							SettingQPlaySetupProcessActivity.this.finish();
						}
					});
				} 
				
			}
				
			// Every returned row is tagged with the element it shows, including views inflated
			// fresh in the branches above.
			convertView.setTag(element);
			return convertView;
		}
	}
}

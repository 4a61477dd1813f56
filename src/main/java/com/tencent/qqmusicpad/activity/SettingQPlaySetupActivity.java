/*
 * Lists nearby open Wi-Fi networks so the user can pick one and start a QPlay speaker setup.
 * researchWifi starts a scan. mHandler's message 1, posted after a delay, at creation or on a
 * setup-state broadcast, rebuilds the SSID map and sorted SSID list, then signals the base class's
 * settingHandler. rebuildListView turns that list into rows. WifiDeviceAdapter keeps one
 * ScanResult beside each row and tracks the selected row. The setup button asks for the connected
 * network's password unless that network is a listed open one, checks it through checkInputText,
 * and hands the selected ScanResult to QPlayDeviceSetupManager before opening the setup progress
 * screen.
 */
package com.tencent.qqmusicpad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.qplay.QPlayDeviceSetupManager;
import com.tencent.qqmusicpad.business.userdata.config.InputTextChecker;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicpad.ui.SingleInputDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingQPlaySetupActivity
	extends SettingBaseActivity
	implements InputTextChecker
{
	private static final String TAG = SettingQPlaySetupActivity.class.getSimpleName();
	/**
	 * These values match the command numbers written as literals further down: 3 is a device row,
	 * 4 the header, 5 the rescan button, 6 the setup button, 7 the searching row and 8 the
	 * no-device row.
	 */
	private static final int VIEWTYPE_QPLAY_UNPREPARED_TITLE = 4;
	private static final int VIEWTYPE_QPLAY_UNPREPARED_DEVICE = 3;
	private static final int VIEWTYPE_QPLAY_RESEARCH_BTN = 5;
	private static final int VIEWTYPE_QPLAY_SETUP_BUTTON = 6;
	private static final int VIEWTYPE_QPLAY_RESEARCH_ITEM = 7;
	private static final int VIEWTYPE_QPLAY_NO_UNSETUP_DEVICE = 8;
	/**
	 * Item type 96 marks simple rows. 97 is the list header and 98 the footer, as getView checks.
	 */
	protected static final int ITEM_TYPE_SIMPLE = 96;
	/**
	 * Keyed by SSID, so several scan results with the same SSID collapse into the last one in scan
	 * order. The password path still reads this map for the connected network, which
	 * rebuildListView leaves out of the rows.
	 */
	private Map<String, ScanResult> mSsidToScanResult = new HashMap<>();
	private ArrayList<String> mSsidList = new ArrayList<>();
	/**
	 * This matches the literal 1 used with mHandler for the process-scan-results message.
	 */
	private static final int MSG_SCAN = 1;
	private WifiManager mWifiManager = null;

	/**
	 * Holds the last password that checkInputText accepted. The dialog's OK button reads it
	 * instead of the edit text.
	 */
	private String mOriginWifiPsw = "";

	/**
	 * Registered in onStart and unregistered in onStop, so broadcasts only refresh the list while
	 * the screen is started.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED".equals(intent.getAction()))
			{
				QPlayDeviceSetupManager.SetupState state = ((QPlayDeviceSetupManager)AppContainer.getInstance(30)).getSetupState();
				// The results are reprocessed only when no setup is in progress (state null,
				// succeeded or failed). The hasMessages check keeps a delayed scan from being
				// doubled.
				if (((state == null) || (state == QPlayDeviceSetupManager.SetupState.SETUP_SUCCEEDED) || (state == QPlayDeviceSetupManager.SetupState.SETUP_FAILED)) &&
						(!SettingQPlaySetupActivity.this.mHandler.hasMessages(1)))
				{
					SettingQPlaySetupActivity.this.mHandler.sendEmptyMessage(1);
				}
			}
		}
	};

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// The scan results are read again here rather than taken from msg.obj. A null
				// result becomes an empty list, which leaves an empty SSID list.
				List list = SettingQPlaySetupActivity.this.mWifiManager.getScanResults();
				if (list == null) {
					list = new ArrayList();
				}
				SettingQPlaySetupActivity.this.mSsidToScanResult.clear();
				for (int i = 0; i < list.size(); i++)
				{
					ScanResult scanResult = (ScanResult)list.get(i);
					// Only networks that QPlayDeviceSetupManager reports as open are kept, and any
					// SSID containing "CMCC" is dropped.
					if ((((QPlayDeviceSetupManager)AppContainer.getInstance(30)).isOpenNetwork(scanResult)) && (!scanResult.SSID.contains("CMCC"))) {
						SettingQPlaySetupActivity.this.mSsidToScanResult.put(scanResult.SSID, scanResult);
					}
				}
				SettingQPlaySetupActivity.this.mSsidList.clear();

				// HashMap key order is arbitrary, so the list is filled and then sorted to give a
				// stable display order.
				for (Iterator it = SettingQPlaySetupActivity.this.mSsidToScanResult.keySet().iterator(); it.hasNext();) {
					String ssid = (String)it.next();
					SettingQPlaySetupActivity.this.mSsidList.add(ssid);
				}
				// This is natural String order and is case-sensitive, so ["b", "A", "a"] becomes
				// ["A", "a", "b"].
				Collections.sort(SettingQPlaySetupActivity.this.mSsidList);
				SettingQPlaySetupActivity.this.settingHandler.sendEmptyMessage(1);
			}
		}
	};

	private void initDeviceList()
	{
		// The list is attached to the message, but the handler reads the scan results again
		// itself.
		List list = this.mWifiManager.getScanResults();
		Message m = Message.obtain(this.mHandler, 1);
		m.obj = list;
		m.sendToTarget();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mWifiManager = ((WifiManager)getApplicationContext().getSystemService("wifi"));
		// An empty or missing scan result list opens the dialog that points the user to the Wi-Fi
		// settings, instead of posting a processing message.
		if ((this.mWifiManager.getScanResults() != null) && (this.mWifiManager.getScanResults().size() > 0)) {
			initDeviceList();
		} else {
			showNetSetDialog();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		QPlayDeviceSetupManager.SetupState state = ((QPlayDeviceSetupManager)AppContainer.getInstance(30)).getSetupState();
		// In any other setup state the timeout is -1. researchWifi then posts no delayed message,
		// and the list only refreshes through the state broadcast.
		int timeout = ((state == null) || (state == QPlayDeviceSetupManager.SetupState.WAITING_FOR_SETUP) ||
				(state == QPlayDeviceSetupManager.SetupState.SETUP_SUCCEEDED) || (state == QPlayDeviceSetupManager.SetupState.SETUP_FAILED)) ? ((QPlayDeviceSetupManager)AppContainer.getInstance(30)).randomDelayMillis() : -1;

		// Pending work is cleared first so that the hasMessages guard in researchWifi passes and a
		// fresh scan always starts here.
		this.mHandler.removeMessages(1);
		researchWifi(timeout);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED");
		// Only senders that hold this permission can deliver the state-change broadcast.
		this.mContext.registerReceiver(this.mReceiver, filter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
	}

	@Override
	protected void onStop()
	{
		this.mContext.unregisterReceiver(this.mReceiver);
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// This drops any delayed scan-processing message so it can't run after the activity is
		// gone.
		this.mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initTopBar()
	{
		this.mTitleView = ((TextView)findViewById(R.id.titleTextView));
		this.mTitleView.setText(R.string.set_qplay_setup_title);
	}

	@Override
	protected void initListView()
	{
		this.mListView = ((ListView)findViewById(R.id.musicList));
		this.mAdapter = new WifiDeviceAdapter(this, android.R.layout.simple_list_item_1);
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SettingBaseActivity.SettingElement element = SettingQPlaySetupActivity.this.mAdapter.getItem(position);

				// Only device rows (command 3) are selectable. Clicks on the header, the buttons
				// and the footer are ignored.
				if ((element == null) || (element.command != 3)) {
					return;
				}

				((SettingQPlaySetupActivity.WifiDeviceAdapter)SettingQPlaySetupActivity.this.mAdapter).setSelectedIndex(position);
				SettingQPlaySetupActivity.this.mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void rebuildListView()
	{
		// clear empties both the row elements and the adapter's parallel ScanResult list, so the
		// two stay in step.
		this.mAdapter.clear();

		List list = this.mSsidList;

		if (list == null) {
			return;
		}
		int size = list.size();

		SettingQPlaySetupActivity.WifiDeviceAdapter mAdapter = (SettingQPlaySetupActivity.WifiDeviceAdapter)this.mAdapter;
		// The header goes at position 0. That is why the first device row sits at position 1, the
		// default selection.
		if (!this.mSsidList.isEmpty()) {
			SettingBaseActivity.SettingElement element1 = new SettingBaseActivity.SettingElement(4, 97);
			mAdapter.addEntry(element1, null);
		}

		String currentSsid = "";
		WifiInfo currWifiInfo = this.mWifiManager.getConnectionInfo();
		if (currWifiInfo == null) {
			currentSsid = "";
		} else {
			// Android returns the SSID wrapped in double quotes when it decodes as UTF-8. The
			// quotes are stripped so it compares equal to ScanResult.SSID.
			currentSsid = currWifiInfo.getSSID();
			if (currentSsid != null) {
				currentSsid = currentSsid.replace("\"", "");
			} else {
				currentSsid = "";
			}
		}
		SettingBaseActivity.SettingElement element2 = null;
		boolean bNoneSetuppedQplay = true;
		// Example: SSIDs [A, B] with neither connected give rows header(0), A(1), B(2), setup
		// button(3), rescan(4), footer(5), with ScanResults [null, A, B, null, null, null].
		for (int index = 0; index < size; index++)
		{
			String target = this.mSsidList.get(index);

			// skip the network the phone is currently connected to
			if (currentSsid.equals(this.mSsidToScanResult.get(target).SSID)) {
				continue;
			}

			element2 = new SettingBaseActivity.SettingElement(3, 96);
			element2.identifier = target;
			mAdapter.addEntry(element2, this.mSsidToScanResult.get(element2.identifier));
			bNoneSetuppedQplay = false;
		}

		// The no-device row replaces the setup button when every SSID was skipped or the list was
		// empty. setSelectedIndex ignores -1 because of its range check.
		if (bNoneSetuppedQplay)
		{
			element2 = new SettingBaseActivity.SettingElement(8, 96);
			mAdapter.addEntry(element2, null);
			mAdapter.setSelectedIndex(-1);
		}
		else {
			element2 = new SettingBaseActivity.SettingElement(6, 96);
			mAdapter.addEntry(element2, null);
			// Selects the first device row, which sits right after the header.
			mAdapter.setSelectedIndex(1);
		}

		element2 = new SettingBaseActivity.SettingElement(5, 96);
		mAdapter.addEntry(element2, null);

		element2 = new SettingBaseActivity.SettingElement(98, 98);
		mAdapter.addEntry(element2, null);

		this.mAdapter.notifyDataSetChanged();
	}

	@Override
	public String checkInputText(String curInput, String src)
	{
		// A null return means the input is accepted. Any other return is the message to show.
		if (curInput == null) {
			return null;
		}
		// The first disallowed character found is put into the error message.
		String invalidChars = containInvalidChars(curInput);
		if (invalidChars != null) {
			return getString(R.string.dialog_message_constains_invalid_char_part1) + invalidChars + getString(R.string.dialog_message_constains_invalid_char_part2);
		}
		int txtLength = 0;
		try {
			// GB2312 stores ASCII in one byte and Chinese characters in two. So the 30-byte limit
			// allows 30 ASCII characters or 15 Chinese ones. If the encoding is unavailable, the
			// length stays 0 and passes the check.
			txtLength = curInput.toString().getBytes("GB2312").length;
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, e);
		}
		if (txtLength > 30) {
			return getString(R.string.dialog_message_text_length_invliad);
		}
		// Only input that passes both checks is stored for the OK button to use.
		this.mOriginWifiPsw = curInput;
		return null;
	}

	public void DisconnectWifi(int netId)
	{
		// The saved configuration for netId is disabled before dropping the current connection.
		this.mWifiManager.disableNetwork(netId);
		this.mWifiManager.disconnect();
	}

	protected void showNetSetDialog()
	{
		QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(this);
		builder.setTitleResAndIcon(R.string.set_qplay_net_error_title, -1);
		builder.setMessageRes(R.string.set_qplay_net_error_content);
		builder.setOkButton(R.string.set_qplay_net_error_setnet, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				SettingQPlaySetupActivity.this.startActivity(intent);

			}
		});
		builder.setCancelButton(R.string.cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		QQMusicDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private String containInvalidChars(String curInput)
	{
		// Matches any one of + & # % " ' = \ < > ? | * :. For example, "ab#c" returns "#".
		Pattern p = Pattern.compile("[+&#%\\\"'=\\\\<>?|*:]");

		Matcher m = p.matcher(curInput);

		if (m.find()) {
			return m.group();
		}

		return null;
	}

	private void researchWifi(int timeout)
	{
		// While a processing message is pending, the call does nothing. A rescan press during a
		// delayed wait is therefore ignored.
		if (!this.mHandler.hasMessages(1))
		{
			// These two rows are added with add rather than addEntry, so no ScanResult sits beside
			// them and no row can be selected until rebuildListView runs.
			this.mAdapter.clear();

			SettingBaseActivity.SettingElement element = null;
			element = new SettingBaseActivity.SettingElement(7, 96);
			this.mAdapter.add(element);

			element = new SettingBaseActivity.SettingElement(98, 98);
			this.mAdapter.add(element);

			this.mAdapter.notifyDataSetChanged();
			// This uses mAdapter and mTitleView, so initListView and initTopBar must have run
			// before onStart calls it.
			this.mTitleView.setText(R.string.set_qplay_setup_title);

			WifiManager wifiManager = (WifiManager)this.mContext.getSystemService("wifi");
			wifiManager.startScan();

			this.mHandler.removeMessages(1);
			// A timeout of zero or less schedules nothing.
			if (timeout > 0)
				this.mHandler.sendEmptyMessageDelayed(1, timeout);
		}
	}

	@Override
	public int getSaveUIID() {
		return 0;
	}

	@Override
	public void onPreThemeChanged()
	{
	}

	@Override
	public void onPostThemeChanged()
	{
	}

	private class WifiDeviceAdapter extends SettingBaseActivity.SettingBaseAdapter
	{
		/**
		 * Kept parallel to the adapter's elements by addEntry, so scanResults.get(position) is the
		 * network for the row at that position. Non-device rows hold null.
		 */
		private ArrayList<ScanResult> scanResults = new ArrayList();
		private int selectedIndex = 1;

		/**
		 * Rows that carry a network must go through this method so that row positions and
		 * scanResults stay aligned.
		 */
		public void addEntry(SettingBaseActivity.SettingElement e, ScanResult scanResult)
		{
			add(e);
			this.scanResults.add(scanResult);
		}

		public void setSelectedIndex(int selectedIndex)
		{
			// Values outside 0 to size minus 1 are ignored, and the previous selection stays.
			if ((selectedIndex >= 0) && (selectedIndex < this.scanResults.size()))
				this.selectedIndex = selectedIndex;
		}

		@Override
		public void clear()
		{
			super.clear();
			this.scanResults.clear();
		}

		public WifiDeviceAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SettingBaseActivity.SettingElement e = getItem(position);
			if (convertView == null)
			{
				convertView = this.childCreator.inflate(R.layout.setting_item_simple_qplay, null);

				convertView.setVisibility(View.VISIBLE);
			}

			// Each known item type inflates its own layout, so a view recycled from an earlier row
			// is only kept for other item types.
			if (e.itemType == 97) {
				convertView = ((LayoutInflater)SettingQPlaySetupActivity.this.getSystemService("layout_inflater")).inflate(R.layout.setting_list_header, parent, false);

				TextView headerView = (TextView)convertView.findViewById(R.id.header_text);

				if (4 == e.command)
				{
					headerView.setText(R.string.set_qplay_init_qplay_devices);
				}
			}
			else if (98 == e.itemType)
			{
				convertView = ((LayoutInflater)SettingQPlaySetupActivity.this.getSystemService("layout_inflater")).inflate(R.layout.setting_list_footer, parent, false);

				TextView footerView = (TextView)convertView.findViewById(R.id.footer_text);
				footerView.setText(R.string.set_title_qplay_init_qplay_devices_content);
				footerView.setLineSpacing(1.0F, 1.1F);
				footerView.setVisibility(View.VISIBLE);
			}
			else if (96 == e.itemType) {
				convertView = this.childCreator.inflate(R.layout.setting_item_simple_qplay, parent, false);

				TextView tv = (TextView)convertView.findViewById(R.id.simple_title);
				tv.setVisibility(View.VISIBLE);
				ImageView dv = (ImageView)convertView.findViewById(R.id.simple_divider);
				switch (e.command)
				{
					case 7:
						tv.setText(R.string.set_qplay_researching_qplay_devices);
						dv.setBackgroundResource(R.drawable.list_item_broad_divider);
						convertView.findViewById(R.id.progress_bar_search_device).setVisibility(View.VISIBLE);
						break;
					case 5:
						// The rescan button always asks for a fresh random delay, whatever the
						// current setup state.
						convertView = this.childCreator.inflate(R.layout.setting_item_qplay_setup_btn, parent, false);

						Button btn = (Button)convertView.findViewById(R.id.qplay_setup_btn);
						btn.setText(R.string.set_qplay_research_qplay_devices);
						btn.setBackgroundResource(R.drawable.qplay_setup_btn_white_bg_selector);
						btn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								int timeout = ((QPlayDeviceSetupManager)AppContainer.getInstance(30)).randomDelayMillis();
								SettingQPlaySetupActivity.this.researchWifi(timeout);
							}
						});
						break;
					case 8:
						convertView = this.childCreator.inflate(R.layout.setting_item_qplay_setup_process, parent, false);

						TextView titleView = (TextView)convertView.findViewById(R.id.simple_title);
						titleView.setText(R.string.set_qplay_setup_unsetup_device_not_find);

						ImageView iconView = (ImageView)convertView.findViewById(R.id.qplay_setup_process_icon);
						iconView.setBackgroundResource(R.drawable.qplay_setup_failed_selector);
						iconView.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv.setText(e.identifier);
						ImageView selectedStateView = (ImageView)convertView.findViewById(R.id.simple_selected_flag);
						// Every device row shows a checkbox. Only the row at selectedIndex shows
						// it checked.
						if (position == this.selectedIndex) {
							selectedStateView.setBackgroundResource(R.drawable.setting_checkbox_checked_selector);
							selectedStateView.setVisibility(View.VISIBLE);
						} else {
							selectedStateView.setBackgroundResource(R.drawable.setting_checkbox_unchecked_selector);

							selectedStateView.setVisibility(View.VISIBLE);
						}
						// The broad divider marks the last device row, the one right before the
						// setup button.
						if ((position + 1 < getCount()) &&
								(6 == getItem(position + 1).command))
						{
							dv.setBackgroundResource(R.drawable.list_item_broad_divider);
						}
						break;
					case 6:
						convertView = this.childCreator.inflate(R.layout.setting_item_qplay_setup_btn, parent, false);

						Button btn1 = (Button)convertView.findViewById(R.id.qplay_setup_btn);
						btn1.setTextColor(SettingQPlaySetupActivity.this.getResources().getColor(R.color.white));
						btn1.setBackgroundResource(R.drawable.qplay_setup_btn_green_bg_selector);
						btn1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								WifiInfo currWifiInfo = SettingQPlaySetupActivity.this.mWifiManager.getConnectionInfo();
								if (currWifiInfo == null) {
									return;
								}
								final String currSsid = currWifiInfo.getSSID();
								ConnectivityManager manager = (ConnectivityManager)SettingQPlaySetupActivity.this.getSystemService("connectivity");
								// Type 1 is ConnectivityManager.TYPE_WIFI. When no Wi-Fi info
								// exists, the click does nothing.
								NetworkInfo info = manager.getNetworkInfo(1);
								if (info != null)
								{
									if (!info.isConnected())
									{
										SettingQPlaySetupActivity.this.showMessageDialog(R.string.set_qplay_setup_wifi_remind_dialog_title, R.string.set_qplay_setup_wifi_remind_dialog_content, R.string.set_qplay_setup_wifi_remind_dialog_btn_setnetwork, R.string.set_qplay_setup_wifi_remind_dialog_btn_cancel, new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												Intent intent = new Intent("android.settings.WIFI_SETTINGS");
												SettingQPlaySetupActivity.this.startActivity(intent);

											}
										}
												, null, true);
									}
									else if ((currSsid != null) && (((QPlayDeviceSetupManager)AppContainer.getInstance(30)).isOpenNetwork(SettingQPlaySetupActivity.this.mSsidToScanResult.get(currSsid.replace("\"", "")))))
									{
										connectDevice("");
									}
									else
									{
										final SingleInputDialog inputDialog = new SingleInputDialog(SettingQPlaySetupActivity.this);
										// The prompt names the connected SSID as Android returned
										// it, quotes included.
										inputDialog.setTitleText(SettingQPlaySetupActivity.this.mContext.getResources().getString(R.string.set_qplay_please_enter) + currSsid + SettingQPlaySetupActivity.this.mContext.getResources().getString(R.string.set_qplay_password));

										inputDialog.setInput(15, "", true);
										if (inputDialog.getInputEdit() != null) {
											inputDialog.getInputEdit().setOnEditorActionListener(new TextView.OnEditorActionListener()
											{
												@Override
												public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event)
												{
													return false;
												}
											});
											// 6 is EditorInfo.IME_ACTION_DONE and 128 is the
											// password text variation, so the input is masked.
											inputDialog.getInputEdit().setImeOptions(6);
											inputDialog.getInputEdit().setInputType(128);
										}
										inputDialog.setOkText(R.string.dialog_button_ok);
										inputDialog.setOkListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												// The value comes from checkInputText rather than
												// from the edit text, so it is empty until some
												// input has passed validation.
												if ((SettingQPlaySetupActivity.this.mOriginWifiPsw == null) || (SettingQPlaySetupActivity.this.mOriginWifiPsw.equals("")))
												{
													inputDialog.setTipsText(R.string.toast_empty_imput);
													return;
												}
												inputDialog.dismiss();
												connectDevice(SettingQPlaySetupActivity.this.mOriginWifiPsw);
											}
										});
										inputDialog.setInputChecker(SettingQPlaySetupActivity.this);
										inputDialog.setTipsText("");
										inputDialog.show();
									}
								}
							}

							private void connectDevice(String passwd)
							{
								ArrayList list = WifiDeviceAdapter.this.scanResults;
								int index = WifiDeviceAdapter.this.selectedIndex;
								// This guards against a selection that points past the rows that
								// carry networks.
								if ((list == null) || (index < 0) || (index >= list.size())) {
									return;
								}
								ScanResult scanResult = WifiDeviceAdapter.this.scanResults.get(index);
								if (scanResult != null)
								{
									((QPlayDeviceSetupManager)AppContainer.getInstance(30)).setScanResult(scanResult);
									Intent intent = new Intent(SettingQPlaySetupActivity.this, SettingQPlaySetupProcessActivity.class);
									SettingQPlaySetupActivity.this.startActivity(intent);
									((QPlayDeviceSetupManager)AppContainer.getInstance(30)).connectToSpeaker(passwd);
								}
							}
						});
						break;
					case 4:
					default:
						break;
				}
			}

			// The element is tagged on the view so listeners working from the view can recover
			// which row it shows.
			convertView.setTag(e);
			return convertView;
		}
	}
}

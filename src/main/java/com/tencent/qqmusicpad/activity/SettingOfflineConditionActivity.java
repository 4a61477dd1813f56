/*
 * Runs the settings screen for automatic offline download: a network choice (all networks = 0,
 * Wi-Fi only = 1) and a quality choice (standard = 1, high = 2), both stored through the player
 * service client. rebuildListView fixes the row order as SettingElement entries,
 * OfflineConditionAdapter draws header (type 97), simple (type 1) and footer (type 98) rows and
 * marks the stored choice, and the item click listener writes new values and posts message 0 to
 * the inherited settingHandler. A switch to all networks needs confirmation first. High quality
 * needs a logged-in VIP user; otherwise login or a VIP web page opens and nothing is stored.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import vip.VipInfoManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

public class SettingOfflineConditionActivity extends SettingBaseActivity implements PlayDefine.MusicQuality
{
	/**
	 * Row commands, stored in SettingElement.command and switched on in getView and the click
	 * listener; the first header uses -1 and the footer 1000 as bare values.
	 */
	private static final int VIEWTYPE_ALL_NETWORK = 1;
	private static final int VIEWTYPE_WIFI_NETWORK = 2;

	private static final int VIEWTYPE_HEADER2 = 3;
	private static final int VIEWTYPE_STANDARD_QUALITY = 4;
	private static final int VIEWTYPE_HIGH_QUALITY = 5;

	/**
	 * Tags set on the two footer link containers; onClickTextView reads them back to choose which
	 * web page to open.
	 */
	private static final int TEXT_CLICK_TAG_HIGH_QUALITY = 1;
	private static final int TEXT_CLICK_TAG_OFFLINE = 2;

	/**
	 * Item type for selectable rows; getView compares against a literal 1, and headers and footers
	 * use literal 97 and 98.
	 */
	private static final int ITEM_TYPE_SIMPLE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTopBar()
	{
		// Title view found directly by id, without a surrounding title container.
		mTitleView = (TextView) findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_title_autodownload);
	}

	@Override
	protected void initListView()
	{
		mListView = (ListView) findViewById(R.id.musicList);
		// Rows draw their own divider image in getView, so the list divider is switched off.
		mListView.setDivider(null);
		// The resource id only goes to the base adapter constructor; getView inflates its own
		// layouts in every case.
		mAdapter = new OfflineConditionAdapter(this, android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Sent only after the adapter and click listener are set, so the handler finds both in
		// place; the value is 1 (VIEWTYPE_ALL_NETWORK).
		settingHandler.sendEmptyMessage(VIEWTYPE_ALL_NETWORK);
	}

	@Override
	protected void onClickTextView(View v) {
		// Reads the SettingTag that getView sets on the footer link containers.
		switch(((SettingTag)v.getTag()).tag)
		{
			case TEXT_CLICK_TAG_HIGH_QUALITY: {
				openSimpleWebView("https://vendor.example/i/vipForIosHQ.html", getResources().getString(R.string.set_title_offlinequality_high_learn));
			}
			break;
			case TEXT_CLICK_TAG_OFFLINE: {
				openSimpleWebView("https://vendor.example/m/client/autodown_new_intro.html", getResources().getString(R.string.set_title_offlinequality_des_learn));
			}
			break;
		}

	}

	@Override
	public void rebuildListView()
	{
		// Insertion order is screen order: network header, all networks, Wi-Fi, quality header,
		// standard, high, footer. The click listener has no case for -1, VIEWTYPE_HEADER2 or 1000,
		// so header and footer taps do nothing.
		mAdapter.clear();
		mAdapter.add(new SettingElement(-1, 97));
		mAdapter.add(new SettingElement(VIEWTYPE_ALL_NETWORK, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_WIFI_NETWORK, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HEADER2, 97));
		mAdapter.add(new SettingElement(VIEWTYPE_STANDARD_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY, ITEM_TYPE_SIMPLE));

		mAdapter.add(new SettingElement(1000, 98));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Inflates only when canReused rejects convertView, then rebinds every header and simple row
	 * on each call and stores the item as the view's tag.
	 */
	private class OfflineConditionAdapter extends SettingBaseAdapter {

		public OfflineConditionAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			SettingElement item = getItem(position);

			if (false == canReused(v, item)) {
				// The title set at inflate is overwritten by the bind step below, which chooses it
				// by command.
				if (97 == item.itemType) {
					LayoutInflater li = (LayoutInflater)SettingOfflineConditionActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.setting_list_header, null, false);

					TextView textTitle = (TextView)v.findViewById(R.id.header_text);
					textTitle.setText(R.string.set_title_offline_choice);

				} else if (1 == item.itemType) {
					v = childCreator.inflate(R.layout.setting_item_simple, null);
				} else if (98 == item.itemType) {
					LayoutInflater li = (LayoutInflater)SettingOfflineConditionActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.setting_list_footer, null, false);
					TextView tv = (TextView)v.findViewById(R.id.footer_text);
					tv.setVisibility(View.VISIBLE);
					tv.setText(R.string.set_title_offlinequality_des_learn_detail);
					
					// Left alignment is added first; centering is added on top only for a single
					// line.
					RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams)tv.getLayoutParams();
					pr.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);				
					tv.setLayoutParams(pr);			
					
					if (tv.getLineCount() < 2) { //一行的时候才文字居中对齐
						RelativeLayout.LayoutParams pr2 = (RelativeLayout.LayoutParams)tv.getLayoutParams();
						pr2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);				
						tv.setLayoutParams(pr2);	
					}					
					
					RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.footer_link_text_container);
					rl.setVisibility(View.VISIBLE);
					// Tag 2 leads to the offline intro page and tag 1 to the high-quality page,
					// through onClickTextView.
					rl.setTag(new SettingTag(TEXT_CLICK_TAG_OFFLINE));
					rl.setOnClickListener(clickListener);
					rl.setClickable(true);						
					TextView tlink = (TextView)v.findViewById(R.id.footer_link_text);
					tlink.setText(R.string.set_title_offline_des_learn);
					tlink.setVisibility(View.VISIBLE);

					TextView detail2 = (TextView) v.findViewById(R.id.footer_text_2);
					detail2.setText(R.string.set_title_offlinequality_high_detail_des2);
					detail2.setVisibility(View.VISIBLE);
					rl = (RelativeLayout)v.findViewById(R.id.footer_link_text_container2);
					rl.setVisibility(View.VISIBLE);
					rl.setTag(new SettingTag(TEXT_CLICK_TAG_HIGH_QUALITY));
					rl.setClickable(true);	
					rl.setOnClickListener(clickListener);
					tlink = (TextView)v.findViewById(R.id.footer_link_text_2);
					tlink.setText(R.string.set_title_offlinequality_high_learn);
					tlink.setVisibility(View.VISIBLE);

				}
			}

			// Command -1 gets the network header text and VIEWTYPE_HEADER2 the quality header
			// text.
			if (97 == item.itemType) {
				TextView textTitle = (TextView)v.findViewById(R.id.header_text);
				switch (item.command) {
				case -1:
					textTitle.setText(R.string.set_title_offline_choice);
					break;
				case VIEWTYPE_HEADER2:
					textTitle.setText(R.string.set_title_offlinequalitychoice);
					break;
				}

			} else if (1 == item.itemType) {
				// Subtitle, member icon and check mark are hidden first, so a reused row does not
				// keep them from its previous item.
				TextView textTitle = (TextView)v.findViewById(R.id.simple_title);
				TextView subTitle = (TextView)v.findViewById(R.id.simple_sub_title);
				subTitle.setVisibility(View.GONE);
				ImageView iconMember = (ImageView)v.findViewById(R.id.simple_member_icon);
				iconMember.setVisibility(View.GONE);
                ImageView selectedFlag = (ImageView)v.findViewById(R.id.simple_selected_flag);
                selectedFlag.setBackgroundResource(R.drawable.setting_selected);
                selectedFlag.setVisibility(View.GONE);
				// Only the Wi-Fi and high-quality rows, the last of each group, get
				// common_music_list_divider; the others keep the layout's own divider.
				ImageView divider = (ImageView)v.findViewById(R.id.simple_divider);
				
				switch (item.command) {
				case VIEWTYPE_ALL_NETWORK:
					textTitle.setText(getStringByID(R.string.set_title_offline_all));				

					// Network rows compare with the stored condition: 0 for all networks, 1 for
					// Wi-Fi only.
					if (isOfflineSelected(0))
                        selectedFlag.setVisibility(View.VISIBLE);
					break;
				case VIEWTYPE_WIFI_NETWORK:
					textTitle.setText(getStringByID(R.string.set_title_offline_wifi));				

					if (isOfflineSelected(1))
                        selectedFlag.setVisibility(View.VISIBLE);
					divider.setBackgroundResource(R.drawable.common_music_list_divider);
					break;
				case VIEWTYPE_STANDARD_QUALITY:
					textTitle.setText(getStringByID(R.string.set_title_offlinequality_standard));					
					subTitle.setText(getStringByID(R.string.set_title_offlinequality_standard_des));				
					subTitle.setVisibility(View.VISIBLE);
					// Quality rows compare with the stored quality: 1 standard, 2 high.
					if (isQualitySelected(1))
                        selectedFlag.setVisibility(View.VISIBLE);
					break;
				case VIEWTYPE_HIGH_QUALITY:					
					textTitle.setText(getStringByID(R.string.set_title_offlinequality_high));
					iconMember.setVisibility(View.VISIBLE);
					subTitle.setText(getStringByID(R.string.set_radiobox_message_quality_high));				
					subTitle.setVisibility(View.VISIBLE);
					if (isQualitySelected(2))
                        selectedFlag.setVisibility(View.VISIBLE);	
					divider.setBackgroundResource(R.drawable.common_music_list_divider);
					break;
				}
			}

			v.setTag(item);
			return v;
		}

		/**
		 * Writes before it reads: for a non-VIP user it stores quality 1 every time a quality row
		 * is bound. Example: stored 2, user not VIP, so 1 is written, then isQualitySelected(2) is
		 * false and isQualitySelected(1) is true.
		 */
		private boolean isQualitySelected(int quality) {
			boolean isRichUser = ((VipInfoManager)AppContainer.getInstance(7)).isVip();
			if(!isRichUser) {
				PlayerServiceClient.getInstance().setOfflineQuality(1);
			}
			return PlayerServiceClient.getInstance().getOfflineQuality() == quality;
		}

		private boolean isOfflineSelected(int select) {
			// True only on exact equality, so any stored value other than 0 or 1 checks neither
			// row.
			return PlayerServiceClient.getInstance().getOfflineNetworkCondition()==select;
		}
	}

	/**
	 * Rows without a case here (both headers and the footer) produce no action.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		                        int position, long id) {
			SettingElement e = mAdapter.getItem(position);
			if (e == null) {
				return;
			}
			switch (e.command) {
				case VIEWTYPE_ALL_NETWORK : {
					// The dialog appears only when the stored condition is not already 0; its OK
					// stores 0 and its cancel stores 1. Example: stored 1, tap all networks, then
					// cancel, and 1 is stored again.
					int currentOfflineSelect = PlayerServiceClient.getInstance().getOfflineNetworkCondition();
					if (currentOfflineSelect != 0) {
						showMessageDialog(-1, R.string.set_title_offlinecondition_warning, R.string.dialog_button_affirm, R.string.dialog_button_cancel,
						                  okListener, cancelListener);
					}
				}
				break;
				case VIEWTYPE_WIFI_NETWORK : {
                    // Static flag on PlayerServiceClient, set before each write.
                    PlayerServiceClient.settingChanged = true;
                    checkAtRadio(1);
				}
				break;
				case VIEWTYPE_STANDARD_QUALITY :	
					PlayerServiceClient.settingChanged = true;
					checkAtRadio1(1);
					new ClickStatistics(4016);
					break;

				case VIEWTYPE_HIGH_QUALITY:
					PlayerServiceClient.settingChanged = true;
					checkAtRadio1(2);
					new ClickStatistics(4017);
					break;

			}
		}
	};

	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayerServiceClient.settingChanged = true;
			checkAtRadio(0);
		}
	};

	/**
	 * Cancel writes Wi-Fi only (1) rather than leaving the value as it was.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayerServiceClient.settingChanged = true;
			checkAtRadio(1);
		}
	};

	/**
	 * Stores the network condition, then posts what = 0 to the inherited settingHandler.
	 */
	private void checkAtRadio(int network) {
		PlayerServiceClient.getInstance().setOfflineNetworkCondition(network);
        PlayerServiceClient.settingChanged = true;

		settingHandler.sendEmptyMessage(0);
	}

	/**
	 * High quality (2) is checked twice: with no strong uin the login screen opens, and a
	 * logged-in non-VIP user gets the VIP web page with code 3 and the expired message; neither
	 * case stores anything. Standard (1) passes both checks and is always stored.
	 */
	private void checkAtRadio1(int quality) {
        UserManager mUser = UserManager.Companion.getInstance(MusicApplication.getContext());
		if (mUser.getStrongMusicUin()==null&&2==quality) { //到登陆界面
			Intent intent = new Intent(mContext, LoginActivity.class);
			gotoActivity(intent);
			return;
		}
		if (2==quality&&!((VipInfoManager)AppContainer.getInstance(7)).isVip()) {
			gotoVipWebActivity("https://vendor.example/i/vipForIosHQ.html", "高品质下载",
							   3, getString(R.string.dialog_message_vip_experience_expired));
		} else {
			PlayerServiceClient.getInstance().setOfflineQuality(quality);
            PlayerServiceClient.settingChanged = true;
			settingHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public int getSaveUIID() {
		// Fixed value returned to the base class for this screen.
		return 31;
	}

	@Override
	public void onPreThemeChanged() {
	}

	@Override
	public void onPostThemeChanged() {
	}
}

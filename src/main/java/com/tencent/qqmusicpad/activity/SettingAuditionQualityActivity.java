/*
 * Shows a two-section settings list for picking playback quality and writes each choice to the
 * player service client. initListView builds the adapter and footer, then posts a rebuild message.
 * rebuildListView then fills ten rows: a header and five options, then a second header and three
 * options. A click is routed by the row's command to checkAtRadio or checkAtRadio1. These write
 * either getQuality or getHighQuality, depending on whether the row sits before position 6, then
 * post a repaint so getView redraws the check marks from the stored values.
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
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

public class SettingAuditionQualityActivity extends SettingBaseActivity implements PlayDefine.MusicQuality {

	/**
	 * Item type for option rows; it must differ from ITEM_TYPE_HEADER (97) because getView and
	 * canReused pick the layout by itemType.
	 */
	private static final int ITEM_TYPE_SIMPLE = 1;

	private static final int VIEWTYPE_FOOTER2 = 8;
	/**
	 * Works out to -1 + 5 = 4, which differs from VIEWTYPE_HEADER and from every row command here
	 * (1, 2, 3, 5, 6, 7), so the header switch in getView can tell the two headers apart.
	 */
	private static final int VIEWTYPE_HEADER2 = VIEWTYPE_HEADER + 5;

	/**
	 * Row commands used by the click listener and getView; HIGH and SUPER appear in both sections,
	 * so their handling also checks the list position.
	 */
	private static final int VIEWTYPE_RADIOBUTTON_CHEAP = 1;
	private static final int VIEWTYPE_RADIOBUTTON_AVERAGE = 2;
	private static final int VIEWTYPE_RADIOBUTTON_GOOD = 3;
	private static final int VIEWTYPE_STANDARD_QUALITY = 5;
	private static final int VIEWTYPE_HIGH_QUALITY = 6;
	private static final int VIEWTYPE_SUPER_QUALITY = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTopBar() {
		mTitleView = (TextView) findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_title_onlineplay);
	}

	@Override
	protected void initListView() {
		mListView = (ListView) findViewById(R.id.musicList);
		mListView.setDivider(null);
		mAdapter = new AuditionQualityAdapter(this, android.R.layout.simple_list_item_1);

		// The footer is attached before setAdapter, since older Android versions require
		// addFooterView to come first.
		initFooterView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Rows are not filled here: rebuildListView runs later, when settingHandler processes this
		// message under adapterLock.
		settingHandler.sendEmptyMessage(HANDLE_REBUILD);
	}

	@Override
	public void rebuildListView() {
		// Positions matter: header at 0, first-section rows at 1 to 5, second header at 6,
		// second-section rows at 7 to 9. The position < 6 tests elsewhere depend on this, so
		// inserting or reordering rows changes which setting a row writes.
		mAdapter.clear();
		mAdapter.add(new SettingElement(VIEWTYPE_HEADER, ITEM_TYPE_HEADER));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_CHEAP, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_AVERAGE, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_RADIOBUTTON_GOOD, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_SUPER_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HEADER2, ITEM_TYPE_HEADER));
		mAdapter.add(new SettingElement(VIEWTYPE_STANDARD_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_HIGH_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.add(new SettingElement(VIEWTYPE_SUPER_QUALITY, ITEM_TYPE_SIMPLE));
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SettingElement element = mAdapter.getItem(position);
			if (element == null) {
				// 防炸程序
				return;
			}

			// Command-to-quality mapping: cheap writes 2, average 0, good 1, standard 4, high 5,
			// super 6. The first three also log statistics with their row order 0 to 2, which
			// differs from the quality they pass on.
			switch (element.command) {
			case VIEWTYPE_RADIOBUTTON_CHEAP:
				addStatistics(0);
				PlayerServiceClient.isChanged = true;
				checkAtRadio(2, position);
				break;
			case VIEWTYPE_RADIOBUTTON_AVERAGE:
				addStatistics(1);
				PlayerServiceClient.isChanged = true;
				checkAtRadio(0, position);
				break;
			case VIEWTYPE_RADIOBUTTON_GOOD:
				addStatistics(2);
				PlayerServiceClient.isChanged = true;
				checkAtRadio(1, position);
				break;
			case VIEWTYPE_STANDARD_QUALITY:
				PlayerServiceClient.isChanged = true;
				checkAtRadio(4, position);
				break;
			case VIEWTYPE_HIGH_QUALITY:
				PlayerServiceClient.isChanged = true;
				// High and super go through checkAtRadio1, which may send the user to login or a
				// VIP page instead of saving.
				checkAtRadio1(5, position);
				break;
			case VIEWTYPE_SUPER_QUALITY:
				PlayerServiceClient.isChanged = true;
				checkAtRadio1(6, position);
				break;
			}

		}
	};

	/**
	 * Creates a ClickStatistics with code 24 carrying the value under key "url", then one more
	 * whose code depends on the value; a value outside 0 to 2 gets only the first. The objects are
	 * not kept, so any effect comes from their constructors.
	 */
	private void addStatistics(int url) {

		new ClickStatistics(24, "url", url);
		switch (url) {
		case 0:
			new ClickStatistics(4013);
			break;
		case 1:
			new ClickStatistics(4014);
			break;
		case 2:
			new ClickStatistics(4015);
			break;
		}

	}

	/**
	 * Writes quality to getQuality for first-section rows (position below 6) or to getHighQuality
	 * for second-section rows, skipping the setter when the value is already stored. For example,
	 * clicking standard at position 7 sets high quality to 4.
	 */
	private void checkAtRadio(int quality, int position) {

		if (position < 6) {
			if (PlayerServiceClient.getInstance().getQuality() != quality) {
				PlayerServiceClient.getInstance().setQuality(quality);
			}
		} else {
			if (PlayerServiceClient.getInstance().getHighQuality() != quality) {
				PlayerServiceClient.getInstance().setHighQuality(quality);
			}
		}
		PlayerServiceClient.isChanged = true;
		settingHandler.sendEmptyMessage(HANDLE_REPAINT);
	}

	/**
	 * Same write as checkAtRadio, but gated for values above 5. With quality 6, a user with no
	 * strong uin goes to LoginActivity, and a non-green user goes to a VIP web page; nothing is
	 * saved in either case. Quality 5 passes both gates and is saved directly.
	 */
	private void checkAtRadio1(int quality, int position) {

		String strongUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin();
		if (strongUin == null && 5 < quality) {
			gotoActivity(new Intent(mContext, LoginActivity.class));
			return;
		}

		LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
		// A missing LocalUser counts as not green.
		boolean green = false;
		if (user != null) {
			green = user.isGreen();
		}

		if (5 < quality && !green) {
			gotoVipWebActivity("https://music.example/i/vipListenHQ.html", "高品质试听", 3,
					getString(R.string.dialog_message_high_quality_audition));
			return;
		}

		if (position < 6) {
			if (PlayerServiceClient.getInstance().getQuality() != quality) {
				PlayerServiceClient.getInstance().setQuality(quality);
			}
		} else {
			if (PlayerServiceClient.getInstance().getHighQuality() != quality) {
				PlayerServiceClient.getInstance().setHighQuality(quality);
			}
		}
		PlayerServiceClient.isChanged = true;
		settingHandler.sendEmptyMessage(HANDLE_REPAINT);
	}

	/**
	 * Reached through clickListener on the footer link container; the page title is the same
	 * string shown as the footer link text.
	 */
	@Override
	protected void onClickTextView(View v) {

		openSimpleWebView("https://music.example/i/vipListenHQ.html", getResources().getString(R.string.set_title_audition_quality_high_learn));
	}

	/**
	 * Theme changes need no work on this screen.
	 */
	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	/**
	 * On each call, inflates a header or option layout only when the recycled view's itemType
	 * differs, then fills text and check marks from the player service client's current values.
	 */
	private class AuditionQualityAdapter extends SettingBaseAdapter {

		public AuditionQualityAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			SettingElement element = getItem(position);
			// canReused reads the tag set at the end of this method, so a recycled view is kept
			// only for the same itemType.
			if (!canReused(view, element)) {
				if (ITEM_TYPE_HEADER == element.itemType) {
					view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_list_header, null, false);
				} else if (ITEM_TYPE_SIMPLE == element.itemType) {
					// Option rows use the adapter's inflater, while headers use the system
					// inflater service; both inflate without a parent.
					view = childCreator.inflate(R.layout.setting_item_simple, null);
				}
			}
			if (ITEM_TYPE_HEADER == element.itemType) {
				TextView headerTextView = (TextView) view.findViewById(R.id.header_text);
				switch (element.command) {
				case VIEWTYPE_HEADER:
					headerTextView.setText(R.string.set_header_audition_quality);
					break;
				case VIEWTYPE_HEADER2:
					headerTextView.setText(R.string.set_header_audition_quality_wifi);
					break;
				}
			} else if (ITEM_TYPE_SIMPLE == element.itemType) {

				TextView itemTextView = (TextView) view.findViewById(R.id.simple_title);
				TextView itemTextView2 = (TextView) view.findViewById(R.id.simple_sub_title);
				// Subtitle, check flag and VIP icon are reset before the switch because a recycled
				// view may still show state from another row, such as the VIP icon of a
				// high-quality row.
				itemTextView2.setVisibility(View.VISIBLE);
				ImageView itemFlagView = (ImageView) view.findViewById(R.id.simple_selected_flag);
				itemFlagView.setBackgroundResource(R.drawable.setting_selected);
				itemFlagView.setVisibility(View.GONE);// 默认不选中
				ImageView itemVipView = (ImageView) view.findViewById(R.id.simple_member_icon);
				itemVipView.setVisibility(View.GONE);
				ImageView itemDividerView = (ImageView) view.findViewById(R.id.simple_divider);
				switch (element.command) {
				case VIEWTYPE_RADIOBUTTON_CHEAP:
					itemTextView.setText(getStringByID(R.string.set_radiobox_tilte_quality_cheap));
					itemTextView2.setText(getStringByID(R.string.set_radiobox_message_quality_cheap));
					// The first three rows are checked against getQuality.
					if (isQualitySelected(2)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					break;
				case VIEWTYPE_RADIOBUTTON_AVERAGE:
					itemTextView.setText(getStringByID(R.string.set_radiobox_tilte_quality_average));
					itemTextView2.setText(getStringByID(R.string.set_radiobox_message_quality_average));
					if (isQualitySelected(0)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					break;
				case VIEWTYPE_RADIOBUTTON_GOOD:
					itemTextView.setText(getStringByID(R.string.set_radiobox_tilte_quality_good));
					itemTextView2.setText(getStringByID(R.string.set_radiobox_message_quality_good));
					if (isQualitySelected(1)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					break;
				case VIEWTYPE_STANDARD_QUALITY:
					itemTextView.setText(getStringByID(R.string.set_title_offlinequality_standard));
					itemTextView2.setText(getStringByID(R.string.set_radiobox_message_quality_standard));
					// Because this uses isQualityAvailable, non-green users always see the
					// standard row checked, whatever high quality is stored.
					if (isQualityAvailable(4)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					break;
				case VIEWTYPE_HIGH_QUALITY:
					itemTextView.setText(getStringByID(R.string.set_title_offlinequality_high));
					itemVipView.setVisibility(View.VISIBLE);
					itemTextView2.setText(getStringByID(R.string.set_radiobox_message_quality_high));
					// High and super rows take their check from getQuality in the first
					// section and from isQualityAvailable in the second.
					if (position < 6 ? isQualitySelected(5) : isQualityAvailable(5)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					// Only high and super rows swap the divider for the thin drawable and clear
					// its image.
					itemDividerView.setBackgroundResource(R.drawable.list_item_thin_divider);
					itemDividerView.setImageDrawable(null);
					break;
				case VIEWTYPE_SUPER_QUALITY:
					itemTextView.setText(getStringByID(R.string.set_title_offlinequality_super));
					itemVipView.setVisibility(View.VISIBLE);
					itemTextView2.setText(getStringByID(R.string.set_title_offlinequality_super_des));
					if (position < 6 ? isQualitySelected(6) : isQualityAvailable(6)) {
						itemFlagView.setVisibility(View.VISIBLE);
					}
					itemDividerView.setBackgroundResource(R.drawable.list_item_thin_divider);
					itemDividerView.setImageDrawable(null);
					break;
				}

			}
			// Stored for canReused when this view is recycled.
			view.setTag(element);
			return view;
		}

		/**
		 * Used for first-section rows: true when the stored playback quality equals the value.
		 */
		private boolean isQualitySelected(int quality) {
			return PlayerServiceClient.getInstance().getQuality() == quality;
		}

		/**
		 * For green users, true only when the value equals getHighQuality; for anyone else,
		 * including no logged-in user, true only for 4. For example, a non-green user with high
		 * quality 6 stored sees standard checked, not super.
		 */
		private boolean isQualityAvailable(int quality) {
			boolean isAvailable = false;
			LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
			boolean isGreen = false;
			if (user != null) {
				isGreen = user.isGreen();
			}
			if (isGreen) {
				if (quality == PlayerServiceClient.getInstance().getHighQuality()) {
					isAvailable = true;
				}
			} else {
				if (quality == 4) {
					isAvailable = true;
				}
			}

			return isAvailable;
		}
	}

	/**
	 * The footer is only inflated, filled in and attached when the list has no footer yet.
	 */
	private void initFooterView() {
		if (mListView.getFooterViewsCount() == 0) {
			View footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_list_footer, null, false);
			mListView.addFooterView(footer);
			TextView headerText1 = (TextView) footer.findViewById(R.id.footer_text);

			headerText1.setText(R.string.set_title_audition_quality_high_detail_des);
			headerText1.setVisibility(View.VISIBLE);

			// Single-line text is centred horizontally; TextView.getLineCount returns 0 before a
			// layout exists, which also satisfies this test.
			if (headerText1.getLineCount() < 2) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerText1.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				headerText1.setLayoutParams(lp);
			}

			RelativeLayout headerContainer = (RelativeLayout) footer.findViewById(R.id.footer_link_text_container);
			headerContainer.setVisibility(View.VISIBLE);
			// Clicks go to clickListener and from there to onClickTextView.
			headerContainer.setOnClickListener(clickListener);

			TextView headerText2 = (TextView) footer.findViewById(R.id.footer_link_text);
			headerText2.setText(R.string.set_title_audition_quality_high_learn);
			headerText2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getSaveUIID() {
		return 29;
	}

}

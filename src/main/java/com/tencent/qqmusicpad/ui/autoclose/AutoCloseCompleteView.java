/*
 * A settings panel with two auto-close choices: close now (action 1) or close after the current
 * song (action 2). Picking one writes the preference, broadcasts the auto-close intent and
 * refreshes the list, so the check mark follows the new value. panelView is assigned from outside
 * this class. Hiding slides panelView right over 500 ms, then makes it invisible, and the
 * animating flag blocks new hide requests while an animation runs.
 */
package com.tencent.qqmusicpad.ui.autoclose;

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

import com.tencent.qqmusiccommon.appconfig.AppPreferences;
import com.tencent.qqmusicpad.R;
import android.widget.ArrayAdapter;

public class AutoCloseCompleteView extends RelativeLayout implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * actionType picks the option. viewType 1 is the only layout that getView fills in.
	 */
	public class ActionItem {
		public final int actionType;
		public final int viewType;

		public ActionItem(int actionType, int viewType) {
			this.actionType = actionType;
			this.viewType = viewType;
		}
	}

	protected BaseActionAdapter listAdapter = null;

	private Context context;
	private View contentView;
	/**
	 * Set and cleared by the animation callbacks, so that hidePanel and onClick do not restart a
	 * running slide.
	 */
	private boolean animating;
	private TranslateAnimation showAnimation, hideAnimation;
	public View panelView;
	private ListView songListView;
	private TextView titleTextView;
	private View leftControl;
	private int selectedIndex = -1;

	public AutoCloseCompleteView(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}

	public AutoCloseCompleteView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		setupViews();
	}



	/**
	 * The return value means "consumed". It is true while animating or when a hide starts, and
	 * false when panelView is null or already invisible, so the back key goes on to others.
	 */
	public boolean hidePanel() {
		if (animating) {
			return true;
		}
		if (panelView != null && panelView.getVisibility() != View.INVISIBLE) {
			panelView.setAnimation(hideAnimation);
			panelView.startAnimation(hideAnimation);
			return true;
		}
		return false;
	}

	/**
	 * Only the ACTION_DOWN of BACK is handled, and every other key event passes through.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				return hidePanel();
			}
			return false;
		}
	};

	private void setupViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.auto_close_song_complete, null);
		// Consuming every touch keeps taps from reaching views beneath the panel.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		leftControl = contentView.findViewById(R.id.topBar).findViewById(
				R.id.leftControlLayout);
		leftControl.setOnClickListener(this);
		titleTextView = (TextView) contentView
				.findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.set_button_title_auto_close);
		songListView = (ListView) contentView.findViewById(R.id.musicList);
		// Row separators come from each row's own divider image instead.
		songListView.setDivider(null);
		listAdapter = new ActionAdapter(context,
				android.R.layout.simple_list_item_1);
		songListView.setAdapter(listAdapter);
		songListView.setOnItemClickListener(itemClickListener);
		// Message 1 makes loadItems run on a later pass of the handler's queue, not during
		// construction.
		uiHandler.sendEmptyMessage(1);

		// hide moves from x 0 to one own width, which is a slide right. show moves y from one own
		// height up to 0. Both last 500 ms.
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(this);
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(this);
		addView(contentView);
		titleTextView.setOnKeyListener(keyListener);
		songListView.setOnKeyListener(keyListener);
	}

	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	/**
	 * The panel becomes invisible only after the hide slide finishes. A finished show leaves
	 * visibility unchanged.
	 */
	public void onAnimationEnd(Animation animation) {
		animating = false;
		if (animation == hideAnimation) {
			panelView.setVisibility(View.INVISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onClick(View v) {
		if (animating) {
			return;
		}
		if (v == leftControl && panelView != null && panelView.getVisibility() != View.INVISIBLE) {
			panelView.setAnimation(hideAnimation);
			panelView.startAnimation(hideAnimation);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> l, View view, int position,
				long id) {
			ActionItem action = listAdapter.getItem(position);
			if (action == null)
				return;
			switch (action.actionType) {
			// Action 1 stores false and action 2 stores true. Message 0 then redraws the rows, so
			// getView reads the new value. The panel stays open.
			case 1:
				AppPreferences.getInstance().setAutoCloseAfterSong(false);
				getContext().sendBroadcast(new Intent("com.tencent.qqmusicpad.ACTION_AUTO_CLOSE_SONG_COMPLETE"));
				uiHandler.sendEmptyMessage(0);
				break;
			case 2:
				AppPreferences.getInstance().setAutoCloseAfterSong(true);
				getContext().sendBroadcast(new Intent("com.tencent.qqmusicpad.ACTION_AUTO_CLOSE_SONG_COMPLETE"));
				uiHandler.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Clearing first lets this run repeatedly without duplicating the two rows.
	 */
	public void loadItems() {
		listAdapter.clear();
		listAdapter.add(new ActionItem(1, 1));
		listAdapter.add(new ActionItem(2, 1));
		listAdapter.notifyDataSetChanged();
	}

	protected Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();
				break;
			case 1:
				loadItems();
				break;
			case 2:
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private abstract class BaseActionAdapter extends
			ArrayAdapter<ActionItem> {

		protected final LayoutInflater inflater;

		/**
		 * -1 stands for "no string" and gives null.
		 */
		protected String resolveString(int strId) {
			if (strId == -1)
				return null;
			return getResources().getString(strId);
		}

		public BaseActionAdapter(Context context, int resource) {
			super(context, resource);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns the item's viewType, or 99 for a null item.
		 */
		@Override
		public int getItemViewType(int position) {
			return itemTypeOf(getItem(position));
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		public int itemTypeOf(ActionItem item) {
			if (item == null)
				return 99;
			return item.viewType;
		}
	}

	private class ActionAdapter extends BaseActionAdapter {

		public ActionAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActionItem item = getItem(position);
			View view = convertView;
			// A viewType 1 row is inflated afresh on every call, so convertView is never reused
			// for these rows.
			if (1 == item.viewType) {
				view = inflater.inflate(R.layout.setting_item_simple, null);
				TextView titleTextView = (TextView) view
						.findViewById(R.id.simple_title);
				TextView subTitleTextView = (TextView) view
						.findViewById(R.id.simple_sub_title);
				subTitleTextView.setVisibility(View.GONE);
				ImageView memberIcon = (ImageView) view
						.findViewById(R.id.simple_member_icon);
				memberIcon.setVisibility(View.GONE);
				ImageView selectedFlag = (ImageView) view
						.findViewById(R.id.simple_selected_flag);
				selectedFlag.setBackgroundResource(R.drawable.setting_selected);
				selectedFlag.setVisibility(View.GONE);
				ImageView dividerImageView = (ImageView) view
						.findViewById(R.id.simple_divider);
				// Action 1 shows its mark when the preference is false, and action 2 shows its
				// mark when it is true, so exactly one of the two is checked. Any other action
				// keeps the mark GONE.
				switch (item.actionType) {
				case 1:
					titleTextView.setText(resolveString(R.string.auto_close_tips_immediately));
					if (AppPreferences.getInstance().isAutoCloseAfterSong()) {
						selectedFlag.setVisibility(View.INVISIBLE);
					} else {
						selectedFlag.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					titleTextView.setText(resolveString(R.string.auto_close_tips_song_finish));
					if (AppPreferences.getInstance().isAutoCloseAfterSong()) {
						selectedFlag.setVisibility(View.VISIBLE);
					} else {
						selectedFlag.setVisibility(View.INVISIBLE);
					}
					// Only the second row gets the divider background.
					dividerImageView
							.setBackgroundResource(R.drawable.common_music_list_divider);
					break;
				default:
					break;
				}

			}
			view.setTag(item);
			return view;
		}

	}
}

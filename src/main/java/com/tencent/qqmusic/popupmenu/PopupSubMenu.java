/*
 * Small floating menu placed beside the highlighted row of a MusicListNoPage, filled with that
 * list's submenu texts and listener. show() builds an instance. The constructor inflates the list
 * layout into a ViewFlipper and sizes a system-alert window. showSubMenu then adds it to the
 * WindowManager, aligned with a marker in the parent view and with the selected row. A click
 * forwards the item index to the listener and then closes; close plays an exit animation and
 * removes the window when the animation ends.
 */
package com.tencent.qqmusic.popupmenu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tencent.component.ExListView;
import com.tencent.qqmusic.adapter.TextAdapter;
import com.tencent.qqmusic.model.MusicListNoPage;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

public class PopupSubMenu {

	public interface OnSubItemClickListener {
		void onSubItemClickListener(MusicListNoPage musicList, int subItemIndex);
	}

	/**
	 * Pixel spacing that also lifts the menu above the selected row.
	 */
	private static final int GAP = 15;

	public static void show(MusicListNoPage musicList) {
		TextAdapter txtAdapter = new TextAdapter(musicList.getContext(), musicList.getSubItemTexts(), R.color.Item_Music_MV_Title);
		PopupSubMenu popupSubMenu = new PopupSubMenu(musicList, txtAdapter, musicList.getSubItemClickListener());
		popupSubMenu.showSubMenu();
	}

	private Context mContext;
	private MusicListNoPage mMusicList;
	private ViewFlipper vfPopupMenu;
	private ExListView subMenu;
	private WindowManager winManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private View view;

	public static int getAFWidth() {
		return 200;
	}

	private PopupSubMenu(MusicListNoPage musicList, TextAdapter txtAdapter, final OnSubItemClickListener subItemClickListener) {
		mMusicList = musicList;
		mContext = mMusicList.getContext();
		int height = 0;
		if (txtAdapter.getCount() == 1) {
			height = txtAdapter.itemHeight * txtAdapter.getCount() + 30;
		} else
			height = (txtAdapter.itemHeight + GAP) * txtAdapter.getCount();

		winManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // be on the top of
																		// system windows
																		// including
																		// status bar
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.width = getAFWidth();
		// The window is a fixed 200 px wide and spans the full display height.
		wmParams.height = UIUtils.getDisplayHeight_px(mContext);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.model_musiclist, null);

		subMenu = (ExListView) view.findViewById(R.id.m_musiclist_list);

		FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) subMenu.getLayoutParams();
		layoutParams.width = wmParams.width;
		subMenu.setLayoutParams(layoutParams);
		subMenu.setAdapter(txtAdapter);
		subMenu.setSelector(R.drawable.drawable_selector);
		subMenu.setSelection(MusicService.mPlayIndex);

		// The ViewFlipper wrapper lets showNext run the in and out animations on the single
		// inflated view.
		vfPopupMenu = new ViewFlipper(mContext);
		vfPopupMenu.addView(view);

		subMenu.setExOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before close, while the parent list's selection still points
				// at the row.
				if (null != subItemClickListener) {
					subItemClickListener.onSubItemClickListener(mMusicList, position);
				}
				close();
			}
		});
		subMenu.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
					close();
				}
				return false;
			}
		});

	}

	private void showSubMenu() {
		LinearLayout ly = (LinearLayout) mMusicList.getView().findViewById(R.id.m_musiclist_popupsubmenu_start);
		int x_location[] = new int[2];
		ly.getLocationOnScreen(x_location);
		int[] y_location = new int[2];
		// Needs a selected row in the parent list; its top on screen fixes the vertical position.
		mMusicList.getListView().getSelectedView().getLocationOnScreen(y_location);

		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = x_location[0];
		// Lifts the menu by GAP; a row top at 300 gives y 285.
		wmParams.y = y_location[1] - GAP;

		winManager.addView(vfPopupMenu, wmParams);
		vfPopupMenu.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popupwin_in));
		vfPopupMenu.showNext();
	}

	private void close() {
		try {
			Animation aniExit = AnimationUtils.loadAnimation(mContext, R.anim.popupwin_out);
			aniExit.setAnimationListener(new Animation.AnimationListener() {
				// The window is removed only once the exit animation ends, so the animation plays
				// visibly.
				public void onAnimationEnd(Animation animation) {
					winManager.removeView(vfPopupMenu);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			vfPopupMenu.setInAnimation(aniExit);
			vfPopupMenu.showNext();
		} catch (Exception e) {
		}
	}
}

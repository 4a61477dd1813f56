/*
 * Base full-screen popup that hosts one MusicListNoPage near the right edge of the activity. The
 * constructor builds the PopupWindow around an empty LinearLayout and registers the list's
 * receiver. show() displays the window and then adds the list view, and the dismiss callback
 * removes it again, so each show and dismiss pair adds and removes the view once. Subclasses hook
 * in through the protected setters, and their dismiss listener runs after the layout is cleared.
 */
package com.tencent.qqmusic.popupmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.qqmusic.model.MusicListNoPage;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

public class PopupMenu {

	private Activity activity;
	private PopupWindow popupWin;
	private LinearLayout layout;
	public MusicListNoPage musicList;
	private PopupWindow.OnDismissListener mOnDismissListener;

	public static int getNoPopupAFWidth() {
		return 800;
	}

	/**
	 * Width in pixels of the list panel, used both to build the list and to size its layout
	 * params.
	 */
	public static int getAFWidth() {
		return 550;
	}

	public PopupMenu(Activity context) {
		activity = context;

		layout = new LinearLayout(context);

		musicList = new MusicListNoPage(context, PopupMenu.getAFWidth(), R.color.Item_Music_MV_Title);
		musicList.registerReceiver();

		popupWin = new PopupWindow(context);
		popupWin.setContentView(layout);
		// A translucent white overlay covers the whole display behind the list.
		popupWin.setBackgroundDrawable(new ColorDrawable(0x66FFFFFF));
		popupWin.setWidth(UIUtils.getDisplayWidth_px(activity));
		popupWin.setHeight(UIUtils.getDisplayHeight_px(activity));
		popupWin.setAnimationStyle(R.style.PopupWinAnimation);
		popupWin.setFocusable(true);
		popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Clearing the layout lets the next show() add the list view again without it
				// still having a parent.
				layout.removeAllViews();
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss();
				}
			}
		});
	}

	protected void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mOnDismissListener = onDismissListener;
	}

	protected void setExOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		musicList.setExOnItemClickListener(itemClickListener);
	}

	protected void setOnKeyListener(View.OnKeyListener itemKeyListener) {
		musicList.setOnKeyListener(itemKeyListener);
	}

	protected void show() {
		popupWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);

		// The left margin makes the panel end at 99% of the display width; a 1280 px display gives
		// (int)(1267.2 - 550) = 717.
		int x = (int) (UIUtils.getDisplayWidth_px(activity) * 0.99 - PopupMenu.getAFWidth());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PopupMenu.getAFWidth(), LinearLayout.LayoutParams.FILL_PARENT, 1);
		lp.leftMargin = x;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Highlights the currently playing index before the view is added.
		musicList.setCurrentSelection(MusicService.mPlayIndex);
		layout.addView(musicList.getView(), lp);

	}

	public void closePopupMenu() {
		popupWin.dismiss();
	}

}

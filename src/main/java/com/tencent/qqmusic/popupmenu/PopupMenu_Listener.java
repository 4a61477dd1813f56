/*
 * Popup showing the current play list; any list click, and the back, left, right and volume keys,
 * dismiss it. A static isShown flag blocks a second showPopupMenu while one is open. The dismiss
 * listener resets that flag and unregisters the list's receiver. showPopupMenu loads the play list
 * and registers the receiver again before showing.
 */
package com.tencent.qqmusic.popupmenu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tencent.qqmusic.service.MusicService;

public class PopupMenu_Listener extends PopupMenu {
	private Activity activity;

	public PopupMenu_Listener(Activity context) {
		super(context);
		activity = context;

		setExOnItemClickListener(itemClickListener);
		setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
						|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
					closePopupMenu();
				}
				return false;
			}
		});

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Reset here so the next showPopupMenu call is allowed.
				isShown = false;
				musicList.unregisterReceiver();
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			closePopupMenu();
		}
	};

	public void setSubMenu(String[] subMenuItems, PopupSubMenu.OnSubItemClickListener subItemClickListener) {
		musicList.setSubMenu(subMenuItems, subItemClickListener);
	}

	// 是否显示了,防止点点点
	private static boolean isShown = false;

	public void showPopupMenu(MusicService.PlayerList playerList) {
		if (isShown) {
			return;
		}
		isShown = true;
		musicList.updatePlayerItems(playerList);
		musicList.registerReceiver();
		show();
	}
}

/*
 * A popup menu that opens under an anchor view. Each time it opens it rebuilds its entries,
 * putting a login or logout entry first depending on whether S.Account.authst is empty, followed
 * by the fixed items. A click is matched by its text: logout asks for confirmation before calling
 * QQWLogin.Logout, login opens LoginDialog, and the first fixed item opens an about popup showing
 * the app version. Every click ends by dismissing the menu.
 */
package com.tencent.qqmusic.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.Dialog;
import com.tencent.component.ExListView;
import com.tencent.qqmusic.adapter.TextAdapter;
import com.tencent.qqmusic.structs.QQWLogin;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.AppUtils;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppMenu extends PopupWindow {
	private ExListView listView;
	private ImageView btnMenu;
	private View view;
	private Context mContext;
	/**
	 * These two labels are compared by equals in the click handler, and one of them always becomes
	 * entry 0 of the list.
	 */
	private final String LOGOUT = "注销";
	private final String LOGIN = "登录";
	/**
	 * Fixed entries shown after the login/logout entry; the click handler matches menuItems[0] to
	 * open the about popup.
	 */
	private String[] menuItems = new String[]{"关于", "退出"};

	public AppMenu(Context context, ImageView btnMenu) {
		super(context);
		this.mContext = context;
		this.btnMenu = btnMenu;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.model_appmenu, null);

		// 加载布局视图
		listView = (ExListView) view.findViewById(R.id.m_appmenu_listview);
		listView.setSelector(R.drawable.drawable_selector);
		listView.setExOnItemClickListener(new ListViewItemClickEvent());

		// The list gets the same fixed width as the popup window so the rows fill it.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				getAFWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		// 设置背景图片，点击外面区域或按Back键时则可以取消显示
		this.setBackgroundDrawable(new ColorDrawable(0));

		// 设置视图
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(getAFWidth());
		// 设置弹出窗体的动画
		this.setAnimationStyle(R.style.PopupWinAnimation);
		// 设置弹出窗体可点击
		this.setFocusable(true);
	}

	/**
	 * This 200 is used for the list width, the window width and the x offset in show.
	 */
	public int getAFWidth() {
		return 200;
	}

	public void show(View parent) {
		// Calling show while the menu is already visible does nothing, so the list is rebuilt only
		// on a fresh open and reflects the login state at that moment.
		if (!isShowing()) {
			List<String> lstVideoName = new ArrayList<String>();
			Collections.addAll(lstVideoName, menuItems);

			// A null or empty authst is treated as logged out.
			if (TextUtils.isEmpty(S.Account.authst))
				lstVideoName.add(0, LOGIN);
			else
				lstVideoName.add(0, LOGOUT);

			TextAdapter aptListView = new TextAdapter(mContext,
					lstVideoName, R.color.Item_Music_MV_Title);

			// 设置ListView属性
			listView.setAdapter(aptListView);

			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// This aligns the menu's right edge with the anchor's horizontal centre: anchor at
			// x=900 with width 60 gives x = 900 - 200 + 30 = 730, and the right edge is 730 + 200
			// = 930.
			int x = location[0] - getAFWidth()
					+ parent.getWidth() / 2;
			int y = location[1] + parent.getHeight() + 5;

			// The height runs from y down to the bottom of the display, for example 800 - 95 = 705
			// when the anchor is at y=40 with height 50.
			setHeight(UIUtils.getDisplayHeight_px(mContext) - y);
			showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
		}
	}

	/**
	 * Shows a fixed 1000x590 popup centred on the window. mContext must be an Activity here
	 * because of the cast.
	 */
	public void showAbout() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vAbout = inflater.inflate(R.layout.model_about, null);
		TextView tvVersion = (TextView) vAbout
				.findViewById(R.id.m_about_version);
		tvVersion.setText(AppUtils.getAppVersionName(mContext));
		PopupWindow popupWin = new PopupWindow(vAbout,
				1000, 590, true);
		popupWin.setAnimationStyle(R.style.PopupWinAnimation);

		// 设置允许在外点击消失
		popupWin.setBackgroundDrawable(new ColorDrawable(0));
		popupWin.setFocusable(true);
		popupWin.showAtLocation(((Activity) mContext).getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
	}
	private class ListViewItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		// 列表选项被点击时执行的方法
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter is the TextAdapter set in show. Entries are matched by their text, not
			// their position, so the entry order does not matter.
			TextAdapter adapter = (TextAdapter) parent.getAdapter();
			String title = adapter.getTitle(position);
			if (title.equals(LOGOUT)) {
				DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QQWLogin.Logout(mContext);
					}
				};
				// Logout runs only from the confirm listener; the other listeners are passed as
				// null.
				Dialog.ShowDialog(mContext, 0,
						S.getStr(R.string.dialog_title),
						"确认注销帐号?", 1, yesClickListener,
						null, null);
			} else if (title.equals(LOGIN)) {
				LoginDialog.show(mContext, null);
			} else if (title.equals(menuItems[0])) {
				showAbout();
			}
			// Runs for every click, including entries that match none of the branches above.
			dismiss();

		}
	}
}

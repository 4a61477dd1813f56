/*
 * A PopListDialog that exposes a selected index and shows toasts through a stored activity. After
 * dismiss the activity is cleared, so showMessage does nothing.
 */
package com.tencent.qqmusicpad.ui.autoclose;

import android.app.Activity;

import toast.ToastUtil;
import com.tencent.qqmusicpad.ui.PopListDialog;

public class AutoCloseDialog extends PopListDialog {

	public interface OnSelectedCallBack {
		public void onSelectedAtIndex(int index);
	}

	private int selectedIndex;
	private Activity activity;

	public int getSelectedIndex() {
		return selectedIndex;
	}


	public void showMessage(String msg, int len) {
		if (activity != null)
			ToastUtil.show(activity,len,msg);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		activity = null;
	}
}

/*
 * Pop-list dialog that clears its activity reference on dismiss and declares an empty
 * selection-callback interface.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;

public class AutoCloseDialog extends PopListDialog {
	private Activity activity = null;
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		activity = null;
	}
	
	public interface OnSelectedCallBack {
		
	}

}

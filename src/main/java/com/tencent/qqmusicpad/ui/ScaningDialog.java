/*
 * Closes its QQMusicDialog on a button click, a back-key cancel or a failed finish, and posts
 * message codes to its Handler when the work ends.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.view.View;

public class ScaningDialog implements View.OnClickListener, QQMusicDialog.QQMusicDlgCancelListener {
	private Handler handler;
	private QQMusicDialog dialog ;
	private boolean finished ;
	
	public void dismissDialog(){
		dialog.dismiss();
	}
	
	public void finish(boolean success){
		// Pending code-1 messages are dropped so none arrives after finishing.
		handler.removeMessages(1);
		finished = true;
		if(success){
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(2);
			dismissDialog();
		}
	}
	
	@Override
	public void onClick(View v){
		dismissDialog();
	}
	
	@Override
	public void onCancel() {
		// Cancelling before finish counts as a failure.
		if(!finished) {
			finish(false);
		} else {
			dismissDialog();
		}
	}
}

/*
 * Centered loading dialog with one message line; the back key obeys its own cancelable flag and
 * can also finish the owning activity.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class CommonLoadingDialog extends ModelDialog{
	
	private boolean cancelable = true;
	private boolean finishActivityOnCancel = false;
	private Activity activity; 
	private LoadingDialogListener loadingListener;
	public CommonLoadingDialog(Activity activity) {
		super(activity, R.style.QQMusicDialogStyle);
		this.activity = activity;
		// The content view is set in the constructor, so setMessage can find the message view
		// before show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.float_loading_dialog);
		
		this.setOwnerActivity(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 
	 * 设置文字信息
	 * 
	 * @param stringId
	 *            int
	 */
	public void setMessage(int stringId) {
		// If the layout has no loading_message view, the call does nothing.
		TextView tv_message = (TextView) findViewById(R.id.loading_message);
		if (tv_message != null) {
			tv_message.setText(stringId);
		}
	}
	
	public void setMessage(String text) {
		TextView tv_message = (TextView) findViewById(R.id.loading_message);
		if (tv_message != null) {
			tv_message.setText(text);
		}
	}
	
	/**
	 * 
	 * dialog是否可以被cancel,默认为可以
	 * @return boolean
	 */
	public boolean isCancelable() {
		return cancelable;
	}
	
	/**
	 * 
	 * 设置dialog是否可以被cancel ,默认为true
	 * 
	 * @param cancelable void
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		// Stores the flag that onKeyDown reads for the back key.
		this.cancelable = cancelable;
	}	
	
	public void setFinishOnCancel(boolean finishActivityOnCancel) {
		this.finishActivityOnCancel = finishActivityOnCancel;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed whether or not the dialog is cancelable; when it is, cancel runs, which
		// notifies the listener, and the activity finishes if setFinishOnCancel(true) was called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelable) {
				this.cancel();
				if (finishActivityOnCancel) {
					activity.finish();	
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// The listener is told only after super.cancel, and only when one is set.
		if(loadingListener != null){
			loadingListener.onLoadingDialogCancel();
		}
	}
	public interface LoadingDialogListener{
		void onLoadingDialogCancel();
	}
}

/*
 * Base for input dialogs. show collapses the optional rows and empty labels before the window
 * appears, and dismiss clears both inputs and hides the soft keyboard before closing. The window
 * is centred once created.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

/**
 * 输入型对话框。
 */
public class InputDialog extends ModelDialog {
	private boolean showLine1, showLine2;
	private int line3Value;
	private EditText input1, input2;
	private TextView label1, label2;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	protected InputDialog(){
		super(null, 0);
	}
	
	/**
	 * 显示
	 */
	@Override
	public void show() {
		if (!showLine1) {
			findViewById(R.id.line1).setVisibility(View.GONE);
		}
		if (!showLine2) {
			findViewById(R.id.line2).setVisibility(View.GONE);
		}
		// A negative line3Value hides the third row; zero or more keeps it.
		if (line3Value < 0) {
			findViewById(R.id.line3).setVisibility(View.GONE);
		}
		// A label is hidden only when its view exists and its text is empty.
		if (label1 != null && label1.getText().length() == 0) {
			findViewById(R.id.edit_text_lable1).setVisibility(View.GONE);
		}
		if (label2 != null && label2.getText().length() == 0) {
			findViewById(R.id.edit_text_lable2).setVisibility(View.GONE);
		}
		super.show();
	}
	
	@Override
	public void setTitle(int resId) {
		if (titleText != null) {
			titleText.setText(resId);
		}
	}

	/**
	 * 隐藏
	 */
	@Override
	public void dismiss() {
		if (input1 != null) {
			input1.setText("");
		}
		if (input2 != null) {
			input2.setText("");
		}
		// The keyboard is hidden before super.dismiss, while a focused view can still supply a
		// window token; with no focused view it is left alone.
		hideKeyboard();
		super.dismiss();
	}

	private void hideKeyboard() {
		InputMethodManager m = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
		m.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
		}
	}
}

/*
 * A themed dialog inflated from model_exit_dialog. Its OK and cancel buttons only forward to the
 * ConfireListener given at construction.
 */
package com.tencent.qqmusic.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.qqmusicpad.R;

public class ExitDialog extends Dialog {
	private Context context;
	private ConfireListener mCL = null;
	private Button btn_confire;
	private Button btn_cancel = null;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ExitDialog(Context context, ConfireListener mConfireListener,
			int theme) {
		super(context, theme);
		this.context = context;
		this.mCL = mConfireListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_exit_dialog);

		// The buttons are looked up in onCreate, which Dialog runs before the first show, so they
		// are wired only from then on.
		btn_confire = (Button) findViewById(R.id.dialog_button_ok);
		btn_confire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCL.exit_confire();
			}
		});

		btn_cancel = (Button) findViewById(R.id.dialog_button_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCL.cancel();
			}
		});
	}

	/**
	 * Neither button dismisses the dialog itself, so the implementation decides what closing
	 * means.
	 */
	public interface ConfireListener {
		public void exit_confire();

		public void cancel();
	}
}

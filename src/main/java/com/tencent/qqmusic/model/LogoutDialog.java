/*
 * A themed confirm dialog for logging out: onCreate inflates its layout, shows the user name and
 * forwards each button press to a ConfireListener.
 */
package com.tencent.qqmusic.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class LogoutDialog extends Dialog{

	private Context context;
	private Button btn_confire;
	private ConfireListener mCL = null;
	private Button btn_cancel = null;
	private TextView tx_username = null;
	private String UserName = null;
	
	/**
	 * This constructor sets no listener, so pressing either button does nothing.
	 */
	public LogoutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * UserName is read once in onCreate, while mCL is read again on every click.
	 */
	public LogoutDialog(Context context, ConfireListener mConfireListener, int theme,String username) {
		super(context, theme);
		this.context = context;
		this.mCL = mConfireListener;
		this.UserName = username;
	}
	
	/**
	 * Neither button dismisses the dialog here; the implementer decides what exit_confire and
	 * cancel do, including whether to close it.
	 */
	public interface ConfireListener{
		public void exit_confire();
		public void cancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.model_dialog_logout);
	// Views are looked up only after setContentView, since findViewById searches the content set
	// on the line before.
	btn_confire = (Button) findViewById(R.id.dialog_logout_button_ok);
	btn_confire.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mCL != null) {
				mCL.exit_confire();
			}
		}
	});
	btn_cancel = (Button) findViewById(R.id.dialog_logout_button_cancel);
	btn_cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mCL != null) {
				mCL.cancel();
			}
		}
	});
	tx_username = (TextView) findViewById(R.id.text_dia_logout_username);
	// With the two-argument constructor, UserName is still null at this point.
	tx_username.setText(UserName);
	}
	
}

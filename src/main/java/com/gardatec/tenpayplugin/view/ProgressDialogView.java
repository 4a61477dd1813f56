package com.gardatec.tenpayplugin.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * The plug-in's progress dialog: a spinner with its message and no title bar.
 */
public class ProgressDialogView extends ProgressDialog {

	public ProgressDialogView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}

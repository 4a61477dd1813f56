/*
 * A bare activity shell: onCreate only calls the base class, the theme hooks do nothing, and it
 * reports a fixed save-UI id of 4 and stays open on jumps.
 */
package com.tencent.qqmusicpad.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tencent.qqmusicpad.ui.AudioDialog;

public class OnLineMusicActivity extends BaseActivity {

	private Bitmap bt_bg = null;
	private RelativeLayout relativeLayout_bg = null;
	private AudioDialog mAudioDialog;
	private int mPageflag;

	public static final String WEB_VIEW_URL_BUNDLE = "url";
	public static final String WEB_VIEW_DIR_BUNDLE = "dir";
	public static final String apkfile_suffix = ".apk";
	private int mlogInterruptedType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public int getSaveUIID() {
		return 4;
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

}

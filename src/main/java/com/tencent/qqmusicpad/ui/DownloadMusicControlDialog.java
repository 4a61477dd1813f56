/*
 * A popup dialog with two text items, one for downloaded and one for downloading, that callers
 * show one at a time and attach click listeners to. The constructor inflates the layout and finds
 * the views. onCreate then anchors the window at its top-left corner, starting at half the display
 * width and one top bar height down.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class DownloadMusicControlDialog extends ModelDialog{
	
	private Activity activity = null;

	/**
	 * Read in initViews during construction, so it is ready when onCreate positions the window.
	 */
	protected int topBarHeight;
	
	private TextView downloadedItem = null;
	
	private TextView downloadingItem = null;
	
	public DownloadMusicControlDialog(Activity activity) {
		super(activity, R.style.QQMusicDialogStyle);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_music_control_dialog);
		initViews();
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The left edge sits at half the display width, for example 640 on a 1280 px display.
		int left = display.getWidth() / 2 ;
		int top = topBarHeight;
		int right = 0;
		int bottom = 0;
		setWindowBounds(left, top, right, bottom);
	}

	private void initViews() {
		topBarHeight = (int) activity.getResources().getDimension(R.dimen.topbar_height);
		downloadedItem = (TextView) findViewById(R.id.item_downloaded);
		downloadingItem = (TextView) findViewById(R.id.item_downloading);
		// A touch outside the window cancels the dialog.
		setCanceledOnTouchOutside(true);
	}
	
	public void setDownloadedClickListener(View.OnClickListener listener){
		downloadedItem.setOnClickListener(listener);
	}
	
	public void setDownloadingClickListener(View.OnClickListener listener){
		downloadingItem.setOnClickListener(listener);
	}
	
	/**
	 * The two show methods are exclusive: one item is VISIBLE and the other GONE.
	 */
	public void showDownloadedItem() {
		downloadedItem.setVisibility(View.VISIBLE);
		downloadingItem.setVisibility(View.GONE);
	}
	
	public void showDownloadingItem() {
		downloadedItem.setVisibility(View.GONE);
		downloadingItem.setVisibility(View.VISIBLE);
	}
	
	public void setItemTexts(){
		// Replaces both labels with the popup_manage string resources.
		downloadedItem.setText(R.string.popup_manage_downloaded_mv_list);
		downloadingItem.setText(R.string.popup_manage_downloading_mv_list);
	}
}

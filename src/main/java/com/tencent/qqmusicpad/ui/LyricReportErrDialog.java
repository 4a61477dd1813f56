/*
 * Anchors the dialog window at its top-left, passes half of the display width less widthPadding,
 * plus topOffset, to setWindowBounds, then finds its two checkboxes and its text field by id.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.qqmusicpad.R;

public class LyricReportErrDialog extends ModelDialog
{
	protected int widthPadding;
	protected int topOffset;
	private CheckBox lyricErrorBox;
	private CheckBox imageErrorBox;
	private EditText messageInput;
	protected LyricReportErrDialog()
	{
		super(null, 0);
	}
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The bounds below are measured from the top-left corner.
		getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth() - widthPadding;
		
		// With a 1280 px display and widthPadding 80, x is 600.
		int x = width / 2;
		int y = topOffset;
		setWindowBounds(x, y, 0, 0);
		
		lyricErrorBox = (CheckBox)findViewById(R.id.lyricError);
		imageErrorBox = (CheckBox)findViewById(R.id.imageError);
		messageInput = (EditText)findViewById(R.id.msgEdit);
	}
}

/*
 * Static helpers that show an AlertDialog, first closing Waiting when getIsWaiting reports true.
 * The full overload builds icon, title, message and buttons from a ButtonType code and up to three
 * click listeners, and makes the dialog non-cancelable. The short overload shows one OK button
 * that only dismisses.
 */
package com.tencent.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;

public class Dialog {
	
	
	/**
	 * Codes for the buttonType parameter of ShowDialog.
	 */
	public static class ButtonType
	{
		
		public static final int YesNo = 1;
		
		public static final int YesNoCancel = 2;
		
		public static final int OK = 3;
		
		public static final int OKCancel = 4;
	}
	public static void ShowDialog(Context mContext, int icon, String title, String msg, int buttonType,
			 DialogInterface.OnClickListener mRunnable1,
			 DialogInterface.OnClickListener mRunnable2,
			 DialogInterface.OnClickListener mRunnable3)
	{
		if (Waiting.getIsWaiting())
		{
			Waiting.close();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(icon);
		builder.setTitle(title);

		// Listener mapping: YesNo and OKCancel pass mRunnable1 to the positive button and
		// mRunnable2 to the neutral one; a value outside the four codes adds no buttons.
		if (buttonType == ButtonType.YesNo)
		{
			builder.setPositiveButton(S.getStr(R.string.yes), mRunnable1);
			builder.setNeutralButton(S.getStr(R.string.no), mRunnable2);
		} else if (buttonType == ButtonType.YesNoCancel)
		{
			builder.setPositiveButton(S.getStr(R.string.yes), mRunnable1);
			builder.setNeutralButton(S.getStr(R.string.no), mRunnable2);
			// The third button uses the "cancel" label and maps to the negative slot.
			builder.setNegativeButton(S.getStr(R.string.cancel), mRunnable3);
		} else if (buttonType == ButtonType.OK)
		{
			// OK ignores all three listeners; with a null listener the button only dismisses the
			// dialog.
			builder.setPositiveButton(S.getStr(R.string.ok), null);
		} else if (buttonType == ButtonType.OKCancel)
		{
			builder.setPositiveButton(S.getStr(R.string.ok), mRunnable1);
			builder.setNeutralButton(S.getStr(R.string.cancel), mRunnable2);
		}

		// The back key and touches outside cannot dismiss the dialog, so it closes only through
		// its buttons.
		builder.setCancelable(false);
		builder.setMessage(msg);

		builder.create().show();
	}
	
	public static void ShowDialog(Context mContext, int icon, String title, String msg)
	{
		if (Waiting.getIsWaiting())
		{
			Waiting.close();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);

		// Unlike the full overload, this dialog keeps the builder's default and can be cancelled
		// with the back key.
		builder.setPositiveButton(S.getStr(R.string.ok), null);

		builder.create().show();
	}
	

	
}

/*
 * Shows a message in a custom toast layout, centred and shifted down by a sixth of the display
 * height. A single static Toast, built with the first context passed, is reused with a newly
 * inflated view on every call.
 */
package com.tencent.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

public class QQToast {


	private static Toast toast = null;


	public static void show(Context c,String info) {

		if (toast==null)
			toast = new Toast(c);

		
		View v = LayoutInflater.from(c).inflate(R.layout.toast, null);
		
		TextView txt = (TextView) v.findViewById(R.id.message);
		int yoffset = UIUtils.getDisplayHeight_px(c)/6;
		toast.setGravity(Gravity.CENTER, 0, yoffset);

		// 设置toast提示
		txt.setText(info);

		// 赋值给全局变量，进行相应的显示

		toast.setView(v);
		toast.show();
	}
}

/*
 * Covers the screen with a full-size PopupWindow holding one black-backed image, centered without
 * scaling, until close() dismisses it. The context must be an Activity, because show() casts it to
 * read the display size.
 */
package com.tencent.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.utils.UIUtils;

public class Welcome {
	private View  vWelcome = null;
	public PopupWindow popupWin = null;
	private Context mContext;
	public static final int TIME = 1500;
	Handler handler = new Handler() 
	{
		public void handleMessage(Message message)
		{
			
		}
	};
	
	public Welcome(Context context) {
		super();
		mContext = context;
	}

	private ImageView makeImageView(int resId, int width, int height) {
		int imgHeight = UIUtils.getImageHeight(mContext, resId);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		imageView.setImageResource(resId);
		imageView.setBackgroundColor(Color.BLACK);
		// Pads the top by half the overflow when the image is taller than the view: a 1,200 image
		// in an 800 view gives 200.
		imageView.setPadding(0, imgHeight > height ? (imgHeight - height) / 2 : 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		return imageView;
	}
	
	public void show(View v,int id) {
		int width = UIUtils.getDisplayWidth_px((Activity) mContext);
		int height = UIUtils.getDisplayHeight_px((Activity) mContext);
		vWelcome = makeImageView(id, width, height);
		this.popupWin = new PopupWindow(vWelcome, width, height);
		this.popupWin.showAtLocation(v, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	public void close()
	{
		// Exceptions are swallowed, including the null window when show() was never called.
		try{
		if(popupWin.isShowing())
		{
			popupWin.dismiss();
		}

		}catch(Exception e)
		{
			
		}
	}
	
}

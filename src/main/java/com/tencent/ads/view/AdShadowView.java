/*
 * Overlays two stretched shadow images, one pinned to the top and one to the bottom, each full
 * width and 92 dp tall.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ads.utility.AdUtils;

public class AdShadowView extends FrameLayout {
	public static final int SHADOW_HEIGHT_DP = 92;
	
	public AdShadowView(Context context) {
		super(context);
		
		// Converts dp to pixels using the shared density; e.g. 92 * 3.0 = 276 px.
		int height = Math.round(SHADOW_HEIGHT_DP * AdUtils.density);

		ImageView up = new ImageView(getContext());
		up.setImageDrawable(AdUtils.getAssetDrawable("images/ad_shadow_up.png", 1));
		up.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams upLp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		upLp.gravity = Gravity.TOP;
		this.addView(up, upLp);

		ImageView down = new ImageView(getContext());
		down.setImageDrawable(AdUtils.getAssetDrawable("images/ad_shadow_down.png", 1));
		down.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams downLp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		downLp.gravity = Gravity.BOTTOM;
		this.addView(down, downLp);
	}
}

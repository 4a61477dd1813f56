/*
 * Renders an integer as a zero-padded row of digit images, each an ImageView whose image matrix is
 * shifted to show one cell of a shared digit strip. ImageViews are created as needed and kept in a
 * list, so each update removes all children and re-adds the stored views instead of reloading the
 * drawable.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.AdUtils;

import java.util.ArrayList;

class LCDDigits extends LinearLayout {

	public static final float EXTRA_PADDING_DIP = 1.5f;
	
	public static final int BITMAP_DIGIT_WIDTH = 
		(int) (10.0f * AdUtils.density);
	
	public static final int BITMAT_DIGIT_HEIGHT = 
		(int) (15.0f * AdUtils.density);

	private final ArrayList<ImageView> digitImageViewList = new ArrayList<ImageView>();
	private final int numDigits;

	private final String formatPattern;

	LCDDigits(Context context, int numDigits) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.numDigits = numDigits;
		// numDigits 2 gives "%02d"; a wider value such as 123 still formats to three characters
		// and gets a third view.
		formatPattern = String.format("%%0%dd", numDigits);
		setDigitValue(0);
	}

	void setDigitValue(int value) {
		removeAllViews();
		final String text = String.format(formatPattern, value);
		float ratio = AdUtils.density / 2.0f;
		int index = 0;
		for (int i = 0; i < text.length(); ++i) {
			final int charIndex = text.charAt(i) - '0';

			//按需要添加ImageView
			if (index >= digitImageViewList.size()) {
				final ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(
						new LayoutParams(BITMAP_DIGIT_WIDTH, BITMAT_DIGIT_HEIGHT));
				imageView.setImageDrawable(
						AdUtils.loadDrawable("images/ad_digital.png", ratio));
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				digitImageViewList.add(imageView);
			}

			final ImageView imageView = digitImageViewList.get(index);
			final Matrix matrix = new Matrix();
			// Digit n sits n cell widths into the strip, so at density 1 the digit 7 shifts the
			// image by -70 px.
			final int offset = -charIndex * BITMAP_DIGIT_WIDTH;
			SLog.d("offset:" + offset);
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);
			if (imageView.getParent() == null)
				addView(imageView);
			index++;
		}
	}
}

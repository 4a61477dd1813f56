/*
 * Scales its drawable to cover the padded content area and anchors it at the top-left, so any
 * overflow is cut from the right or bottom. The matrix is rebuilt in setFrame each time the view's
 * bounds are set, before the frame is applied.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LeftCropImageView extends ImageView {

	public LeftCropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public LeftCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public LeftCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
    protected boolean setFrame(int l, int t, int r, int b) {

        final Matrix matrix = getImageMatrix();

        if (getDrawable() == null)
        	return super.setFrame(l, t, r, b);

        final float scaleFactor;
        final int cWidth   = (r - l) - getPaddingLeft() - getPaddingRight();
        final int cHeight  = (b - t) - getPaddingTop() - getPaddingBottom();
        final int dWidth   = getDrawable().getIntrinsicWidth();
        final int dHeight  = getDrawable().getIntrinsicHeight();

        // Aspect ratios are compared by cross-multiplying. For content 100x200 and a 100x100
        // drawable, 100*200 > 100*100, so scale = 200/100 = 2 and the left half shows. For content
        // 200x100, the else branch gives scale = 200/100 = 2 and the top half shows.
        if (dWidth * cHeight > cWidth * dHeight) {
            scaleFactor = (float) cHeight / (float) dHeight;
        } else {
            scaleFactor = (float) cWidth / (float) dWidth;
        }

        matrix.setRectToRect(new RectF(0, 0, cWidth / scaleFactor, cHeight / scaleFactor), new RectF(0, 0, cWidth, cHeight),
                Matrix.ScaleToFit.FILL);

        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }

}

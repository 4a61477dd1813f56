/*
 * Shows its drawable scaled to cover the view while keeping the right-hand part of the picture, by
 * recomputing the image matrix each time the frame is set. The MATRIX scale type set in every
 * constructor is what lets that matrix take effect.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RightCropImageView extends ImageView {
	public RightCropImageView(Context context) {

		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);

	}

	public RightCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public RightCropImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

		setScaleType(ImageView.ScaleType.MATRIX);

	}

	// 根据自己的显示区域缩放和裁剪图片以靠右显示，图片最终的显示为ImageView的宽高值。
	// 第一个因素是，图片的哪一个轴向已经超过了view，这决定了缩放是宽度还是高度更优
	// 第二个因素是，必须显示图片的部分，必须缩放。
	// 根据第一个因素决定完使用哪个值缩放后，比较图片对应部分和view本身的大小。如果更大，则要根据这大出来的部分来裁剪图片
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() == null)
			return super.setFrame(l, t, r, b);
		// 每次缩放计算需要的缩放值，故不先缓存矩阵，直接从目前矩阵继续
		int intrinsicWidth = (r - l) - getPaddingLeft() - getPaddingRight();
		int intrinsicHeight = (b - t) - getPaddingTop() - getPaddingBottom();
		int pictureWidth = getDrawable().getIntrinsicWidth();
		int pictureHeight = getDrawable().getIntrinsicHeight();
		float scale = 1;
		// Cross-multiplying compares aspect ratios without division. A picture that is wider
		// relative to the view is scaled by height and cropped from the left. For example, a
		// 400×200 picture in a 100×100 view gives 40000 > 20000, scale 0.5 and intrinsicx 200, so
		// the source rectangle is x 200..400, the right half.
		if (pictureWidth * intrinsicHeight > pictureHeight * intrinsicWidth) {// 根据第一个因素决定缩放值
			scale = (float) intrinsicHeight / (float) pictureHeight;
		} else {
			scale = (float) intrinsicWidth / (float) pictureWidth;
		}

		int x = pictureWidth;
		int y = pictureHeight;
		float intrinsicx = intrinsicWidth / scale;

		RectF drawableRect = new RectF(x - intrinsicx, 0, x, y);// 据第二个因素决定矩阵对应的区域大小
		RectF viewRect = new RectF(0, 0, intrinsicWidth, intrinsicHeight);
		Matrix matrix = getImageMatrix();
		// setRectToRect overwrites the whole matrix, so no earlier scale carries over.
		matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);// 映射矩阵
		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}

}

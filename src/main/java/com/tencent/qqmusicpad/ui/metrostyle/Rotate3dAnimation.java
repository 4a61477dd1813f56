/*
 * Rotates a view about the X axis from fromDegrees to toDegrees while moving it along Z by up to
 * depthZ, pivoting on (centerX, centerY). initialize creates the Camera, so applyTransformation
 * needs initialize to run first.
 */
package com.tencent.qqmusicpad.ui.metrostyle;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕X轴的3D旋转动画
 ***/
public class Rotate3dAnimation extends Animation {
	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	private float depthZ;
	private boolean reverse;
	private Camera camera;

	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {

		final float fromDegrees = this.fromDegrees;
		// Linear interpolation: from 0 to 90 degrees, interpolatedTime 0.5 gives 45.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = transformation.getMatrix();
		camera.save();
		// With reverse set, the Z offset grows from 0 to depthZ; otherwise it shrinks from depthZ
		// to 0.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
		}
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after it makes the
		// rotation turn about (centerX, centerY), not the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}

/*
 * Turns view measure specs into a width and height returned in MeasuredDimension.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.textureview;

public interface ResolutionStrategy {

	public static class MeasuredDimension {
		public int width, height;
	}

	MeasuredDimension measure(int widthMeasureSpec, int heightMeasureSpec);
}

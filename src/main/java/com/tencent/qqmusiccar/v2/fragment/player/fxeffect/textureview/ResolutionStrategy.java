/*
 * Maps an input width and height to a measured width and height.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview;

public interface ResolutionStrategy {

	public class MeasuredDimension {

		public int width;
		public int height;
	}

	MeasuredDimension measure(int width, int height);
}

/*
 * Returns the raw resource R.raw.c from the obtainObjResId hook that Object3D declares.
 */
package com.tencent.mv.mvplayerlib.renderer.model;

import com.tencent.mv.mvplayerlib.R;

public class MVRectangle extends Object3D {
	@Override
	protected int obtainObjResId() {
		return R.raw.c;
	}
}

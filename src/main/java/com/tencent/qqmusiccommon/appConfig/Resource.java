/*
 * Holds one Context in a static field and passes each lookup by id to its Resources, so callers
 * need no Context of their own. programStart must run before any getter, because every getter
 * dereferences the stored context without a null check.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Resource {
	private static Context mContext = null;

	public static void programStart(Context context) {
		mContext = context;
	}

	public static String[] getStringArray(int id) {
		return mContext.getResources().getStringArray(id);
	}

	public static Resources getResources() {
		return mContext.getResources();
	}

	public static String getString(int id) {
		return mContext.getResources().getString(id);
	}

	public static Drawable getDrawable(int id) {
		return mContext.getResources().getDrawable(id);
	}

	public static int getInteger(int id) {
		return mContext.getResources().getInteger(id);
	}

	public static float getDimension(int id) {
		return mContext.getResources().getDimension(id);
	}

	public static int getColor(int id) {
		return mContext.getResources().getColor(id);
	}
}

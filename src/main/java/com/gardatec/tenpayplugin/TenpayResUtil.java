package com.gardatec.tenpayplugin;

import android.content.Context;

/**
 * Looks the plug-in's resources up by name, so that the plug-in needs no generated R class of its
 * own. A name that is not there gives 0.
 */
public final class TenpayResUtil {

	private TenpayResUtil() {
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}

package com.tencent.image.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the theme listeners of the open activities: a manager is made per activity with that
 * activity as its listener and destroyed with it.
 */
public class SkinManager {

	/** Told before and after the theme of the app changes. */
	public interface ThemeListener {
		void onPreThemeChanged();

		void onPostThemeChanged();
	}

	private static final List<ThemeListener> sListeners = new ArrayList<ThemeListener>();

	private ThemeListener mListener;

	public SkinManager(Context context, ThemeListener listener) {
		mListener = listener;
		synchronized (sListeners) {
			sListeners.add(listener);
		}
	}

	public void destroy() {
		synchronized (sListeners) {
			sListeners.remove(mListener);
		}
		mListener = null;
	}
}

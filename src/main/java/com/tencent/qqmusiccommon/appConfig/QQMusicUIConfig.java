/*
 * Caches screen width, height, density, diagonal in inches and two values derived from height,
 * measuring them again when the orientation in the application's configuration differs from the
 * last one seen. getDensity, getInches, getWidth and getHeight check orientation first; the
 * toast-offset and image-cache getters do not, and return fixed defaults until a measurement has
 * run.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.qqmusiccar.service.SystemService;
import com.tencent.qqmusicpad.MusicApplication;

/**
 * 此方法处理的width，height和屏幕方向有关，所以要改变！！
 */
public final class QQMusicUIConfig {
	/**
	 * Starts at 0, Android's undefined orientation, so the first check normally reports a change
	 * and triggers the first measurement.
	 */
	private static int ORIENTATION = 0;
	
	private static int width = 0;
	private static int height = 0;
	private static double inches = 0;
	private static float density = 1.0F;
	/**
	 * Integer.MIN_VALUE marks "not measured yet", which the getters replace with 160 and 20.
	 */
	private static int toastYOffset = Integer.MIN_VALUE;
	private static int max_list_image_cache = Integer.MIN_VALUE;
	
	/**
	 * 判断是否得到的横竖屏有所变动
	 */
	private static boolean checkOrientaionChange() {
		int mConfig = MusicApplication.getContext().getResources().getConfiguration().orientation;
		if (mConfig != ORIENTATION) {
			ORIENTATION = mConfig;
			return true;
		}
		return false;
	}
	
	/**
	 * 设置屏幕参数
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void setWidthAndHeightAndDensityAndInches() {
		// Without a window manager or display, all cached values stay as they were.
		if (SystemService.sWindowsManager == null
				|| SystemService.sWindowsManager.getDefaultDisplay() == null) {
			return;
		}
		int tempWidth = 0, tempHeight = 0;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			tempWidth = SystemService.sWindowsManager.getDefaultDisplay()
					.getWidth();
			tempHeight = SystemService.sWindowsManager.getDefaultDisplay()
					.getHeight();
		} else {
			Point size = new Point();
			SystemService.sWindowsManager.getDefaultDisplay()
					.getSize(size);

			tempWidth = size.x;
			tempHeight = size.y;
		}
		Point realSize = new Point();
		DisplayMetrics dm = new DisplayMetrics();
		SystemService.sWindowsManager.getDefaultDisplay().getMetrics(dm);
		float density_temp = dm.density;
		// Width always gets the shorter side, so a 1920x1080 landscape screen stores width 1080
		// and height 1920.
		if (tempWidth < tempHeight) {
			width = tempWidth;
			height = tempHeight;
		} else {
			width = tempHeight;
			height = tempWidth;
		}
		density = density_temp;

		// With height 1920 and density 2.0: 9600 / 24 = 400; the cache size below is 1920 / 48 =
		// 40.
		toastYOffset = (int) ((height * 5) / (12 * density));

		max_list_image_cache = (int) ((height) / (24 * density));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			SystemService.sWindowsManager.getDefaultDisplay()
					.getRealSize(realSize);

			// Diagonal in inches from pixel counts divided by dots per inch; below HONEYCOMB_MR2
			// neither branch runs and inches keeps its old value.
			inches = Math.sqrt(Math.pow(realSize.x / dm.xdpi, 2)
					+ Math.pow(realSize.y / dm.ydpi, 2));

		}

		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			SystemService.sWindowsManager.getDefaultDisplay()
					.getSize(realSize);

			inches = Math.sqrt(Math.pow(realSize.x / dm.xdpi, 2)
					+ Math.pow(realSize.y / dm.ydpi, 2));

		}
	
	}

	public static float getDensity() {
		boolean isChange = checkOrientaionChange();
		if (isChange) {
			setWidthAndHeightAndDensityAndInches();
		}
		return density;
	}

	public static double getInches() {
		boolean isChange = checkOrientaionChange();
		if (isChange) {
			setWidthAndHeightAndDensityAndInches();
		}
		return inches;
	}

	public static int getToastYOffset() {
		return (toastYOffset == Integer.MIN_VALUE) ? 160 : toastYOffset;
	}

	public static int getMaxListImageCache() {
		return (max_list_image_cache == Integer.MIN_VALUE) ? 20
				: max_list_image_cache;
	}

	public static int getWidth() {
		boolean isChange = checkOrientaionChange();
		if (isChange) {
			setWidthAndHeightAndDensityAndInches();
		}
		return width;
	}

	public static int getHeight() {
		boolean isChange = checkOrientaionChange();
		if (isChange) {
			setWidthAndHeightAndDensityAndInches();
		}
		return height;
	}

}

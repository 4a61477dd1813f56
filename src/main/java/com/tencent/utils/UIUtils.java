/*
 * Helpers for Android screens and images: they measure the display, layouts and drawable
 * resources, fade an activity in, and build processed bitmaps such as faded reflections and
 * circular crops. getMusicImage picks the artwork for a playing item. For a streamed item it may
 * fetch an image URL and store it on the item. For a local file it tries embedded art, then a
 * cache file keyed by title and artist, then a lookup. Each method is static and keeps no state
 * between calls.
 */
package com.tencent.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.tencent.qqmusic.activity.local.LocalMusicUtils;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.S;

import java.io.InputStream;
import java.util.List;


public class UIUtils {

	/**
	 * Fades the window's root view in with the platform fade_in animation, then gives that view
	 * focus.
	 */
	public static void startActivityAnimation(Activity activity) {
		activity.getWindow().getDecorView()
				.startAnimation(AnimationUtils.loadAnimation(activity,android.R.anim.fade_in));
		activity.getWindow().getDecorView().requestFocus();
	}

	/**
	 * May return null. The cache path is built from name and artist alone, so two items sharing
	 * both share one cached image.
	 */
	public static Bitmap getMusicImage(Context c, MusicService.PlayerItem playerItem,
			int defaultResId) {
		Bitmap bitmap = null;
		String imageFile = S.getImageCacheFilePath(playerItem.name + "_"
				+ playerItem.artist);
		if (playerItem.mediaUrl.contains("http://")) {

			if (TextUtils.isEmpty(playerItem.imgUrl)) {
				String id = "0";
				// Items of type "LOCAL" are looked up with id "0", so the match depends only on
				// name, artist and album.
				if (!playerItem.type.equals("LOCAL"))
					id = playerItem.id;
				String strRequest = XMLBuilder.requestImage(c, id,
						playerItem.name, playerItem.artist, playerItem.album);
				List<XMLStruct.MusicImage> lstMusicImage = XMLParser.XMLToMusicImage(
						strRequest, XMLStruct.CGI_NORMAL);

				// Zero or several matches both count as no match. On exactly one, the URL is
				// written back into playerItem, so later calls on the same item skip the lookup.
				if (lstMusicImage.size() == 1) {
					playerItem.imgUrl = lstMusicImage.get(0).url_image1;
				}
			}
			bitmap = IOUtils.getBitmapByUrl(playerItem.imgUrl, imageFile, c,
					defaultResId);
		} else {
			// Local order: art from the music file, then the cached file, then a lookup by name
			// and artist with an empty album.
			bitmap = LocalMusicUtils.getLocalMusicPic(c, playerItem.id,
					playerItem.imgUrl);
			if (bitmap == null) {
				if (IOUtils.isFileExists(imageFile)) {
					L.E("<---------本地音乐，本地图片----------->", imageFile);
					bitmap = IOUtils.getLocalBitmap(imageFile);
				} else {
					String id = "0";
					String strRequest = XMLBuilder.requestImage(c, id,
							playerItem.name, playerItem.artist, "");
					List<XMLStruct.MusicImage> lstMusicImage = XMLParser.XMLToMusicImage(
							strRequest, XMLStruct.CGI_NORMAL);

					if (lstMusicImage.size() == 1) {
						String imgUrl = lstMusicImage.get(0).url_image1;
						L.E("<---------本地音乐，网络图片URL----------->", imgUrl);
						bitmap = IOUtils.getBitmapByUrl(imgUrl, imageFile, c,
								defaultResId);

					} else {
						L.E("<---------本地音乐，网络图片URL----------->", "无");
					}
				}
			}

		}
		return bitmap;
	}

	/**
	 * Decodes the whole raw resource just to read its size, then recycles it, so the returned
	 * array holds the only result.
	 */
	public static int[] getResImgSize(Context context, int id) {
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap = IOUtils.getBitmap(is);
		int result[] = { bitmap.getWidth(), bitmap.getHeight() };
		bitmap.recycle();
		return result;
	}

	public static int getDisplayWidth_px(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getDisplayHeight_px(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * The view is inflated with no parent. The value comes from its layout params, so it can be
	 * MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than a pixel width.
	 */
	public static int getViewWidth_px(Context context, int layout, int id) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layout, null);
		View view = v.findViewById(id);
		return view.getLayoutParams().width;
	}

	public static int getViewHeight_px(Context context, int layout, int id) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layout, null);
		View view = v.findViewById(id);
		return view.getLayoutParams().height;
	}

	/**
	 * Throws ClassCastException unless the resource resolves to a BitmapDrawable.
	 */
	public static int getImageWidth(Context mContext, int id) {
		int result = ((BitmapDrawable) mContext.getResources().getDrawable(id))
				.getBitmap().getWidth();
		return result;
	}

	public static int getImageHeight(Context mContext, int id) {
		int result = ((BitmapDrawable) mContext.getResources().getDrawable(id))
				.getBitmap().getHeight();
		return result;
	}

	/**
	 * Returns only the reflection, srcWidth by refHeight, not the source stacked with it.
	 * refHeight must be between 1 and the source height.
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap,
			int refHeight) {
		// Vertical flip for the reflected part
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();

		// Takes the bottom refHeight rows of the source, flipped, so its last row becomes the
		// strip's first.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, srcHeight
				- refHeight, srcWidth, refHeight, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(srcWidth, refHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint deafalutPaint = new Paint();

		canvas.drawRect(0, srcHeight - refHeight, srcWidth, srcHeight,
				deafalutPaint);

		// Drawn last at the origin, the reflection covers the source pixels drawn into the same
		// strip.
		canvas.drawBitmap(reflectionImage, 0, 0, null);

		Paint paint = new Paint();

		// Fade-out mask applied to the reflection
		LinearGradient shader = new LinearGradient(0,
				0,
				0,
				bitmapWithReflection.getHeight(),
				0x25ffffff,
				0x00ffffff,
				Shader.TileMode.MIRROR);

		paint.setShader(shader);
		// DST_IN keeps the strip's pixels scaled by the gradient's alpha, fading from 0x25 at the
		// top to fully transparent at the bottom.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawRect(0, 0, srcWidth, bitmapWithReflection.getHeight(), paint);
		return bitmapWithReflection;
	}

	/**
	 * The circle uses half the width as both radius and centre. For a 100x100 source, r = 50 and
	 * the circle fills the square exactly.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		int r = bitmap.getWidth() / 2;
		canvas.drawCircle(r, r, r, paint);

		// SRC_IN keeps the source pixels only where the circle was drawn; everything outside it
		// stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}

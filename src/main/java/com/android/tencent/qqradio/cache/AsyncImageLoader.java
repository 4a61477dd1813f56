/*
 * Loads bitmaps for image views without blocking the caller. A bitmap still held in the
 * soft-reference memory cache is returned at once; otherwise the method returns null and starts a
 * thread. The first request for a URL downloads the image and saves it to a ".bak" file in the
 * image cache directory, optionally sampled to a requested size. Later requests read that file
 * instead. Either way, the result reaches the callback through a Handler. Both shared collections
 * are locked on themselves, because loader threads and callers touch them concurrently.
 */
package com.android.tencent.qqradio.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(ImageView iv, Bitmap bit);
	}

	/**
	 * -1 means no size; sampling happens only when the two-argument constructor set both values.
	 */
	private int mReqWidth = -1;
	private int mReqHeight = -1;
	private boolean mBResizeImage = false;
	private HashSet<String> mStartDownloading = null;
	/**
	 * Keyed by URL; the VM may clear soft references under memory pressure, and a cleared entry is
	 * loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public AsyncImageLoader() {
		mStartDownloading = new HashSet<String>();
	}

	public AsyncImageLoader(int reqWidth, int reqHeight) {
		this();
		mBResizeImage = true;
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
	}

	public Bitmap loadBitmap(final ImageView imageView, final String imageUrl,
			final ImageCallback imageCallback) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				// Null here when the bitmap was reclaimed or the download failed, so control falls
				// through to another load.
				Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		// The Handler binds to the calling thread's Looper, so loadBitmap needs a Looper thread
		// and the callback runs there.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded(imageView, (Bitmap) message.obj);
			}
		};
		// A URL is removed from this set only when its download fails, so after a successful
		// request every cache miss only reads the local file.
		boolean alreadyStarted;
		synchronized (mStartDownloading) {
			// Set.add returns false for a URL already present, so checking and marking happen
			// atomically.
			alreadyStarted = !mStartDownloading.add(imageUrl);
		}
		if (alreadyStarted) {
			// A download for this URL was already started; try the local cache file instead
			new Thread() {

				@Override
				public void run() {
					String imageFile = null;
					if (!TextUtils.isEmpty(imageUrl)) {
						String[] fileName = imageUrl.split("/");
						imageFile = S.getImageCacheDir() + '/'
								+ fileName[fileName.length - 1] + ".bak";
					}
					boolean isExtImageCacheDir = IOUtils.isFileExists(S.getImageCacheDir());
					if(isExtImageCacheDir){
						Bitmap bitmapRet = IOUtils.getLocalBitmap(imageFile);
						// If the directory or file is missing, no message is sent and the callback
						// is not called.
						if (bitmapRet != null) {
							synchronized (imageCache) {
								imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmapRet));
							}
							Message message = handler.obtainMessage(0, bitmapRet);
							handler.sendMessage(message);
						}
					}
				}
			}.start();

		} else {
			new Thread() {

				@Override
				public void run() {
					Bitmap drawable = loadImageFromUrl(imageUrl);
					// Clearing the mark lets the next request try the download again; the callback
					// still receives null.
					if (drawable == null) {
						synchronized (mStartDownloading) {
							mStartDownloading.remove(imageUrl);
						}
					}
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					}
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}.start();
		}
		return null;
	}

	public Bitmap loadImageFromUrl(String url) {
		String imageFile = null;
		if (!TextUtils.isEmpty(url)) {
			String[] fileName = url.split("/");
			imageFile = S.getImageCacheDir() + '/'
					+ fileName[fileName.length - 1] + ".bak";
		}
		Bitmap bitmap = null;
		if (mBResizeImage && mReqWidth != -1 && mReqHeight != -1) {
			bitmap = IOUtils.getSampledBitmapByUrl(url, imageFile, mReqWidth,
					mReqHeight);
		} else {
			bitmap = IOUtils.getBitmapByUrl(url, imageFile);
		}
		return bitmap;
	}
}

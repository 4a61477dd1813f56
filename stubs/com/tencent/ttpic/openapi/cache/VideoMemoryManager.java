// Stand-in for the camera effect SDK's material image cache (ttpic.openapi.cache.VideoMemoryManager): no material is preloaded here, so the cache holds no image and callers decode from the material's folder.
package com.tencent.ttpic.openapi.cache;

import android.graphics.Bitmap;

import com.tencent.ttpic.util.FaceOffUtil;

public class VideoMemoryManager {
    private static final VideoMemoryManager INSTANCE = new VideoMemoryManager();

    public static VideoMemoryManager getInstance() {
        return INSTANCE;
    }

    /** The item's image at the frame index: none is cached here. */
    public Bitmap loadImage(String itemId, int index) {
        return null;
    }

    /** The item's named image: none is cached here. */
    public Bitmap loadImage(String itemId, String imageName) {
        return null;
    }

    /** The feature's mask: none is cached here. */
    public Bitmap loadImage(FaceOffUtil.FeatureType type) {
        return null;
    }

    /** Gives back a bitmap the cache handed out; none is kept here, so it is recycled. */
    public void recycleBitmap(String itemId, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Whether callers decode from the material's folder when the cache has no image: always, as it holds none. */
    public boolean isForceLoadFromSdCard() {
        return true;
    }
}

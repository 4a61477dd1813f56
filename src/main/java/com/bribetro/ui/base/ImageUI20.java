/*
 * Holds a pair of circular bitmaps, normal and highlight, each with its own size and horizontal
 * offset, and draws them into a Canvas at a given position. The bitmaps are built from an image
 * file path or a fallback drawable resource by setProducer, setRecLabel or createImage, or lazily
 * by getNormalImage and getHighlightImage when none is cached. The draw methods read only the
 * cached bitmaps, so one of those calls must come first or nothing is drawn. Each method first
 * tests a bit in SwordSwitches.switches7; when it is set and SwordProxy reports the call
 * supported, the proxy's result is returned or the method's own body is skipped.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.bribetro.base.Producer;
import com.bribetro.base.RecLabel;
import com.bribetro.common.Util4Common;
import com.bribetro.common.Util4UI;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageUI20 {
    public static final String REPLACEMENT_CHARACTER = "\uFFFC";
    public static final String PLACEHOLDER_CHAR_SPACE = " ";
    public static final String PLACEHOLDER_CHAR_POINT = ".";
    public static final String TAG = "ImageUI20";
    public static final int IMAGE_DP_WIDTH = 25;
    public static final int IMAGE_MARGIN_DP_WIDTH = 6;

    /**
     * Cached bitmaps that stay null until a create, set or lazy get call builds them; the draw
     * methods skip drawing while they are null.
     */
    private Bitmap mNormalImage;
    private Bitmap mHighlightImage;
    /**
     * Target sizes for the created bitmaps and the drawn rectangles. If a width or height is zero
     * or negative, the matching create method returns null.
     */
    private final int mNormalWidth;
    private final int mHighlightWidth;
    private final int mNormalHeight;
    private final int mHighlightHeight;
    private final int mNormalTextWidth;
    private int mNormalOffsetX;
    private int mHighLightOffsetX;
    /**
     * One destination rectangle reused by both draw methods instead of allocating a new one on
     * each draw.
     */
    private Rect mDtsRect;
    private Producer mProducer;
    private RecLabel mRecLabel;
    /**
     * Fallback drawable resource, used only when it is greater than zero and no bitmap could be
     * decoded from the file path.
     */
    private int mDefResId = 0;
    private final Context mContext;

    /**
     * Makes both images square by passing each width again as its height. For example, normalWidth
     * 50 and highlightWidth 60 give a 50x50 normal image and a 60x60 highlight image.
     */
    public ImageUI20(Context context, int xOffset, int highLightOffsetX, int normalWidth, int highlightWidth,
                   int normalTextWidth, int defResId) {
        this(context, xOffset, highLightOffsetX, normalWidth, highlightWidth, normalWidth, highlightWidth,
                normalTextWidth, defResId);
    }

    /**
     * Only stores the values; no bitmap is built here, so a create, set or get call must follow
     * before drawing.
     */
    public ImageUI20(final Context context, final int normalOffsetX, final int highLightOffsetX,
                   final int normalWidth, final int highlightWidth,
                   final int normalHeight, final int highlightHeight, final int raderWidth, final int defResId) {

        mContext = context;
        mNormalOffsetX = normalOffsetX;
        mHighLightOffsetX = highLightOffsetX;

        mNormalWidth = normalWidth;
        mHighlightWidth = highlightWidth;
        mNormalHeight = normalHeight;
        mHighlightHeight = highlightHeight;
        mNormalTextWidth = raderWidth;

        mDtsRect = new Rect();

        mDefResId = defResId;
    }

    /**
     * Rebuilds both bitmaps from an empty path and mDefResId, overwriting any cached images, and
     * returns this so calls can be chained.
     */
    public ImageUI20 createImage() {
        // If the switch bit is set and the proxy supports the call, the proxy's result replaces
        // this method's own work.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 7 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74464);
            if (runReplace.isSupported) {
                return (ImageUI20)runReplace.result;
            }
        }
        mNormalImage = createNormalImage(mContext, "",mDefResId);
        mHighlightImage = createHighlightImage(mContext, "",mDefResId);
        return this;
    }

    /**
     * Scales a decoded file to the normal size, or falls back to the default resource drawn at
     * that size, then passes the result through Util4UI.getCircleBitmap.
     */
    @Nullable
    public Bitmap createNormalImage(final Context context, final String filePath, final int defResId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 3 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyMoreArgs(new Object[]{context, filePath, defResId}, this, 74468);
            if (runReplace.isSupported) {
                return (Bitmap) runReplace.result;
            }
        }
        if (context != null && mNormalWidth > 0 && mNormalHeight > 0) {
            Bitmap result = null;
            // A file that decodes to null, or to an already recycled bitmap, leaves result null so
            // the resource fallback below can still apply.
            if (Util4Common.fileExists(filePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    result = Util4UI.resizeBitmap(bitmap, mNormalWidth, mNormalHeight);
                }
            }
            // The fallback runs only when nothing usable came from the file and defResId is
            // positive.
            if (result == null && defResId > 0) {
                result = Util4UI.drawableToBitmap(context, defResId, mNormalWidth, mNormalHeight);
            }

            return Util4UI.getCircleBitmap(result);
        }

        return null;
    }

    /**
     * Same steps as createNormalImage, but it uses the highlight width and height. A file shared
     * by both images is therefore decoded twice, once at each size.
     */
    @Nullable
    public Bitmap createHighlightImage(final Context context, final String filePath, final int defResId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 4 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyMoreArgs(new Object[]{context, filePath, defResId}, this, 74469);
            if (runReplace.isSupported) {
                return (Bitmap)runReplace.result;
            }
        }
        if (context != null && mHighlightWidth > 0 && mHighlightHeight > 0) {
            Bitmap result = null;
            if (Util4Common.fileExists(filePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    result = Util4UI.resizeBitmap(bitmap, mHighlightWidth, mHighlightHeight);
                }
            }
            if (result == null && defResId > 0) {
                result = Util4UI.drawableToBitmap(context, defResId, mHighlightWidth, mHighlightHeight);
            }

            return Util4UI.getCircleBitmap(result);
        }

        return null;
    }

    /**
     * Draws the given bitmap into dst, taking src from the bitmap (a null src means the whole
     * bitmap). A zero-area dst is skipped.
     */
    public void drawCircleImage(Canvas canvas, Bitmap image, Rect src, RectF dst, Paint paint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, image, src, dst, paint}, this, 74467).isSupported) {
            return;
        }
        if(image == null || dst == null || dst.isEmpty())
            return;

        canvas.drawBitmap(image, src, dst, paint);
    }

    /**
     * Draws the cached highlight bitmap with its top-left corner at (left, top), scaled to the
     * highlight size.
     */
    public void drawHighlightCircleImage(Canvas canvas, int left, int top, RenderPaint20 paint, boolean clearDarken) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, left, top, paint, clearDarken}, this, 74466).isSupported) {
            return;
        }
        Bitmap image = mHighlightImage;
        if (image != null) {
            // Recreates the reusable rectangle if it is null, so that drawing can still go ahead.
            if (mDtsRect == null) {
                mDtsRect = new Rect();
            }

            RenderPaint20 origPaint = paint;

            // SRC_IN with the paint's color fills the bitmap's opaque shape with that single
            // color, and alpha is kept. The filter is set on the object returned by copy(), not on
            // paint, so the caller's paint keeps no filter.
            if (clearDarken) {
                origPaint = paint.copy();
                origPaint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
            }

            // For example, left 10, top 20 and a 60x60 highlight give the rectangle (10, 20, 70,
            // 80). A null source rectangle scales the whole bitmap into it.
            mDtsRect.set(left, top, left + mHighlightWidth, top + mHighlightHeight);
            canvas.drawBitmap(image, null, mDtsRect, origPaint);
        }
    }

    /**
     * Mirrors drawHighlightCircleImage, but uses the cached normal bitmap and the normal size.
     */
    public void drawNormalCircleImage(Canvas canvas, int left, int top,
                                 RenderPaint20 paint, boolean clearDarken) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, left, top, paint, clearDarken}, this, 74465).isSupported) {
            return;
        }
        Bitmap image = mNormalImage;
        if (image != null) {
            if (mDtsRect == null) {
                mDtsRect = new Rect();
            }

            RenderPaint20 origPaint = paint;

            if (clearDarken) {
                origPaint = paint.copy();
                origPaint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
            }

            // The rectangle spans the normal size from (left, top), so a 50x50 image at (0, 0)
            // fills (0, 0, 50, 50).
            mDtsRect.set(left, top, left + mNormalWidth, top + mNormalHeight);
            canvas.drawBitmap(image, null, mDtsRect, origPaint);
        }
    }

    /**
     * Returns the stored value unless the proxy supplies one. The other size and offset getters
     * below work the same way.
     */
    public int getHighLightOffsetX() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[910] >> 1 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74482);
            if (runReplace.isSupported) {
                return (Integer) runReplace.result;
            }
        }
        return mHighLightOffsetX;
    }

    public int getHighlightHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 7 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74480);
            if (runReplace.isSupported) {
                return (Integer)runReplace.result;
            }
        }
        return mHighlightHeight;
    }

    /**
     * Builds the highlight bitmap lazily when none is cached. The file path comes from the
     * producer first, then the label, and otherwise an empty path is used.
     */
    public Bitmap getHighlightImage() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 6 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74471);
            if (runReplace.isSupported) {
                return (Bitmap)runReplace.result;
            }
        }
        // If creation returns null, the field stays null and the next call tries again.
        if (mHighlightImage == null) {
            if (mProducer != null) {
                mHighlightImage = createHighlightImage(mContext, mProducer.imageFilePath,mDefResId);
            } else {
                if (mRecLabel != null) {
                    mHighlightImage = createHighlightImage(mContext, mRecLabel.imageFilePath,mDefResId);
                } else {
                    mHighlightImage = createHighlightImage(mContext, "",mDefResId);
                }
            }
        }
        return mHighlightImage;
    }

    public int getHighlightWidth() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 4 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74477);
            if (runReplace.isSupported) {
                return (Integer)runReplace.result;
            }
        }
        return mHighlightWidth;
    }

    public int getNormalHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 6 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74479);
            if (runReplace.isSupported) {
                return (Integer)runReplace.result;
            }
        }
        return mNormalHeight;
    }

    /**
     * Lazy counterpart for the normal bitmap, with the same source priority as getHighlightImage.
     */
    public Bitmap getNormalImage() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 5 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74470);
            if (runReplace.isSupported) {
                return (Bitmap) runReplace.result;
            }
        }
        if (mNormalImage == null) {
            if (mProducer != null) {
                mNormalImage = createNormalImage(mContext, mProducer.imageFilePath,mDefResId);
            }else {
                if (mRecLabel != null) {
                    mNormalImage = createNormalImage(mContext, mRecLabel.imageFilePath,mDefResId);
                }else {
                    mNormalImage = createNormalImage(mContext, "",mDefResId);
                }
            }
        }
        return mNormalImage;
    }

    public int getNormalOffsetX() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[910] & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74481);
            if (runReplace.isSupported) {
                return (Integer) runReplace.result;
            }
        }
        return mNormalOffsetX;
    }

    public int getNormalTextWidth() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 5 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74478);
            if (runReplace.isSupported) {
                return (Integer) runReplace.result;
            }
        }
        return mNormalTextWidth;
    }

    public int getNormalWidth() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 3 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74476);
            if (runReplace.isSupported) {
                return (Integer) runReplace.result;
            }
        }
        return mNormalWidth;
    }

    /**
     * Returns the stored producer or the proxy's result. It builds nothing.
     */
    public Producer getProducer() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[908] >> 7 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74472);
            if (runReplace.isSupported) {
                return (Producer) runReplace.result;
            }
        }
        return mProducer;
    }

    public RecLabel getRecLabel() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(null, this, 74473);
            if (runReplace.isSupported) {
                return (RecLabel) runReplace.result;
            }
        }
        return mRecLabel;
    }

    /**
     * Unlike the sizes, the offsets can change after construction. They are only stored and
     * returned, and the draw methods here do not read them.
     */
    public void setHighLightOffsetX(int offsetX) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(offsetX, this, 74475).isSupported) {
            return;
        }
        mHighLightOffsetX = offsetX;
    }

    public void setNormalOffsetX(int offsetX) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[909] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(offsetX, this, 74474).isSupported) {
            return;
        }
        mNormalOffsetX = offsetX;
    }

    /**
     * Stores the producer and rebuilds both bitmaps from its imageFilePath. Returns this so calls
     * can be chained.
     */
    public ImageUI20 setProducer(Producer producer) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 5 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(producer, this, 74462);
            if (runReplace.isSupported) {
                return (ImageUI20)runReplace.result;
            }
        }
        mProducer = producer;
        // A null producer clears the field but keeps the cached bitmaps, so earlier images are
        // still drawn.
        if (mProducer != null) {
            mNormalImage = createNormalImage(mContext, mProducer.imageFilePath,mDefResId);
            mHighlightImage = createHighlightImage(mContext, mProducer.imageFilePath,mDefResId);
        }

        return this;
    }

    /**
     * Same as setProducer, but takes its imageFilePath from the label. The cached bitmaps reflect
     * whichever setter ran last, while the lazy getters prefer mProducer over mRecLabel when
     * rebuilding.
     */
    public ImageUI20 setRecLabel(RecLabel label) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 6 & 1) > 0) {
            SwordProxyResult runReplace = SwordProxy.proxyOneArg(label, this, 74463);
            if (runReplace.isSupported) {
                return (ImageUI20) runReplace.result;
            }
        }
        mRecLabel = label;
        // A null label leaves the cached bitmaps as they were.
        if (mRecLabel != null) {
            mNormalImage = createNormalImage(mContext, mRecLabel.imageFilePath,mDefResId);
            mHighlightImage = createHighlightImage(mContext, mRecLabel.imageFilePath,mDefResId);
        }

        return this;
    }

}

/*
 * Shows the current album art from MainDataManager, reshaped so that its width-to-height ratio
 * matches the screen width to this view's height. updateHandler is registered with the manager:
 * message 0 redraws, and message 1 clears currentDrawable under the lock. Redraws also come from
 * attaching to a window and from any layout that changes the height. updateAlbumImage does nothing
 * while the height is 0. lock guards currentDrawable and both bitmap fields between the handler
 * and the drawing path.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.image.processing.ImageProcessor;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.Util4File;
import com.tencent.qqmusicpad.AppContainer;

import nl.MainDataManager;

import ug.Logger;

public class PlayerAlbumView extends ImageView {
    private BitmapDrawable currentDrawable;
    private Bitmap lastBitmap;
    private Bitmap currentBitmap;
    /**
     * Height recorded at the last layout; while it is 0, onDraw keeps requesting layout.
     */
    private int lastHeight = 0;
    private final Object lock = new Object();
    private final Handler updateHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 0) {
                PlayerAlbumView.this.updateAlbumImage(2);
            } else if (what == 1) {
                synchronized (PlayerAlbumView.this.lock) {
                    PlayerAlbumView.this.currentDrawable = null;
                }
            }
        }
    };

    public PlayerAlbumView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    protected void registerHandler() {
        MainDataManager albumImageManager = (MainDataManager) AppContainer.getInstance(5);
        Handler handler = this.updateHandler;
        albumImageManager.addHandler(handler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen: listen again and catch up on an album change missed while detached.
        registerHandler();
        updateAlbumImage(2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The manager is app-wide; dropping the handler lets a removed view be collected.
        ((MainDataManager) AppContainer.getInstance(5)).removeHandler(this.updateHandler);
    }

    protected void requestLayoutIfNeeded() {
        if (this.lastHeight == 0) {
            Logger.info("PlayerAlbumView", "requestLayout");
            requestLayout();
        }
    }

    /**
     * Mode 1 forces a rebuild even when the manager returns the drawable already shown, as needed
     * after a height change; other modes return early in that case. A null drawable clears the
     * image. Otherwise the bitmap is rebuilt and shown, and any failure ends with no image.
     */
    public void updateAlbumImage(int mode) {
        // Without a height the target size would be 0; onLayout calls again once a new height is
        // recorded.
        if (getHeight() == 0) {
            return;
        }
        try {
            BitmapDrawable drawable = ((MainDataManager) AppContainer.getInstance(5)).getAlbumDrawable();
            synchronized (this.lock) {
                if (drawable == null) {
                    this.currentDrawable = null;
                    setImageBitmap(null);
                    return;
                }
                BitmapDrawable bitmapDrawable = this.currentDrawable;
                boolean sameDrawable = false;
                if (bitmapDrawable != null && drawable.equals(bitmapDrawable)) {
                    if (mode != 1) {
                        return;
                    }
                    sameDrawable = true;
                }
                Logger.debug("PlayerAlbumView", "has new height:" + sameDrawable);
                // For a new drawable, the bitmap shown so far moves to lastBitmap; a rebuild of
                // the same drawable clears lastBitmap instead.
                if (!sameDrawable) {
                    this.lastBitmap = this.currentBitmap;
                } else {
                    this.lastBitmap = null;
                }
                this.currentBitmap = null;
                this.currentDrawable = drawable;
            }
            synchronized (this.lock) {
                Bitmap bitmap = this.currentDrawable.getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        int screenWidth = ScreenMetrics.getScreenWidth();
                        int viewHeight = getHeight();
                        Logger.debug("PlayerAlbumView", "ALBUM HEIGHT=" + viewHeight);
                        // Scales the view height by bitmap width over screen width, with integer
                        // division. For example, a 500-pixel-wide bitmap, a 1000-pixel screen and
                        // a 600-pixel view give 300.
                        int targetHeight = (width * viewHeight) / screenWidth;
                        try {
                            // When the target is taller, the missing rows (targetHeight minus
                            // height, so 100 for a 200-pixel bitmap in the example above) go to
                            // Util4File.extendHeight. Otherwise cropBitmap gets the full width and
                            // targetHeight.
                            if (targetHeight > height) {
                                this.currentBitmap = Util4File.extendHeight(bitmap, targetHeight - height, -1, -1, 0);
                            } else {
                                this.currentBitmap = ImageProcessor.cropBitmap(bitmap, 0, 0, width, targetHeight);
                            }
                            setImageBitmap(this.currentBitmap);
                        } catch (OutOfMemoryError e) {
                            Logger.error("PlayerAlbumView", e);
                            setImageBitmap(null);
                        } catch (Exception e) {
                            Logger.error("PlayerAlbumView", e);
                            setImageBitmap(null);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("PlayerAlbumView", e);
        }
        // Reached when the drawable's bitmap is null or recycled, or when an exception escaped,
        // leaving the view blank.
        setImageBitmap(null);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        requestLayoutIfNeeded();
        super.onDraw(canvas);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only on a real height change, in mode 1, because the same drawable must be
        // reshaped for the new height.
        if (this.lastHeight != getHeight()) {
            this.lastHeight = getHeight();
            updateAlbumImage(1);
        }
    }

    /**
     * Registers at construction as well as on each attach to a window.
     */
    public PlayerAlbumView(Context context) {
        super(context);
        registerHandler();
    }

    public PlayerAlbumView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        registerHandler();
    }
}

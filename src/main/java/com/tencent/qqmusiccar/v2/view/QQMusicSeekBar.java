/*
 * Extends the AppCompat seek bar with an optional "try" range: a fraction pair that limits where
 * played progress is painted and is marked by two marker drawables. setTry routes to setTryImpl on
 * the main thread, which either rebuilds the normal layers (resetProgress, initProgressDrawable)
 * or paints a range-limited progress layer (setTryProgress). Each rebuild keeps the old progress
 * levels so the bar position survives. The stored colours are applied whenever layers are rebuilt,
 * and onDraw adds the range markers afterwards. On detach, older platform versions get a
 * reflective reset of a private progress flag.
 */
package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.ext.IntExtKt;
import com.tencent.qqmusiccar.v2.utils.bitmap.PlayerDrawableUtil;
import com.tencent.qqmusiccommon.util.Util4Common;

import java.lang.reflect.Field;

public class QQMusicSeekBar extends AppCompatSeekBar {
   private Handler mainHandler;
   private float tryStart;
   private float tryEnd;
   /**
    * The colour fields use -1 to mean "no tint"; any other value is applied with SRC_ATOP when
    * layers are next rebuilt.
    */
   private int progressColor = -1;
   private int secondaryProgressColor = -1;
   private int backgroundColor = -1;
   /**
    * The bar height starts at 3dp and only grows, in setTryImpl, to fill the measured height minus
    * the vertical padding.
    */
   private int barHeight = IntExtKt.dpToPxInt(3);

   private Drawable thumbDrawable;

   public QQMusicSeekBar(Context context) {
      super(context);
   }

   public QQMusicSeekBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public QQMusicSeekBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Only the progress colour is applied at once, as a filter over the whole current progress
    * drawable. The secondary and background colours take effect the next time setTry rebuilds the
    * layers.
    */
   public void setProgressColor(int pColor, int spColor, int bgColor) {
      progressColor = pColor;
      secondaryProgressColor = spColor;
      backgroundColor = bgColor;

      Drawable drawable = getProgressDrawable();
      if (drawable != null) {
         drawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
      }
   }

   /**
    * Replaces the background layer with a nine-patch built from the right-hand bitmap, tinted when
    * a background colour is set. If buildNinePatch returns null, the existing background is kept.
    */
   private void setRightBackground(LayerDrawable layerDrawable) {
      Drawable rightDrawable = PlayerDrawableUtil.buildNinePatch(getResources(), BitmapFactory.decodeResource(
              getResources(), R.drawable.player_progress_right));
      if (rightDrawable != null) {
         if (backgroundColor != -1) {
            rightDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
         }
         layerDrawable.setDrawableByLayerId(android.R.id.background, rightDrawable);

      }
   }

   private void setTryProgress(float start, float end,
                               LayerDrawable layerDrawable) {

      // The bitmap spans the full measured width but is only painted between start and end. For
      // example, a width of 1000 with start 0.2 and end 0.5 paints pixels 200 to 500, so played
      // progress shows colour only inside the range.
      Bitmap bmp = Bitmap.createBitmap(getMeasuredWidth(), barHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bmp);
      Drawable leftDrawable = getResources().getDrawable(R.drawable.player_progress_left);
      leftDrawable.setBounds((int) (getMeasuredWidth() * start), 0, (int) (getMeasuredWidth() * end), barHeight);
      if (progressColor != -1) {
         leftDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
      }
      leftDrawable.draw(canvas);
      setRightBackground(layerDrawable);

      NinePatchDrawable total = PlayerDrawableUtil.buildNinePatch(getResources(), bmp);

      // The new clip drawable takes over the old progress layer's level, so the current position
      // is not lost when the layer is swapped.
      Drawable progressClip = layerDrawable.findDrawableByLayerId(android.R.id.progress);
      Drawable drawable = new ClipDrawable(total, Gravity.LEFT, ClipDrawable.HORIZONTAL);
      int level = 0;
      if (progressClip != null) {
         level = progressClip.getLevel();
         drawable.setLevel(level);
      }
      layerDrawable.setDrawableByLayerId(android.R.id.progress, drawable);
      // The secondary (buffered) layer is blanked with a transparent drawable while a range is
      // active.
      layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, getResources().getDrawable(R.drawable.transparent));
      setProgressDrawable(layerDrawable);
   }

   private void resetProgress(LayerDrawable layerDrawable) {
      setRightBackground(layerDrawable);
      initProgressDrawable();
   }

   /**
    * Rebuilds the progress and secondary layers from bitmaps. The current drawable is reused when
    * it is a LayerDrawable; otherwise the XML layer list is loaded. Both old layer levels are read
    * first because the freshly built ClipDrawables start empty.
    */
   private void initProgressDrawable() {
      Drawable d = getProgressDrawable();
      LayerDrawable progressDrawable = d instanceof LayerDrawable ? (LayerDrawable) d : null;
      if (progressDrawable == null) {
         MLog.i("QQMusicSeekBar", " [init] load layerDrawable from xml");
         progressDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.player_progressbar);
      }
      if (progressDrawable == null) {
         return;
      }
      final int oldLevel;
      Drawable progressLayerDrawable = progressDrawable.findDrawableByLayerId(android.R.id.progress);
      if (progressLayerDrawable == null) {
         oldLevel = 0;
         MLog.d("QQMusicSeekBar", "progress oldLevel=null");
      } else {
         oldLevel = progressLayerDrawable.getLevel();
         MLog.d("QQMusicSeekBar", "progress oldLevel=" + progressLayerDrawable.getLevel());
      }

      final int secondOldLevel;
      Drawable secondProgressLayerDrawable = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
      if (secondProgressLayerDrawable == null) {
         secondOldLevel = 0;
         MLog.d("QQMusicSeekBar", "secondProgress oldLevel=null");
      } else {
         secondOldLevel = secondProgressLayerDrawable.getLevel();
         MLog.d("QQMusicSeekBar", "secondProgress oldLevel=" + secondProgressLayerDrawable.getLevel());
      }

      {
         Drawable loadDrawable = PlayerDrawableUtil.buildNinePatch(getResources(), BitmapFactory.decodeResource(
                 getResources(), R.drawable.player_progress_load));
         // Wrapping in a horizontal left-gravity ClipDrawable makes the layer's level (0 to 10000)
         // control how much of the bitmap shows.
         secondProgressLayerDrawable = loadDrawable == null ? null : new ClipDrawable(loadDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
         if (secondProgressLayerDrawable != null) {
            if (secondaryProgressColor != -1) {
               loadDrawable.setColorFilter(secondaryProgressColor, PorterDuff.Mode.SRC_ATOP);
            }
            secondProgressLayerDrawable.setLevel(secondOldLevel);
            progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondProgressLayerDrawable);
         }
      }
      {
         Drawable progressDrawableFromBitmap = PlayerDrawableUtil.buildNinePatch(getResources(), BitmapFactory.decodeResource(
                 getResources(), R.drawable.player_progress_left));
         progressLayerDrawable = progressDrawableFromBitmap == null ? null : new ClipDrawable(progressDrawableFromBitmap, Gravity.LEFT, ClipDrawable.HORIZONTAL);
         if (progressLayerDrawable != null) {
            if (progressColor != -1) {
               progressDrawableFromBitmap.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
            progressLayerDrawable.setLevel(oldLevel);
            progressDrawable.setDrawableByLayerId(android.R.id.progress, progressLayerDrawable);
         }
      }
      setProgressDrawable(progressDrawable);
   }

   /**
    * Returns the range start last applied by setTryImpl, 0 until a call succeeds on a measured
    * view.
    */
   public float getTryStart() {
      return tryStart;
   }

   public float getTryEnd() {
      return tryEnd;
   }

   @Override
   public Drawable getThumb() {
      return thumbDrawable;
   }

   public Drawable getSeekBarThumb() {
      return thumbDrawable;
   }

   @Override
   public void setThumb(Drawable thumb) {
      // The thumb offset of 0 and the disabled split track keep the track drawn continuously under
      // the thumb.
      super.setThumb(thumb);
      thumbDrawable = thumb;
      setThumbOffset(0);
      setSplitTrack(false);
   }

   /**
    * May be called from any thread; off the main thread the work is posted to a lazily created
    * main-looper handler.
    */
   public void setTry(final float start, final float end) {
      if (Util4Common.isMainThread()) {
         //在主线程直接调setTry
         setTryImpl(start, end);
      } else {
         //不在主线程需要抛到主线程调setTry
         if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
         }
         // Drops any still-pending post from this handler, so a burst of background calls applies
         // only the latest range.
         mainHandler.removeCallbacksAndMessages(null);
         mainHandler.post(() -> postTryImpl(start, end));
      }
   }

   private void postTryImpl(float start, float end) {
      setTryImpl(start, end);
   }

   @SuppressWarnings("deprecation")
   private void setTryImpl(float start, float end) {
      MLog.i("QQMusicSeekBar", " [setTryImpl] start " + start + " end " + end);
      if (getMeasuredHeight() <= 0|| getMeasuredWidth() <=0) {
         return;
      }
      int height = getMeasuredHeight();
      int padding = IntExtKt.dpToPxInt(15);
      // With a measured height of 100 px and padding of 30 px, the bar height becomes 40 px,
      // provided that exceeds the current bar height.
      if (height - padding * 2 > barHeight) {
         barHeight = height - padding * 2;
      }

      try {
         LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
         // An empty or reversed range, or the full 0 to 1 range, means no range, so the normal
         // layers are restored.
         if (start >= end || (start == 0 && end == 1)) {
            resetProgress(layerDrawable);
         } else {
            setTryProgress(start, end, layerDrawable);
         }
         // The range is stored only after the drawables were rebuilt. If a throw occurs earlier,
         // the exception is only logged and the old values stay.
         tryStart = start;
         tryEnd = end;
         setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
         requestLayout();
      } catch (Throwable e) {
         MLog.e("QQMusicSeekBar", e.getMessage());
      }
   }

   @Override
   public synchronized void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawDemoLines(canvas);
   }

   /**
    * 绘制试听线和试听点
    */
   private void drawDemoLines(final Canvas canvas) {
      // Uses the same no-range test as setTryImpl, so markers appear only for a range that
      // actually limits progress.
      if (!hasTryRange()) {
         return;
      }
      //init demo line drawable
      Drawable lineDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.player_progress_demo_line, null);
      if (lineDrawable != null) {
         int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
         // The marker is drawn at an eighth of its intrinsic size on each axis, centred on the
         // origin. For example, an intrinsic width of 40 gives 40/4=10, then 10/2=5, so the bounds
         // run from -5 to 5.
         int hw = lineDrawable.getIntrinsicWidth() / 4;
         int hh = lineDrawable.getIntrinsicHeight() / 4;
         hw = hw >= 0 ? hw / 2 : 1;
         hh = hh >= 0 ? hh / 2 : 1;
         lineDrawable.setBounds(-hw, -hh, hw, hh);
         // With a width of 1000, side paddings of 20 and a range of 0.25 to 0.5, the available
         // width is 960. The first marker sits at x=260 and the second 240 px further, at 500.
         float start = tryStart * availableWidth + getPaddingLeft();
         float distance = (tryEnd - tryStart) * availableWidth;
         // The translations are undone by restoreToCount, so later drawing on this canvas is not
         // shifted.
         int count = canvas.save();
         canvas.translate(start, getHeight() / 2f);
         lineDrawable.draw(canvas);
         canvas.translate(distance, 0);
         lineDrawable.draw(canvas);
         canvas.restoreToCount(count);
      }
   }

   public boolean hasTryRange() {
      // Default values of 0 and 0 count as no range, because start >= end.
      return !(tryStart >= tryEnd || (tryStart == 0 && tryEnd == 1));
   }

   @Override
   public void onDetachedFromWindow() {
      MLog.i("QQMusicSeekBar", " [onDetachedFromWindow] ");
      super.onDetachedFromWindow();
      try {
         // Below API level M, and only if the class hierarchy declares mRefreshProgressRunnable,
         // mRefreshIsPosted is forced to false after the superclass detaches. Failures are only
         // logged.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && findDeclaredField(this, "mRefreshProgressRunnable") != null) {
            boolean isSet = setFieldValue(this, "mRefreshIsPosted", false);
            MLog.i("QQMusicSeekBar", " [onDetachedFromWindow] set mRefreshIsPosted ret : " + isSet);
         }
      } catch (Exception exception) {
         MLog.e("QQMusicSeekBar", exception);
      }
   }

   /**
    * Accepts either an instance or a Class. It walks from that class up through its superclasses,
    * so the first declaration found, the most derived one, wins. It returns null when no class
    * declares the name, and any error ends the search with whatever was found.
    */
   public static Field findDeclaredField(Object obj, String fieldName) {
      Field field;
      Class cls;

      field = null;
      try {
         if (obj instanceof Class) {
            cls = (Class) obj;
         } else {
            cls = obj.getClass();
         }
         while (field == null) {
            try {
               field = cls.getDeclaredField(fieldName);
            } catch (Throwable throwable) { //NoSuchFieldException
            }
            cls = cls.getSuperclass();
            if (cls == null) {
               break;
            }
         }
         if (field != null && !field.isAccessible()) {
            field.setAccessible(true);
         }
      } catch (Throwable throwable) {
         // return whatever has been found so far
      }

      return field;
   }


   /**
    * Returns true only when the write succeeds. If the field is not found, the null field makes
    * the access throw, and that is caught and reported as false.
    */
   public static boolean setFieldValue(Object obj, String fieldName, Object value){
      boolean ret = false;
      try {
         Field field = findDeclaredField(obj, fieldName);
         field.setAccessible(true);
         field.set(obj, value);
         ret = true;
      } catch (Throwable throwable) {
         ret = false;
      }

      return ret;
   }
}

/*
 * Renders timed song lyrics as a tall view whose scrolling is left to a LyricScrollListener. A
 * LyricSupplier provides the lyric list, the translation list, a time offset and a state. notify
 * and the two refresh setters post that state to LyricHandler. For state 3 the handler builds
 * wrapped lines and picks the current line from the player's play time. It re-posts itself every
 * 200 ms while the static refresh flags allow. onDraw stacks the lines from the parent's vertical
 * middle, highlights the current one and asks the listener to scroll by the height of the lines
 * above it. setScrollListener must be called before any state arrives, because reset dereferences
 * the listener.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.DownloadConfig;
import com.tencent.qqmusicpad.business.lyric.LyricListenerNew;
import com.tencent.qqmusicpad.business.lyric.LyricManager;
import com.tencent.qqmusicpad.business.lyric.LyricSupplier;
import com.tencent.qqmusicpad.business.lyric.data.LineLyric;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

import java.util.ArrayList;

public class LyricViewNew extends View implements LyricListenerNew, PlayDefine.LyricState {
   public static boolean enabled;
   /**
    * -1 means the side margin has not been computed yet; getAdJust fills it once, and it is then
    * shared by every instance.
    */
   private static int cachedAdjust;
   /**
    * Static, so shared by all instances: the handler keeps re-polling every 200 ms while this is
    * set, or while both of the next two flags are set.
    */
   private static boolean needRefresh;
   private static boolean needRefreshOnActivity;
   private static boolean needRefreshOnPlayer;
   /**
    * Wrapped lyric entries in timing order; an index here is what currentLine refers to, and the
    * handler searches this list even when translations are drawn.
    */
   public ArrayList<LyricLine> lines;
   /**
    * Filled only when the lyric manager reports a translation; drawn instead of lines when it also
    * reports the translation as shown.
    */
   public ArrayList<TranslatedLyricLine> translatedLines;
   private LyricHandler lyricHandler;
   private Paint normalPaint;
   private Paint highlightPaint;
   private LyricScrollListener scrollListener;
   private String hintText;
   private Context context;
   /**
    * Height of one text row; each wrapped row takes lineHeight + lineSpacing in LyricLine.
    */
   private int lineHeight;
   private int translationTextSize;
   private LyricSupplier lyricSupplier;
   private int viewWidth;
   private int lineSpacing;
   /**
    * lyricHeight and transLyricHeight sum the heights of the two line kinds; contentHeight is
    * whichever one onDraw will draw, and stays zero until lines are built.
    */
   private int lyricHeight;
   private int transLyricHeight;
   private int contentHeight;
   /**
    * lastLine starts at -1 so that the first draw, with currentLine 0, already counts as a change
    * and scrolls.
    */
   private int currentLine;
   private int lastLine;
   /**
    * Last state handled: 2 shows the loading text, 3 draws lyrics, 4 shows the no-lyric text,
    * anything else the default hint.
    */
   private int state;
   /**
    * Recomputed during drawing as the total height of the lines above the current one; this is the
    * scroll target.
    */
   private int currentPosition;
   private boolean hasTranslation;
   private PowerManager.WakeLock wakeLock;
   /**
    * Tracks whether this view holds the wake lock, so acquire and release calls stay balanced.
    */
   private boolean wakeLockHeld;
   /**
    * Counts frames skipped while no supplier is set; see onDraw.
    */
   private int warmupFrames;
   /**
    * Each message's what field is a y position passed to smoothScrollToYPosition with true; the
    * handler is bound to the looper of the thread that built the view.
    */
   protected Handler scrollHandler;
   private int lineSpacingDefault;
   
   static {
      LyricViewNew.cachedAdjust = -1;
      LyricViewNew.needRefreshOnActivity = false;
      LyricViewNew.needRefreshOnPlayer = false;
      LyricViewNew.needRefresh = false;
      LyricViewNew.enabled = false;
   }
   
   public LyricViewNew(final Context context) {
      this(context, null);
   }
   
   public LyricViewNew(final Context context, final AttributeSet set) {
      super(context, set);
      this.lyricHeight = 0;
      this.transLyricHeight = 0;
      this.contentHeight = 0;
      this.currentLine = 0;
      this.lastLine = -1;
      // Starts in state 1, so the default hint is drawn until a state is posted.
      this.state = 1;
      this.lyricHandler = new LyricHandler();
      this.scrollListener = null;
      this.currentPosition = 0;
      this.hasTranslation = false;
      this.wakeLock = null;
      this.wakeLockHeld = false;
      // Starting at 10, above the draw threshold of 5, lets the first frame with a supplier render
      // at once.
      this.warmupFrames = 10;
      this.scrollHandler = new Handler() {
         @Override
         public void handleMessage(final Message message) {
            LyricViewNew.this.scrollListener.smoothScrollToYPosition(message.what, true);
         }
      };
      this.context = context;
      this.lines = new ArrayList<LyricLine>();
      this.translatedLines = new ArrayList<TranslatedLyricLine>();
      // The second argument of each getDimensionPixelSize call is the pixel size used when the
      // layout omits that attribute.
      final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, DownloadConfig.LyricView, 0, 0);
      final int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(25, 18);
      final int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(16, 21);
      this.translationTextSize = obtainStyledAttributes.getDimensionPixelSize(12, 18);
      final int highlightColor = obtainStyledAttributes.getInt(11, 1490012);
      (this.normalPaint = new Paint()).setAntiAlias(true);
      this.normalPaint.setTextSize((float)dimensionPixelSize);
      this.normalPaint.setColor(-5066062);
      this.normalPaint.setShadowLayer(1.0f, 1.0f, 1.0f, 1593835520);
      (this.highlightPaint = new Paint()).setAntiAlias(true);
      this.highlightPaint.setTextSize((float)this.translationTextSize);
      this.highlightPaint.setColor(highlightColor);
      this.highlightPaint.setShadowLayer(1.0f, 1.0f, 1.0f, 1593835520);
      this.lineSpacingDefault = (this.lineSpacing = obtainStyledAttributes.getDimensionPixelSize(18, 20));
      this.lineHeight = dimensionPixelSize2;
      // The TypedArray is returned to the framework only after every attribute has been read; it
      // cannot be read afterwards.
      obtainStyledAttributes.recycle();
      SongInfo songInfo = null;
      // The current song is only asked for while the player service is connected; an exception is
      // logged and leaves songInfo null.
      if (PlayerServiceHelper.isConnected()) {
         try {
            songInfo = MusicPlayerHelper.getInstance().getCurrentSong();
         }
         catch (Exception ex) {
            MLog.e("LyricViewNew:", ex);
         }
      }
      if (songInfo != null) {
         songInfo.getSongName();
         songInfo.getSingerName();
      }
      this.hintText = context.getString(R.string.player_lyric_default);
      this.state = 1;
      this.currentLine = 0;
      // The lock is created here but held only between setWakeLockAcquire and setWakeLockRelease.
      this.wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(10, "LyricViewNew:");
   }
   
   /**
    * Side margin is density × 43, computed once and cached statically. For example, density 2.0
    * gives 86 px, so lines wrap at viewWidth − 172.
    */
   private static int getAdJust() {
      if (LyricViewNew.cachedAdjust == -1) {
         LyricViewNew.cachedAdjust = (int)(ScreenMetrics.getDensity() * 43.0f);
      }
      return LyricViewNew.cachedAdjust;
   }
   
   /**
    * Only the new width is kept; it is the base for centering and for wrapping lines in
    * buildLines.
    */
   @Override
   protected void onSizeChanged(final int viewWidth, final int n, final int n2, final int n3) {
      this.viewWidth = viewWidth;
   }
   
   /**
    * Measure specs are ignored: width is always the screen width. Lines start half a parent height
    * down, so the height is contentHeight plus half the parent height, or the whole parent height
    * while empty. With an 800 px parent this gives 800 when empty and 1600 for 1200 px of content.
    * A parent view is required.
    */
   @Override
   protected void onMeasure(final int n, final int n2) {
      final View view = (View)this.getParent();
      final int contentHeight;
      if (this.contentHeight == 0) {
         contentHeight = this.contentHeight + view.getHeight();
      }
      else {
         contentHeight = this.contentHeight + view.getHeight() / 2;
      }
      this.setMeasuredDimension(ScreenMetrics.getScreenWidth(), contentHeight);
   }
   
   /**
    * Guarded by wakeLockHeld, so repeated calls acquire the lock only once and a release is needed
    * just once.
    */
   public void setWakeLockAcquire() {
      if (!this.wakeLockHeld) {
         this.wakeLock.acquire();
         this.wakeLockHeld = true;
      }
   }
   
   public void setWakeLockRelease() {
      if (this.wakeLockHeld) {
         this.wakeLock.release();
         this.wakeLockHeld = false;
      }
   }
   
   /**
    * Every caller passes this as lyricViewNew. The method is synchronized with clearLines so
    * building and clearing do not interleave. reset(false) first drops old lines, zeroes the
    * heights, clears the static needRefresh and scrolls to the top.
    */
   private synchronized void buildLines(final ArrayList<LineLyric> list, final ArrayList<LineLyric> list2, final LyricViewNew lyricViewNew) {
      this.reset(false);
      if (lyricViewNew == null) {
         return;
      }
      // Before the first layout viewWidth is 0, so the screen width is used as the wrap base
      // instead.
      if (this.viewWidth == 0) {
         this.viewWidth = ScreenMetrics.getScreenWidth();
      }
      this.hasTranslation = ((LyricManager) AppContainer.getInstance(12)).hasTransLyric();
      // Without a lyric list the view is left empty but still re-measured and redrawn.
      if (list == null || lyricViewNew.lines == null) {
         if (lyricViewNew != null) {
            lyricViewNew.requestLayout();
            lyricViewNew.invalidate();
         }
         return;
      }
      try {
         // running y offset of the next line inside the lyric content
         int n = 0;
         final int size = list.size();
         for (int i = 0; i < size; ++i) {
            final LineLyric line = list.get(i);
            if (line == null) {
               continue;
            }
            // A translated entry is built only for indices that list2 also has, and takes its
            // visibility from that entry; its height and the plain line's height both advance n.
            if (this.hasTranslation && list2 != null && i < list2.size()) {
               final LineLyric line2 = list2.get(i);
               final TranslatedLyricLine translatedLyricLine = lyricViewNew.new TranslatedLyricLine(line2.getStartTime(), line.getText(), line2.getText(), lyricViewNew.viewWidth - (getAdJust() << 1), n);
               translatedLyricLine.setTranslationVisible(line2.isTranslationVisible());
               lyricViewNew.translatedLines.add(translatedLyricLine);
               n += translatedLyricLine.getHeight();
               this.transLyricHeight += translatedLyricLine.getHeight();
            }
            final LyricLine lyricLine = lyricViewNew.new LyricLine(line.getStartTime(), line.getText(), lyricViewNew.viewWidth - (getAdJust() << 1), n);
            lyricViewNew.lines.add(lyricLine);
            n += lyricLine.getHeight();
            this.lyricHeight += lyricLine.getHeight();
         }
         // Picks the total that matches the list onDraw will draw, so onMeasure sizes the view for
         // it.
         this.contentHeight = ((this.hasTranslation && ((LyricManager) AppContainer.getInstance(12)).isTransLyricShown()) ? this.transLyricHeight : this.lyricHeight);
      }
      catch (Exception ex) {
         this.clearLines();
      }
      // requestLayout makes onMeasure pick up the new contentHeight.
      if (lyricViewNew != null) {
         lyricViewNew.requestLayout();
         lyricViewNew.invalidate();
      }
   }
   
   private synchronized void clearLines() {
      if (this.lines != null && this.lines.size() > 0) {
         this.lines.clear();
      }
      if (this.translatedLines != null && this.translatedLines.size() > 0) {
         this.translatedLines.clear();
      }
   }
   
   public void setLyricSupplier(final LyricSupplier lyricSupplier) {
      this.lyricSupplier = lyricSupplier;
   }
   
   /**
    * Clears lines, heights and scroll position; with b true it also switches to the loading state.
    * needRefresh is static, so this clears it for every instance, and scrollListener must already
    * be set.
    */
   public void reset(final boolean b) {
      this.clearLines();
      this.currentLine = 0;
      this.currentPosition = 0;
      this.contentHeight = 0;
      this.transLyricHeight = 0;
      this.lyricHeight = 0;
      this.hasTranslation = false;
      LyricViewNew.needRefresh = false;
      if (b) {
         this.state = 2;
      }
      this.requestLayout();
      this.invalidate();
      this.scrollListener.scrollToPosition(0, 0);
   }
   
   public int getCurrentPosition() {
      return this.currentPosition;
   }
   
   /**
    * Frames are only drawn once a supplier is set; otherwise the frame is counted and skipped.
    */
   @Override
   protected void onDraw(final Canvas canvas) {
      if (this.lyricSupplier != null && this.warmupFrames >= 5) {
         super.onDraw(canvas);
         // Baseline of the first line: the view's top plus half the parent's height.
         final int n = this.getTop() + ((View)this.getParent()).getHeight() / 2;
         final int left = this.getLeft();
         switch (this.state) {
            case 2: {
               this.hintText = this.context.getString(R.string.player_lyric_loading);
               this.drawCentered(canvas, this.normalPaint, this.hintText, left, n);
               break;
            }
            case 3: {
               // Lyrics are drawn when currentLine indexes a built line, or whenever a translation
               // exists; otherwise the no-lyric text is shown.
               if ((this.lines != null && this.lines.size() > 0 && this.currentLine >= 0 && this.currentLine < this.lines.size()) || this.hasTranslation) {
                  if (((LyricManager) AppContainer.getInstance(12)).isTransLyricShown() && this.hasTranslation) {
                     this.drawTranslatedLines(canvas, left, n);
                  }
                  else {
                     this.drawLines(canvas, left, n);
                  }
               }
               else {
                  this.hintText = this.context.getString(R.string.player_lyric_none);
                  this.drawCentered(canvas, this.normalPaint, this.hintText, left, n);
               }
               break;
            }
            case 4: {
               this.hintText = this.context.getString(R.string.player_lyric_none);
               this.drawCentered(canvas, this.normalPaint, this.hintText, left, n);
               break;
            }
            default: {
               this.hintText = this.context.getString(R.string.player_lyric_default);
               this.drawCentered(canvas, this.normalPaint, this.hintText, left, n);
               break;
            }
         }
      }
      else {
         // warmupFrames starts at 10 and is only raised, so this branch runs only while no
         // supplier is set; past 10000 it wraps back to 10 rather than growing without bound.
         ++this.warmupFrames;
         int warmupFrames;
         if (this.warmupFrames > 10000) {
            warmupFrames = 10;
         }
         else {
            warmupFrames = this.warmupFrames;
         }
         this.warmupFrames = warmupFrames;
      }
   }
   
   /**
    * x is left + (viewWidth − text width) / 2. For example, viewWidth 1000 and text 200 wide give
    * left + 400.
    */
   private void drawCentered(final Canvas canvas, final Paint paint, final String s, final int n, final int n2) {
      if (s != null) {
         canvas.drawText(s, (float)(n + (this.viewWidth - (int)paint.measureText(s) >> 1)), (float)n2, paint);
      }
   }
   
   /**
    * Draws every translated line stacked downward and sums the heights of lines before
    * currentLine. Only the current line uses highlightPaint.
    */
   private void drawTranslatedLines(final Canvas canvas, final int left, final int n) {
      final ArrayList<TranslatedLyricLine> translatedLines = this.translatedLines;
      final int n2 = left + getAdJust();
      int lineHeight = 0;
      int n4 = 0;
      for (int i = 0; i < translatedLines.size(); ++i) {
         final TranslatedLyricLine translatedLyricLine = translatedLines.get(i);
         translatedLyricLine.draw(canvas, n2, n + lineHeight, (i != this.currentLine) ? this.normalPaint : this.highlightPaint);
         lineHeight += translatedLyricLine.getHeight();
         if (i < this.currentLine) {
            n4 += translatedLyricLine.getHeight();
         }
         // Assigned on each pass; after the loop it holds the height above the current line.
         this.currentPosition = n4;
      }
      // The listener is asked to scroll only when the current line changed since the last draw;
      // lastLine is updated afterwards.
      if (Math.abs(this.currentLine - this.lastLine) != 0) {
         MLog.d("current pos", String.valueOf(this.currentPosition));
         this.scrollListener.smoothScrollToYPosition(this.currentPosition, false);
      }
      this.lastLine = this.currentLine;
   }
   
   private void drawLines(final Canvas canvas, final int left, final int n) {
      final ArrayList<LyricLine> lines = this.lines;
      final int n2 = left + getAdJust();
      int lineHeight = 0;
      int n4 = 0;
      for (int i = 0; i < lines.size(); ++i) {
         final LyricLine lyricLine = lines.get(i);
         lyricLine.draw(canvas, n2, n + lineHeight, (i != this.currentLine) ? this.normalPaint : this.highlightPaint);
         lineHeight += lyricLine.getHeight();
         if (i < this.currentLine) {
            n4 += lyricLine.getHeight();
         }
         this.currentPosition = n4;
      }
      if (Math.abs(this.currentLine - this.lastLine) != 0) {
         MLog.d("current pos", String.valueOf(this.currentPosition));
         this.scrollListener.smoothScrollToYPosition(this.currentPosition, false);
      }
      this.lastLine = this.currentLine;
   }
   
   /**
    * Sets the static flag, so it affects every instance's polling.
    */
   public void setRefresh(final boolean needRefresh) {
      LyricViewNew.needRefresh = needRefresh;
   }
   
   public void setScrollListener(final LyricScrollListener scrollListener) {
      this.scrollListener = scrollListener;
   }
   
   /**
    * Posts the state instead of handling it here, so the work runs on the handler's looper thread.
    */
   @Override
   public void notify(final int what) {
      if (this.lyricHandler != null) {
         this.lyricHandler.sendEmptyMessage(what);
      }
   }
   
   /**
    * false only clears the flag, so polling stops at its next tick unless needRefresh is set. true
    * in state 3 schedules a tick 200 ms later; otherwise the supplier's current state is posted at
    * once. Polling through these flags needs both this and the player flag.
    */
   public void setNeedRefreshLyricByActivityStatus(final boolean needRefreshOnActivity) {
      if (!(LyricViewNew.needRefreshOnActivity = needRefreshOnActivity)) {
         LyricViewNew.needRefreshOnActivity = false;
         return;
      }
      if (this.lyricHandler == null) {
         return;
      }
      if (this.state == 3) {
         this.lyricHandler.sendEmptyMessageDelayed(3, 200L);
         return;
      }
      if (this.lyricSupplier != null) {
         this.lyricHandler.sendEmptyMessage(this.lyricSupplier.getState());
      }
   }
   
   /**
    * Same as the activity setter but for the player flag; both must be true for them to keep the
    * 200 ms loop running.
    */
   public void setNeedRefreshLyricByPlayerStatus(final boolean needRefreshOnPlayer) {
      if (!(LyricViewNew.needRefreshOnPlayer = needRefreshOnPlayer)) {
         LyricViewNew.needRefreshOnPlayer = false;
         return;
      }
      if (this.lyricHandler == null) {
         return;
      }
      if (this.state == 3) {
         this.lyricHandler.sendEmptyMessageDelayed(3, 200L);
         return;
      }
      if (this.lyricSupplier != null) {
         this.lyricHandler.sendEmptyMessage(this.lyricSupplier.getState());
      }
   }
   
   /**
    * Implemented by the host that scrolls this view; reset, the draw methods and scrollHandler
    * call it.
    */
   protected interface LyricScrollListener
   {
      void scroll(final int p0);
      
      void scrollToPosition(final int p0, final int p1);
      
      void smoothScrollToYPosition(final int p0, final boolean p1);
   }
   
   /**
    * Drives state changes of the view that created it. message.what is the new state.
    */
   public final class LyricHandler extends Handler
   {
      /**
       * removeMessages drops queued copies of the same state, so at most one 200 ms loop per state
       * stays pending. The state is stored before it is handled, and any exception is logged
       * rather than thrown.
       */
      @Override
      public void handleMessage(final Message message) {
         try {
            final LyricViewNew lyricViewNew = LyricViewNew.this;
            this.removeMessages(message.what);
            lyricViewNew.state = message.what;
            switch (message.what) {
               case 2: {
                  // reset(true) also leaves the state at 2, so the loading text is drawn.
                  lyricViewNew.reset(true);
                  break;
               }
               case 1: {
                  lyricViewNew.reset(false);
                  lyricViewNew.invalidate();
                  break;
               }
               case 3: {
                  try {
                     if (lyricViewNew.lyricSupplier != null) {
                        // n is 1 while no lines have been built yet.
                        final int n = (lyricViewNew.lines == null || lyricViewNew.lines.size() <= 0) ? 1 : 0;
                        if (n != 0) {
                           final int state = lyricViewNew.lyricSupplier.getState();
                           // Lines are built only when the supplier is in state 3 too. Otherwise
                           // its real state is posted and handling returns early, skipping the
                           // redraw and the re-poll.
                           if (state == 3) {
                              lyricViewNew.buildLines(lyricViewNew.lyricSupplier.getLyric(), lyricViewNew.lyricSupplier.getTransLyric(), lyricViewNew);
                           }
                           else {
                              this.sendEmptyMessage(state);
                              return;
                           }
                        }
                        else {
                           // Play time counts as 0 when the service is disconnected; the
                           // supplier's offset shifts it before matching.
                           long t = 0L;
                           if (PlayerServiceHelper.isConnected()) {
                              t = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
                           }
                           final long n2 = t + lyricViewNew.lyricSupplier.getOffset();
                           // the current line is the last one that has already started
                           for (int i = 0; i < lyricViewNew.lines.size(); ++i) {
                              if (lyricViewNew.lines.get(i).timeMs > n2) {
                                 lyricViewNew.currentLine = i - 1;
                                 if (lyricViewNew.currentLine < 0) {
                                    lyricViewNew.currentLine = 0;
                                 }
                                 break;
                              }
                              if (i == lyricViewNew.lines.size() - 1) {
                                 lyricViewNew.currentLine = i;
                                 break;
                              }
                           }
                        }
                     }
                  }
                  catch (Exception ex2) {
                     MLog.e("LyricViewNew:", "lyricDrawerHandler:" + ex2.toString());
                  }
                  if (lyricViewNew != null) {
                     lyricViewNew.invalidate();
                  }
                  // buildLines cleared needRefresh through reset, so after a build only the two
                  // status flags keep the loop going.
                  if ((LyricViewNew.needRefreshOnActivity && LyricViewNew.needRefreshOnPlayer) || LyricViewNew.needRefresh) {
                     this.sendEmptyMessageDelayed(3, 200L);
                  }
                  break;
               }
               // Handled like state 1, but onDraw then shows the no-lyric text instead of the
               // default hint.
               case 4: {
                  lyricViewNew.reset(false);
                  lyricViewNew.invalidate();
                  break;
               }
               default: {}
            }
         }
         catch (Exception ex) {
            MLog.e("LyricViewNew:", ex);
         }
      }
   }
   
   /**
    * One lyric entry wrapped into rows no wider than the width n given to it, with a centred x
    * offset per row for each paint.
    */
   class LyricLine
   {
      public final long timeMs;
      public final int lineCount;
      public final int yOffset;
      private int[] highlightX;
      private int[] mainX;
      public String[] textLines;
      
      LyricLine(final long timeMs, final String s, final int n, final int yOffset) {
         this.timeMs = timeMs;
         this.yOffset = yOffset;
         // Wrapping is decided by the width under highlightPaint, and the rows come from
         // SizeFormatter.splitText. If that returns no rows, lineCount is 0, the x arrays stay
         // null, draw paints nothing and getHeight is 0.
         if ((int)LyricViewNew.this.highlightPaint.measureText(s) > n) {
            this.textLines = SizeFormatter.splitText(s, LyricViewNew.this.highlightPaint, n, n);
            if ((this.lineCount = this.textLines.length) > 0) {
               this.mainX = new int[this.lineCount];
               this.highlightX = new int[this.lineCount];
               for (int i = 0; i < this.lineCount; ++i) {
                  // The shift binds looser than the minus, so this is (n − width) / 2. For
                  // example, n 1108 and width 300 give 404.
                  this.mainX[i] = n - (int)LyricViewNew.this.normalPaint.measureText(this.textLines[i]) >> 1;
                  this.highlightX[i] = n - (int)LyricViewNew.this.highlightPaint.measureText(this.textLines[i]) >> 1;
               }
            }
         }
         else {
            this.lineCount = 1;
            this.textLines = new String[this.lineCount];
            this.mainX = new int[this.lineCount];
            this.highlightX = new int[this.lineCount];
            this.mainX[0] = n - (int)LyricViewNew.this.normalPaint.measureText(s) >> 1;
            this.highlightX[0] = n - (int)LyricViewNew.this.highlightPaint.measureText(s) >> 1;
            this.textLines[0] = s;
         }
      }
      
      /**
       * Offsets are chosen by paint identity: normalPaint uses mainX and any other paint uses
       * highlightX. Row i sits i × (lineHeight + lineSpacing) below n2.
       */
      public void draw(final Canvas canvas, final int n, final int n2, final Paint paint) {
         for (int i = 0; i < this.lineCount; ++i) {
            int n3;
            if (paint == LyricViewNew.this.normalPaint) {
               n3 = this.mainX[i];
            }
            else {
               n3 = this.highlightX[i];
            }
            canvas.drawText(this.textLines[i], (float)(n + n3), (float)(n2 + i * (LyricViewNew.this.lineHeight + LyricViewNew.this.lineSpacing)), paint);
         }
      }
      
      /**
       * For example, 2 rows with lineHeight 21 and lineSpacing 20 give 82 px.
       */
      public int getHeight() {
         return this.lineCount * (LyricViewNew.this.lineHeight + LyricViewNew.this.lineSpacing);
      }
   }
   
   /**
    * Pairs two texts for one time: textLines holds the second constructor text (from the
    * translation list) and is drawn only when translationVisible; transLines holds the first and
    * is always drawn below it.
    */
   class TranslatedLyricLine
   {
      public final long timeMs;
      public final int transLineCount;
      public final int lineCount;
      public final int yOffset;
      private int[] highlightX;
      private int[] mainX;
      private int[] transHighlightX;
      private int[] transMainX;
      public String[] textLines;
      public String[] transLines;
      private boolean translationVisible;
      
      /**
       * Both texts wrap and centre exactly as in LyricLine, using the same width n.
       */
      TranslatedLyricLine(final long timeMs, final String s, final String s2, final int n, final int yOffset) {
         this.timeMs = timeMs;
         this.yOffset = yOffset;
         if ((int)LyricViewNew.this.highlightPaint.measureText(s2) > n) {
            this.textLines = SizeFormatter.splitText(s2, LyricViewNew.this.highlightPaint, n, n);
            if ((this.lineCount = this.textLines.length) > 0) {
               this.mainX = new int[this.lineCount];
               this.highlightX = new int[this.lineCount];
               for (int i = 0; i < this.lineCount; ++i) {
                  this.mainX[i] = n - (int)LyricViewNew.this.normalPaint.measureText(this.textLines[i]) >> 1;
                  this.highlightX[i] = n - (int)LyricViewNew.this.highlightPaint.measureText(this.textLines[i]) >> 1;
               }
            }
         }
         else {
            this.lineCount = 1;
            this.textLines = new String[this.lineCount];
            this.mainX = new int[this.lineCount];
            this.highlightX = new int[this.lineCount];
            this.mainX[0] = n - (int)LyricViewNew.this.normalPaint.measureText(s2) >> 1;
            this.highlightX[0] = n - (int)LyricViewNew.this.highlightPaint.measureText(s2) >> 1;
            this.textLines[0] = s2;
         }
         if ((int)LyricViewNew.this.highlightPaint.measureText(s) > n) {
            this.transLines = SizeFormatter.splitText(s, LyricViewNew.this.highlightPaint, n, n);
            if ((this.transLineCount = this.transLines.length) > 0) {
               this.transMainX = new int[this.transLineCount];
               this.transHighlightX = new int[this.transLineCount];
               for (int j = 0; j < this.transLineCount; ++j) {
                  this.transMainX[j] = n - (int)LyricViewNew.this.normalPaint.measureText(this.transLines[j]) >> 1;
                  this.transHighlightX[j] = n - (int)LyricViewNew.this.highlightPaint.measureText(this.transLines[j]) >> 1;
               }
            }
         }
         else {
            this.transLineCount = 1;
            this.transLines = new String[this.transLineCount];
            this.transMainX = new int[this.transLineCount];
            this.transHighlightX = new int[this.transLineCount];
            this.transMainX[0] = n - (int)LyricViewNew.this.normalPaint.measureText(s) >> 1;
            this.transHighlightX[0] = n - (int)LyricViewNew.this.highlightPaint.measureText(s) >> 1;
            this.transLines[0] = s;
         }
      }
      
      /**
       * Rows step lineHeight + lineSpacing / 6; with 21 and 20 that is 24 px, since 20 / 6 is 3 in
       * integer division. n3 counts the visible textLines rows, so the transLines rows start below
       * them.
       */
      public void draw(final Canvas canvas, final int n, final int n2, final Paint paint) {
         int n3 = 0;
         if (this.translationVisible) {
            for (int i = 0; i < this.lineCount; ++i) {
               int n4;
               if (paint == LyricViewNew.this.normalPaint) {
                  n4 = this.mainX[i];
               }
               else {
                  n4 = this.highlightX[i];
               }
               canvas.drawText(this.textLines[i], (float)(n + n4), (float)(n2 + i * (LyricViewNew.this.lineHeight + LyricViewNew.this.lineSpacing / 6)), paint);
            }
            n3 = this.lineCount + 0;
         }
         for (int j = 0; j < this.transLineCount; ++j) {
            int n5;
            if (paint == LyricViewNew.this.normalPaint) {
               n5 = this.transMainX[j];
            }
            else {
               n5 = this.transHighlightX[j];
            }
            canvas.drawText(this.transLines[j], (float)(n + n5), (float)(n2 + (j + n3) * (LyricViewNew.this.lineHeight + LyricViewNew.this.lineSpacing / 6)), paint);
         }
         canvas.drawText("", 20.0f, (float)(n2 + (this.transLineCount + n3) * LyricViewNew.this.lineHeight), paint);
         canvas.drawText("", 20.0f, (float)(n2 + (this.transLineCount + n3 + 1) * LyricViewNew.this.lineHeight), paint);
      }
      
      /**
       * Height adds two extra lineHeights and uses the full lineHeight + lineSpacing per row,
       * unlike draw. With 1 row of each, lineHeight 21 and spacing 20, visible gives 42 + 82 = 124
       * and hidden gives 42 + 41 = 83.
       */
      public int getHeight() {
         return LyricViewNew.this.lineHeight * 2 + (this.transLineCount + (this.translationVisible ? this.lineCount : 0)) * (LyricViewNew.this.lineHeight + LyricViewNew.this.lineSpacing);
      }
      
      public void setTranslationVisible(final boolean translationVisible) {
         this.translationVisible = translationVisible;
      }
   }
}

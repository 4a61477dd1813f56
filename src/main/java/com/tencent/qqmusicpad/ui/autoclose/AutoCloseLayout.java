/*
 * Draws a horizontal timeline of five dots joined by lines, for 15, 30, 45 and 60 minutes plus a
 * custom entry, and handles taps on it. The selected dot is drawn over its plain dot as a white
 * disc with an outline, and its label uses a separate paint. init loads sizes from resources into
 * static fields, builds the items and the close-mode touch strip. Each onLayout then spreads the
 * dots evenly across the current width. On a finger lift, a tap inside the close-mode strip is
 * reported first; otherwise the dot column under the finger is selected and reported to the
 * OnItemSelectListener.
 */
package com.tencent.qqmusicpad.ui.autoclose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

import log.Logger;
import common.ResourceUtil;

public class AutoCloseLayout extends View {
    private static final String TAG = "AutoCloseLayout";
    /**
     * These sizes are static, so every instance shares them, and each constructor's init call
     * overwrites them with values from its own resources.
     */
    public static int CLOSE_MODE_TOP;
    public static int CLOSE_MODE_BOTTOM;
    public static int TIME_TEXT_TOP;
    /**
     * setCloseModeText replaces this text. Because the field is static, a change made through one
     * instance is seen by all.
     */
    public static String CLOSE_MODE_TEXT = "到时间立即关闭 ";
    public static int TIMELINE_MARGIN_LEFT;
    public static int TIMELINE_MARGIN_RIGHT;
    public static int TEXT_SIZE;
    /**
     * Set in init to SELECTED_RADIUS + 5 and used as every dot's centerY. The selected circle's
     * top edge therefore sits 5 px below the view's top.
     */
    public static int DOT_RADIUS;

    public static int TIMELINE_DOT_RADIUS;
    public static int SELECTED_RADIUS;

    private Paint dotPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint selectedFillPaint = new Paint();
    private Paint selectedStrokePaint = new Paint();
    private TextPaint unselectedTextPaint = new TextPaint();
    private TextPaint selectedTextPaint = new TextPaint();
    private TextPaint closeModePaint = new TextPaint();
    /**
     * One timeline dot: its centre, drawn radius, label, label x and touch region. Positions are
     * zero until layoutItems fills them.
     */
    class CloseModeItem {
        int centerX;
        int centerY;
        int radius;
        String label;
        int textX;
        Region region;

        CloseModeItem(final int centerX, final int centerY, final int radius, final String label, final int textX,
                final Region region) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.label = label;
            this.textX = textX;
            this.region = region;
        }
    }
    /**
     * Must stay within 0..items.size()-1, because drawSelectedItem calls items.get(selectedIndex)
     * on every draw.
     */
    private int selectedIndex;
    /**
     * Static, recomputed by updatePositions on each layout from the width of whichever instance
     * was laid out last.
     */
    public static int firstDotX;
    public static int lastDotX;
    public static int textStartX;
    private int itemSkinColor;

    /**
     * The capacity of 5 matches the five items that initTimeItems adds.
     */
    private ArrayList<CloseModeItem> items = new ArrayList<CloseModeItem>(5);

    /**
     * Holds the single close-mode strip. It is rebuilt by initCloseModeRegion in init and on every
     * layout.
     */
    private ArrayList<Region> closeModeRegions = new ArrayList<Region>();

    public AutoCloseLayout(Context context) {
        super(context);
        init();
    }

    public AutoCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCloseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Values for ItemSelectEvent.type. For a close-mode tap, CLOSE_MODE_VALUE is sent as the
     * index, a value outside the dot indexes 0 to 4.
     */
    public static int ACTION_SELECT = 1;// 点击选中
    public static int ACTION_CLOSE_MODE = 2;// 点击关闭模式
    public static int CLOSE_MODE_VALUE = 20170613;// 点击关闭模式

    private void initTimeItems() {

        // Each region starts as an empty rectangle at one point, so it contains no tap until
        // layoutItems sets its real bounds. This step must run after init has computed DOT_RADIUS
        // and TIMELINE_DOT_RADIUS, because the items copy those values here.
        CloseModeItem item1 =
                new CloseModeItem(0, DOT_RADIUS, TIMELINE_DOT_RADIUS, "15分钟", 0, new Region(
                        TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS));
        CloseModeItem item2 =
                new CloseModeItem(0, DOT_RADIUS, TIMELINE_DOT_RADIUS, "30分钟", 0, new Region(
                        TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS));
        CloseModeItem item3 =
                new CloseModeItem(0, DOT_RADIUS, TIMELINE_DOT_RADIUS, "45分钟", 0, new Region(
                        TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS));
        CloseModeItem item4 =
                new CloseModeItem(0, DOT_RADIUS, TIMELINE_DOT_RADIUS, "60分钟", 0, new Region(
                        TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS));
        CloseModeItem item5 =
                new CloseModeItem(0, DOT_RADIUS, TIMELINE_DOT_RADIUS, "自定义", 0, new Region(
                        TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS, TIMELINE_DOT_RADIUS));

        // Clearing first keeps the list at exactly five items if this method runs again.
        items.clear();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
    }

    /**
     * 判断点击区域是否是关闭模式的点击区域
     */
    private boolean isCloseModeClick(MotionEvent event) {
        // Coordinates are truncated to int before Region.contains. onTouchEvent checks this strip
        // before the dot regions, so where the two overlap, the close-mode action wins.
        int px = (int) event.getX();
        int py = (int) event.getY();
        Logger.info(TAG, "checkCloseModeRegionClick: x:" + px + ",y:" + py);
        for (int i = 0; i < closeModeRegions.size(); i++) {
            Region region = closeModeRegions.get(i);
            if (region.contains(px, py)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 判断点击区域是点击了哪一个item
     */
    private int getClickedItemIndex(MotionEvent event) {
        
        if (items.size() == 0) {
            return -1;
        }
        
        // The loop does not stop at the first match, so if regions overlap, the highest matching
        // index is returned. If no region matches, the result is -1.
        int index = -1;
        int px = (int) event.getX();
        int py = (int) event.getY();

        for (int i = 0; i < items.size(); i++) {
            Region region = items.get(i).region;

            if (region.contains(px, py)) {
                index = i;
            }
        }

        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: plain dots, then lines, then the selected item, so the selected circle
        // and label are painted on top of its plain dot.
        super.onDraw(canvas);
        drawDots(canvas);
        drawLines(canvas);
        drawSelectedItem(canvas);
    }

    /**
     * 画那些圆点
     */
    private void drawDots(Canvas canvas) {

        CloseModeItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);

            canvas.drawCircle(item.centerX, item.centerY, item.radius, dotPaint);
            // The selected item's label is skipped here because drawSelectedItem draws it with
            // selectedTextPaint.
            if (i != selectedIndex) {
                canvas.drawText(item.label, item.textX, TIME_TEXT_TOP, unselectedTextPaint);
            }
        }
    }

    private void drawSelectedItem(Canvas canvas) {
        CloseModeItem item = items.get(selectedIndex);

        // Fill and stroke are drawn at the same radius, giving a white disc with a coloured 3 px
        // outline.
        canvas.drawCircle(item.centerX, item.centerY, SELECTED_RADIUS, selectedFillPaint);
        canvas.drawCircle(item.centerX, item.centerY, SELECTED_RADIUS, selectedStrokePaint);

        canvas.drawText(item.label, item.textX, TIME_TEXT_TOP, selectedTextPaint);
    }

    private void drawLines(Canvas canvas) {

        // Starting at 1 draws n-1 segments between n dots. Each segment runs from the right edge
        // of the previous dot to the left edge of the next one, so lines do not cross the dots.
        for (int i = 1; i < items.size(); i++) {
            CloseModeItem next = items.get(i);
            CloseModeItem prev = items.get(i - 1);
            canvas.drawLine(prev.centerX + prev.radius, prev.centerY, next.centerX - next.radius, next.centerY,
                    linePaint);
        }
    }

    /**
     * Rounds dp × density. For example, 12 dp at density 2.0 gives 24 px, and 7 dp at density 1.5
     * gives 10.5, which rounds to 11.
     */
    int dpToPx(int dp) {
        float displayDensity = getResources().getDisplayMetrics().density;
        return Math.round(((float) dp) * displayDensity);
    }

    /**
     * Its fields are package-private, so only code in this package can read them from the event.
     */
    public class ItemSelectEvent {
        MotionEvent event;
        int type;
        int index;
    }

    public interface OnItemSelectListener {
        void onItemSelect(ItemSelectEvent event);
    }

    private ItemSelectEvent createSelectEvent(MotionEvent event, int type, int index) {
        ItemSelectEvent selectEvent = new ItemSelectEvent();
        selectEvent.event = event;
        selectEvent.type = type;
        selectEvent.index = index;
        return selectEvent;
    }

    /**
     * The default listener only logs. notifyItemSelect's null branch is reached only after
     * setOnItemSelectListener(null).
     */
    private OnItemSelectListener onItemSelectListener = new OnItemSelectListener() {

        @Override
        public void onItemSelect(ItemSelectEvent event) {
            Logger.info(TAG, "onItemSelect: gg");
        }
    };

    /**
     * Called from every constructor, when getWidth() is still 0, so the close-mode strip first
     * gets the 1080 px floor until onLayout rebuilds it.
     */
    private void init() {
        TEXT_SIZE = dpToPx(12);
        int TITLE_TEXT_SIZE = dpToPx(14);

        TIMELINE_MARGIN_LEFT = (int) getContext().getResources().getDimension(R.dimen.time_line_margin_left);
        TIMELINE_MARGIN_RIGHT = (int) getContext().getResources().getDimension(R.dimen.time_line_margin_right);
        // The resource holds a diameter, so it is halved to get the radius.
        SELECTED_RADIUS = (int) (getContext().getResources().getDimension(R.dimen.selected_item_round) / 2);
        TIMELINE_DOT_RADIUS =
                (int) (getContext().getResources().getDimension(R.dimen.more_features_auto_close_timeline_dot) / 2);
        // TIME_TEXT_TOP is used as the baseline for drawText. Adding TEXT_SIZE pushes the baseline
        // one text height below the margin, so the glyphs start near the margin.
        TIME_TEXT_TOP =
                (int) ResourceUtil.getDimension(R.dimen.auto_close_time_text_margin_top) + TEXT_SIZE;
        CLOSE_MODE_TOP =
                (int) getContext().getResources().getDimension(R.dimen.auto_close_mode_margin_top) + TITLE_TEXT_SIZE;
        // This is the same margin without the title text size. It is the bottom edge of every
        // dot's touch column.
        CLOSE_MODE_BOTTOM = (int) getContext().getResources().getDimension(R.dimen.auto_close_mode_margin_top);
        DOT_RADIUS = SELECTED_RADIUS + 5;
        // The second item is selected by default.
        selectedIndex = 1;

        // These are the starting colours. setItemSkinColor replaces the dot, line and text colours
        // later.
        dotPaint.setColor(ResourceUtil.getColor(R.color.more_feature_timeline_light));
        linePaint.setColor(ResourceUtil.getColor(R.color.more_feature_timeline_light));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2.0f);

        selectedFillPaint.setColor(Color.WHITE);
        selectedFillPaint.setAntiAlias(true);

        selectedStrokePaint.setColor(ResourceUtil.getColor(R.color.selected_item_color));
        selectedStrokePaint.setAntiAlias(true);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(3.0f);

        unselectedTextPaint.setTextSize(TEXT_SIZE);
        unselectedTextPaint.setColor(ResourceUtil.getColor(R.color.common_list_item_subtitle_color));
        unselectedTextPaint.setAntiAlias(true);

        selectedTextPaint.setTextSize(TEXT_SIZE);
        selectedTextPaint.setColor(ResourceUtil.getColor(R.color.common_list_item_title_color));
        selectedTextPaint.setStrokeWidth(2.0f);
        selectedTextPaint.setAntiAlias(true);

        closeModePaint.setTextSize(TITLE_TEXT_SIZE);
        closeModePaint.setColor(ResourceUtil.getColor(R.color.common_list_item_subtitle_color));
        closeModePaint.setAntiAlias(true);

        initTimeItems();
        // The region built here uses width 0; onLayout replaces it once the real width is known.
        initCloseModeRegion();

        updateLayoutParams();
    }

    private void initCloseModeRegion() {
        // For example, with SELECTED_RADIUS 20, CLOSE_MODE_TOP 100 and density 2, top = 20 + 100 −
        // 60 = 60 and bottom = 20 + 100 + 60 = 180.
        final int offset = 30;
        int top = SELECTED_RADIUS + CLOSE_MODE_TOP - offset * 2;
        int bottom = SELECTED_RADIUS + CLOSE_MODE_TOP + dpToPx(30);
        Logger.info(TAG, "initCloseModeRegion: CLOSE_MODE_TOP:" + CLOSE_MODE_TOP);
        Logger.info(TAG, "initCloseModeRegion: top:" + top + ",bottom:" + bottom);
        // The strip is at least 1080 px wide, and as wide as the view when the view is wider.
        Region region = new Region(0, top, Math.max(getWidth(), 1080), bottom);

        // The list is cleared before adding, so it always holds exactly one strip.
        closeModeRegions.clear();
        closeModeRegions.add(region);
    }

    private void updatePositions() {
        // Uses the view's own width, so positions are in the view's coordinates whatever its
        // position in the parent.
        firstDotX = TIMELINE_MARGIN_LEFT + SELECTED_RADIUS;
        lastDotX = getWidth() - TIMELINE_MARGIN_RIGHT - SELECTED_RADIUS;
        textStartX = TIMELINE_MARGIN_LEFT - (TEXT_SIZE / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // updatePositions must run before layoutItems, which reads firstDotX and lastDotX. The
        // close-mode strip is rebuilt after them with the now-known width.
        super.onLayout(changed, left, top, right, bottom);

        updatePositions();
        layoutItems();
        initCloseModeRegion();
    }

    private void layoutItems() {

        // Integer division needs at least two items, which initTimeItems always provides. With
        // firstDotX 60 and lastDotX 940, spacing = 880 / 4 = 220, so dots sit at 60, 280, 500, 720
        // and 940. Any remainder leaves the last dot slightly left of lastDotX.
        final int spacing = (lastDotX - firstDotX) / (items.size() - 1);
        int dotX = firstDotX;
        int textX = textStartX;
        CloseModeItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);

            item.centerX = dotX;
            // Labels advance by the same spacing, so each label keeps the fixed offset
            // −(TEXT_SIZE/2 + SELECTED_RADIUS) from its dot's centre.
            item.textX = textX;

            // Each touch column is one spacing wide, centred on its dot and running from y 0 to
            // CLOSE_MODE_BOTTOM. With spacing 220, the columns around dots at 60 and 280 meet at x
            // 170.
            item.region.set(dotX - (spacing / 2), 0, dotX + (spacing / 2), CLOSE_MODE_BOTTOM);

            textX += spacing;
            dotX += spacing;
        }
    }

    /**
     * 更新布局参数
     */
    private void updateLayoutParams() {
        // The cast expects RelativeLayout params or none. When there are none, MATCH_PARENT width
        // and WRAP_CONTENT height are used before the 8 dp top and 7 dp left margins are applied.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.topMargin = dpToPx(8);
        lp.leftMargin = dpToPx(7);
        setLayoutParams(lp);
    }

    /**
     * There is no range check, so callers must pass 0 to 4. postInvalidate lets the redraw be
     * requested from any thread.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec's size whatever its mode, and the height is always the
        // fixed timeline-height dimension.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = getContext().getResources().getDimensionPixelSize(R.dimen.more_features_timeline_height);
        setMeasuredDimension(width, contentHeight);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index;

        // 分发点击事件
        switch (event.getAction()) {
            // Returning true for DOWN keeps this view as the target, so the later UP reaches it.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (isCloseModeClick(event)) {
                    Logger.info(TAG, "onTouchEvent: isClickCloseMode");
                    notifyItemSelect(event, ACTION_CLOSE_MODE, CLOSE_MODE_VALUE);
                    return true;
                }

                index = getClickedItemIndex(event);
                // A lift outside every region is still consumed, but nothing is selected or
                // reported.
                if (index == -1) {
                    Logger.info(TAG, "onTouchEvent: not in click region");
                    return true;
                }

                // The selection is stored and redrawn before the listener hears of it, so the
                // listener sees the new index already drawn.
                setSelectedIndex(index);
                notifyItemSelect(event, ACTION_SELECT, index);
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
    
    private void notifyItemSelect(MotionEvent event, int type, int index) {
        ItemSelectEvent selectEvent = createSelectEvent(event, type, index);
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        OnItemSelectListener listener = onItemSelectListener;
        if (listener != null) {
            listener.onItemSelect(selectEvent);
        } else {
            Logger.debug(TAG, "onTouchEvent: mOnItemSelectListener is null");
        }
    }

    /**
     * Passing null makes taps log a debug message instead of being reported.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * @param resId
     *            文案描述的资源id
     */
    public void setCloseModeText(int resId) {
        // Empty strings and text equal to the current value are ignored, which avoids needless
        // redraws.
        String mode = ResourceUtil.getString(resId);

        if (TextUtils.isEmpty(mode)) {
            return;
        }

        if (mode.equals(CLOSE_MODE_TEXT)) {
            return;
        }

        CLOSE_MODE_TEXT = mode;
        postInvalidate();
    }

    /**
     * 设置时间线item、自定义文字的颜色
     */
    public void setItemSkinColor(int id, boolean reset) {
        // id is a colour resource id. The update is skipped when the same id is set again, unless
        // reset is true. The text paints always take fixed colour resources, whatever id is given.
        if (!reset && itemSkinColor == id) {
            return;
        }
        itemSkinColor = id;

        dotPaint.setColor(ResourceUtil.getColor(id));
        linePaint.setColor(ResourceUtil.getColor(id));
        unselectedTextPaint.setColor(ResourceUtil.getColor(R.color.color_t2));
        selectedTextPaint.setColor(ResourceUtil.getColor(R.color.color_b18));
        closeModePaint.setColor(ResourceUtil.getColor(R.color.color_t2));

        postInvalidate();
    }


}

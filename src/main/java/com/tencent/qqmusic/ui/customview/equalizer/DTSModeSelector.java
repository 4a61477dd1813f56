/*
 * Shows equalizer modes as a column of rows, one per non-null item, with the selected row in the
 * middle slot drawn in the selected style. setDTSEqualizerItemList builds the rows, the first draw
 * places them with layoutItems, and drags shift them through scrollBy. On release or cancel,
 * onTouchEvent picks the selection through selectIndex, and snapToSelection animates each row into
 * its slot. Row height is always the view height divided by visibleCount. Row animations redraw
 * the view on each frame, and a listener is told when a notifying selection change lands on a new
 * index.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.EqualizerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling picker for DTS equalizer modes.
 */
public class DTSModeSelector extends View implements SkinCompatSupportable {

    private final boolean vertical;
    private OnItemChangeListener listener;

    /**
     * Rows in list order; a row's position in this list is the index used for selection and
     * reported to the listener.
     */
    private final ArrayList<DTSModeItem> items;
    /**
     * Set once the first draw has placed the rows with layoutItems.
     */
    private boolean laidOut;
    private int selectedIndex;

    /**
     * Touch-down point; taps and drag distances on release are measured from it.
     */
    private float touchDownY;
    private float touchDownX;
    /**
     * Row under the finger at touch-down, which may be -1 or past the end when the touch lands on
     * an empty slot.
     */
    private int touchedIndex;
    /**
     * Number of slots the height is split into; the selected row sits in the middle slot, (7 - 1)
     * / 2 = 3.
     */
    private int visibleCount = 7;
    /**
     * Y of the previous move event, used for per-event deltas.
     */
    private float lastY;
    private float touchStartX;

    public DTSModeSelector(Context context) {
        this(context, null);
    }

    public DTSModeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTSModeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vertical = false;
        items = new ArrayList<>();
        laidOut = false;
    }

    private void layoutItems() {
        byte[] switches4 = SwordSwitches.switches4;
        // As in each method below, a set switch bit with a supporting proxy result hands the call
        // to SwordProxy and skips the body.
        if (switches4 != null && (switches4[108] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34470);
            if (result.isSupported) {
                return;
            }
        }
        int itemWidth = getWidth() / visibleCount;
        int marginWidth = getWidth();
        int itemHeight = getHeight() / visibleCount;
        // Top of the middle slot: a height of 700 gives itemHeight 100 and marginHeight 300.
        int marginHeight = (getHeight() - itemHeight) / 2;

        if (!items.isEmpty()) {
            // Rows before the selection stack upward from the middle slot at full view width; with
            // selectedIndex 2, row 0 spans 100 to 200 and row 1 spans 200 to 300.
            for (int i = 0; i < selectedIndex; i++) {
                items.get(i)
                     .setBounds(0, marginHeight - (selectedIndex - i) * itemHeight,
                         marginWidth,
                         marginHeight - (selectedIndex - i - 1) * itemHeight);
                items.get(i).setSelected(false);
            }

            // After layout, the selected row is the only one marked selected.
            items.get(selectedIndex)
                 .setBounds(0, marginHeight, marginWidth, marginHeight + itemHeight);
            items.get(selectedIndex).setSelected(true);

            // Rows after the selection stack downward, so in the same example row 3 spans 400 to
            // 500.
            for (int i = selectedIndex + 1; i < items.size(); i++) {
                items.get(i).setBounds(
                    0,
                    marginHeight + (i - selectedIndex) * itemHeight,
                    marginWidth,
                    marginHeight + (i - selectedIndex + 1) * itemHeight);
                items.get(i).setSelected(false);
            }
        }
    }

    private int indexAt(float x, float y) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 34473);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The x coordinate plays no part; the row is found from y alone.
        return indexAtY(y);
    }

    private int indexAtY(float y) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(y, this, 34474);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Assumes the rows are at their resting slots: height 700, selectedIndex 2 and y 450 give
        // 450 / 100 + (2 - 3) = 3; the top slot gives -1, which ACTION_UP rejects.
        return ((int) y / (getHeight() / visibleCount)) + (selectedIndex - (visibleCount - 1) / 2);
    }


    private void scrollBy(float startScrollX, float scrollXDelta, float dy, float scrollYDelta) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{Float.valueOf(startScrollX), Float.valueOf(scrollXDelta),
                            Float.valueOf(dy), Float.valueOf(scrollYDelta)}, this, 34472);
            if (result.isSupported) {
                return;
            }
        }
        // Damp the step relative to the total drag distance
        if (scrollYDelta != 0) {
            // The step is scaled by (total - step) / (3 × total): a total drag of 60 and a step of
            // 10 give 10 × 50 / 180 ≈ 2.8, cut to 2 below. On the first move the step equals the
            // total, so nothing moves.
            dy = dy * (scrollYDelta - dy) / (3 * scrollYDelta);
        }

        for (DTSModeItem item : items) {
            // Every row moves by the same whole-pixel amount, so the spacing between rows is kept.
            item.shiftBounds((int) dy);
        }
    }

    private void selectIndex(int index, boolean notify) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{Integer.valueOf(index), Boolean.valueOf(notify)}, this, 34469);
            if (result.isSupported) {
                return;
            }
        }
        int oldIndex = selectedIndex;
        // Clamps into 0 to size-1: with 5 items, 7 becomes 4 and -2 becomes 0. With an empty list,
        // an index above 0 becomes -1, which the range check below keeps from reaching the
        // listener.
        if (index <= 0) {
            index = 0;
        } else if (index >= items.size()) {
            index = items.size() - 1;
        }
        selectedIndex = index;
        // The listener hears only of a notifying call that lands on a different index, and
        // receives the item at the new index.
        if (notify && selectedIndex >= 0 && selectedIndex < items.size()
                && oldIndex != selectedIndex) {
            if (listener != null) {
                listener.onItemChanged(
                    selectedIndex,
                    items.get(selectedIndex).getItem());
            }
        }
    }

    private void snapToSelection() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34471);
            if (result.isSupported) {
                return;
            }
        }
        // A view with no width has not been laid out, so there are no slot positions to animate to
        // yet.
        if (getWidth() == 0) {
            return;
        }
        int itemWidth = getWidth() / visibleCount;
        int marginWidth = getWidth();
        int itemHeight = getHeight() / visibleCount;
        int marginHeight = (getHeight() - itemHeight) / 2;

        // Uses the same slots as layoutItems, but each row animates there from wherever the drag
        // left it instead of jumping.
        if (!items.isEmpty()) {
            for (int i = 0; i < selectedIndex; i++) {
                items.get(i).animateTo(
                    marginHeight - (selectedIndex - i) * itemHeight);
                items.get(i).setSelected(false);
            }

            items.get(selectedIndex).animateTo(marginHeight);
            items.get(selectedIndex).setSelected(true);

            for (int i = selectedIndex + 1; i < items.size(); i++) {
                items.get(i).animateTo(
                    marginHeight + (i - selectedIndex) * itemHeight);
                items.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void applySkin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[109] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34476);
            if (result.isSupported) {
                return;
            }
        }
        // A redraw is enough because drawLabel looks up the unselected colour from skin resources
        // on every draw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[107] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(canvas, this, 34464);
            if (result.isSupported) {
                return;
            }
        }
        // layoutItems runs only on the first draw; after that, row positions change only through
        // scrollBy and snapToSelection.
        if (!laidOut) {
            layoutItems();
            laidOut = true;
        }
        for (DTSModeItem item : items) {
            item.drawLabel(canvas, getContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 34465);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (getParent() != null) {
                    // Keeps the parent from taking over the gesture, so vertical drags stay with
                    // this view until release or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchDownX = event.getX();
                touchStartX = event.getX();
                lastY = event.getY();
                touchDownY = event.getY();
                touchedIndex = indexAt(event.getX(), event.getY());
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float startScrollX = event.getX() - touchStartX;
                float scrollXDelta = event.getX() - touchDownX;
                float dy = event.getY() - lastY;

                float scrollYDelta = event.getY() - touchDownY;

                // A jump of 80px or more in one event is ignored, and lastY is still updated, so the
                // next move is measured from this point.
                if (Math.abs(dy) < 80) {
                    scrollBy(startScrollX, scrollXDelta, dy, scrollYDelta);
                }
                lastY = event.getY();
                invalidate();
            }
            break;

            case MotionEvent.ACTION_UP: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                int itemWidth = getWidth() / visibleCount;
                int dx = (int) (event.getX() - touchDownX);
                int dy = (int) (event.getY() - touchDownY);
                int itemHeight = getHeight() / visibleCount;
                // A touch that travels less than 20px vertically and lands on a different valid
                // row selects it; with selection 2, a tap at y 450 selects row 3.
                if (Math.abs(dy) < 20
                        && touchedIndex < items.size()
                        && touchedIndex > -1
                        && touchedIndex != selectedIndex) {
                    selectIndex(touchedIndex, true);
                } else if (Math.abs(dy) >= itemHeight / 2) {
                    // Dragging down (positive dy) brings the previous item into the middle.
                    if (dy > 0) {
                        selectIndex(selectedIndex - 1, true);
                    } else {
                        selectIndex(selectedIndex + 1, true);
                    }
                }
                // Runs after every release, so a drag too short to change the selection slides the
                // rows back to their slots.
                snapToSelection();
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A cancelled gesture keeps the current selection and slides the rows back.
                snapToSelection();
            }
            break;

            default:
            break;
        }
        // Returning true claims every event, ACTION_DOWN included, so the move and up events keep
        // arriving here.
        return true;
    }

    public void setDTSEqualizerItemList(List<EqualizerItem> equalizerItems) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(equalizerItems, this, 34467);
            if (result.isSupported) {
                return;
            }
        }
        // A null list is logged and leaves the current rows as they were.
        if (equalizerItems == null) {
            MLog.e("DTSModeSelector", "equalizerItemList is null!!");
            return;
        }
        // One listener shared by every row, so each animation frame of any row invalidates this
        // view.
        DTSModeItem.UpdateListener updateListener = () -> invalidate();

        items.clear();
        for (EqualizerItem equalizerItem : equalizerItems) {
            // Null entries are logged and skipped, so the indices given to the listener count only
            // the non-null items.
            if (equalizerItem == null) {
                MLog.e("DTSModeSelector", "equalizerItem is null!!");
            } else {
                DTSModeItem dtsModeItem = new DTSModeItem(equalizerItem, false);
                dtsModeItem.setUpdateListener(updateListener);
                items.add(dtsModeItem);
            }
        }

        invalidate();
    }

    public void setOnItemChangeListener(
            OnItemChangeListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 34466);
            if (result.isSupported) {
                return;
            }
        }
        this.listener = listener;
    }

    public void setSelectedItem(int index, boolean anim) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[108] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{Integer.valueOf(index), Boolean.valueOf(anim)}, this, 34468);
            if (result.isSupported) {
                return;
            }
        }
        // anim is passed on as selectIndex's notify flag, so it decides whether the listener is
        // told. snapToSelection animates the rows either way, or does nothing while the view has
        // no width.
        selectIndex(index, anim);
        snapToSelection();
    }

    public interface OnItemChangeListener {

        void onItemChanged(int index, EqualizerItem item);
    }
}

/*
 * EditText that tells its resize listeners when its measured height changes while it shows more
 * than one line. Listeners are kept in a copy-on-write set, so a duplicate is stored once and a
 * listener may add or remove listeners during dispatch.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CommentEditView extends EditText {

    /**
     * Last height reported while multi-line; -1 until the first report.
     */
    private int mOldHeight = -1;
    Set<CommentEditViewResizeListener> listeners = new CopyOnWriteArraySet<CommentEditViewResizeListener>();

    public CommentEditView(Context context) {
        super(context, null);
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // One-line measures neither fire nor update mOldHeight, so going from 2 lines to 1 and
        // back to 2 at the same height fires only the first time.
        if (getLineCount() == 1) {
            // ignore
        } else if (mOldHeight != getMeasuredHeight()) {
            // changed
            mOldHeight = getMeasuredHeight();
            fireResizeEvent();
        }
    }

    private void fireResizeEvent() {
        for(CommentEditViewResizeListener listener : listeners) {
            listener.onMeasureSizeChanged(this);
        }
    }

    public void addResizeListener(CommentEditViewResizeListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeResizeListener(CommentEditViewResizeListener listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface CommentEditViewResizeListener {
        void onMeasureSizeChanged(CommentEditView view);
    }
}

/*
 * LinearLayout for menu entries that shows its children as pressed while it is pressed, or while
 * it has focus if dispatchFocused is true. The flag is read from the first CustomerLayout
 * attribute (default true) and can be changed with setIsDispatchFocused. Drawable state changes,
 * setPressed and focus changes each recompute the pressed state passed to the children.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqmusicpad.DownloadConfig;

public class MenuItem extends LinearLayout
{
    public boolean dispatchFocused = true;

    public MenuItem(Context paramContext)
    {
        this(paramContext, null);
    }

    public MenuItem(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, DownloadConfig.CustomerLayout);
        this.dispatchFocused = localTypedArray.getBoolean(0, true);
        localTypedArray.recycle();
    }

    public void setIsDispatchFocused(boolean paramBoolean)
    {
    	this.dispatchFocused = paramBoolean;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // Children look pressed while this layout is pressed, or while it is focused and
        // dispatchFocused allows it.
        dispatchSetPressed((isPressed()) || ((isFocused()) && (this.dispatchFocused)));
    }

    @Override
    public void setPressed(boolean paramBoolean)
    {
        super.setPressed(paramBoolean);
        // super.setPressed(false) has just unpressed the children, so a focused item dispatches
        // true again to stay highlighted.
        if ((!paramBoolean) && (isFocused()) && (this.dispatchFocused))
            dispatchSetPressed(true);
    }

    @Override
    protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
    {
        super.onFocusChanged(paramBoolean, paramInt, paramRect);
        // A focus change pushes the pressed state to the children, honouring dispatchFocused.
        dispatchSetPressed((isPressed()) || ((paramBoolean) && (this.dispatchFocused)));
    }
}

/*
 * Loading dialog centred in its window whose back-key handling uses its own cancelable flag: the
 * back key is always consumed, and it cancels the dialog only after setCancelable(true). Any
 * cancel also notifies cancelListener when one is set.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

public class MemLoadingDialog extends ModelDialog
{
    private boolean cancelable;
    private LoadingDialogListener cancelListener;

    protected MemLoadingDialog()
    {
        super(null,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, once the window attributes exist.
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Only stores the flag and skips the superclass, so the dialog's built-in cancel handling is
     * left unchanged.
     */
    @Override
    public void setCancelable(boolean paramBoolean)
    {
        this.cancelable = paramBoolean;
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // Key code 4 is the back key; it is consumed even when the dialog is not cancelable.
        if (paramInt == 4)
        {
            if (this.cancelable)
                cancel();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        if (this.cancelListener != null)
            this.cancelListener.onLoadingDialogCancel();
    }

    public static abstract interface LoadingDialogListener
    {
        public abstract void onLoadingDialogCancel();
    }
}

/*
 * Base dialog that consumes the search key, forwards volume keys to the owning activity when there
 * is one, and can place and size its window.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ModelDialog extends Dialog
{
    public ModelDialog(Context paramContext, int paramInt)
    {
        super(paramContext, paramInt);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
    	switch (paramInt)
        {
    	case KeyEvent.KEYCODE_SEARCH:
    		// The search key is always consumed here, so it never reaches the default handling.
    		if (true)
                return true;
        // Codes 24 and 25 are volume up and down; the owner activity handles them when set,
        // otherwise the default dialog handling does.
        case 25:
        case 24:
            if (getOwnerActivity() == null){
                return super.onKeyDown(paramInt, paramKeyEvent);
            }else{
        		return getOwnerActivity().onKeyDown(paramInt, paramKeyEvent);
            }
        default:
            return super.onKeyDown(paramInt, paramKeyEvent);
    	}

    }
    
    public void setWindowBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.x = paramInt1;
        localLayoutParams.y = paramInt2;
        // A width or height of 0 or less becomes -2, wrap content. For example, setWindowBounds(0,
        // 0, 0, 400) gives a wrap-content width and a 400 px height.
        localLayoutParams.width = paramInt3 <= 0 ? -2 : paramInt3;
        if (paramInt4 <= 0)
            paramInt4 = -2;
        localLayoutParams.height = paramInt4;
        // Changes to the attributes apply only once they are set back on the window.
        getWindow().setAttributes(localLayoutParams);
    }
   
}

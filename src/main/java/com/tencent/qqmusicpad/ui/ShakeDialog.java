/*
 * Shows the shake_search layout as a full-width dialog docked to the bottom of the screen over a
 * dimmed background, closing when the user touches outside it. The only interaction exposed is a
 * click listener on the recog_pop_click_area container, which is looked up once in the
 * constructor.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.qqmusicpad.R;

public class ShakeDialog extends Dialog
{
    LinearLayout clickArea;

    public ShakeDialog(Context context, int style)
    {
        super(context, style);
        setContentView(R.layout.shake_search);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and content height, so the panel spans the screen and sizes to its layout.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        // 背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置gravity必须在show之前执行，才能生效
        getWindow().getAttributes().gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;
        clickArea = (LinearLayout)findViewById(R.id.recog_pop_click_area);
        setCanceledOnTouchOutside(true);

    }
    public void setClickAreaListener(View.OnClickListener onClickListener){
        clickArea.setOnClickListener(onClickListener);
    }
   
  
}

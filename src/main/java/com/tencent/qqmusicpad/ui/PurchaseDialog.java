/*
 * A dialog that passes null and 0 to ModelDialog and centres its window during onCreate by setting
 * gravity on the window's layout attributes.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 自定义对话框
 */
public class PurchaseDialog extends ModelDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    protected PurchaseDialog() {
        super(null, 0);
    }

}

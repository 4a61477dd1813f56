/*
 * Layout that inflates page_item into itself. It has only the context-and-attributes constructor,
 * the one used when inflating from XML.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.qqmusicpad.R;

public class PageItem extends RelativeLayout {

    public PageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.page_item, this);
    }


}

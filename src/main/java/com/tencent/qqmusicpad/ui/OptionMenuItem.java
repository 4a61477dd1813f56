/*
 * Menu entry built on MenuItem that inflates a text view and shows an optional icon above its
 * text. The constructor loads the enabled and disabled text colors, then sets the icon, text and
 * click listener. setEnable switches clickability, focus dispatch and text color together. Icon
 * loading catches OutOfMemoryError and reports it, leaving the item without the new icon.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;
import com.tencent.qqmusicpad.R;

public class OptionMenuItem extends MenuItem{

    protected TextView textView ;
    /**
     * Caller-chosen id returned by getMenuId; it is 0 when the one-argument constructor is used.
     */
    protected int menuId = 0;
    private int enabledColor  ;
    public int disabledColor  ;

    public OptionMenuItem(Context context) {
        // Zero ids mean no icon and no text, and the click listener is null.
        this(context, 0, 0, 0, null);
    }

    public OptionMenuItem(Context context, int id, int iconId, int textId, View.OnClickListener listener){
        super(context);
        enabledColor = context.getResources().getInteger(R.color.option_menu_text_color);
        disabledColor = context.getResources().getInteger(R.color.option_menu_text_disable_color);
              
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.option_menu_item, this);
        this.menuId = id;
        textView = (TextView)findViewById(R.id.menu_text);
        
        // Only a positive resource id loads an icon.
        if(iconId > 0){
            try{
                Drawable icon = getResources().getDrawable(iconId);
                // setCompoundDrawables uses the bounds set here: a square whose sides are both
                // menu_item_icon_height. The top slot places the icon above the text.
                icon.setBounds(0, 0, (int)getResources().getDimension(R.dimen.menu_item_icon_height), (int)getResources().getDimension(R.dimen.menu_item_icon_height));
                textView.setCompoundDrawables(null, icon, null, null);
            }catch(OutOfMemoryError error){
                ErrorReporter.getInstance().report("OptionMenuItemA", error);
                MLog.e("OptionMenuItem",error);
            }
        }
        
        if(textId > 0){
            textView.setText(textId);
        }
        
        this.setFocusable(true);
        this.setOnClickListener(listener);
    }
        
    /**
     * enable picks between enabledColor and disabledColor; the null check covers a layout that
     * lacks menu_text.
     */
    public void setEnable(Boolean enable){
        this.setClickable(enable);
        this.setIsDispatchFocused(enable);
        if(textView != null){
            textView.setEnabled(enable);
            textView.setTextColor(enable == true?enabledColor:disabledColor);
        }
    }

    public void setMenuId (int id) {
        menuId = id;
    }

    public int getMenuId () {
        return menuId;
    }
    
    /**
     * Uses the same sizing as the constructor; if loading fails, the previous icon stays in place.
     */
    public void setMenuIcon (int imageId) {
        try {
            Drawable icon = getResources().getDrawable(imageId);
            icon.setBounds(0, 0, (int)getResources().getDimension(R.dimen.menu_item_icon_height), (int)getResources().getDimension(R.dimen.menu_item_icon_height));
            textView.setCompoundDrawables(null, icon, null, null);
        }catch (OutOfMemoryError error) {
            ErrorReporter.getInstance().report("OptionMenuItemB", error);
            MLog.d("OptionMenuItem", "No enough memory for loading image resource.");
        }
    }
}

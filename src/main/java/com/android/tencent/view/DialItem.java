/*
 * Holds a dial entry's name and its normal, selected and small icon bitmaps. A new instance starts
 * with an empty name and null icons until the setters are called. Getters return the stored
 * references directly.
 */
package com.android.tencent.view;

import android.graphics.Bitmap;

public class DialItem {
    private String name;
    /**表盘一般图标*/
    private Bitmap iconNormal;
    /**表盘选定之后的图标*/
    private Bitmap iconSelect;
    /**表盘运行之后的小图标*/
    private Bitmap iconSmall; 
    
    public DialItem(){
        name = ""; 
        iconNormal = null; 
        iconSelect = null; 
        iconSmall = null; 
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Bitmap getIconNormal() {
        return iconNormal;
    }
    public void setIconNormal(Bitmap iconNormal) {
        this.iconNormal = iconNormal;
    }
    public Bitmap getIconSelect() {
        return iconSelect;
    }
    public void setIconSelect(Bitmap iconSelect) {
        this.iconSelect = iconSelect;
    }
    public Bitmap getIconSmall() {
        return iconSmall;
    }
    public void setIconSmall(Bitmap iconSmall) {
        this.iconSmall = iconSmall;
    }
}

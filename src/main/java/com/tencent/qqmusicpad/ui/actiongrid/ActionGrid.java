/*
 * A GridView subclass. setGridParams stores the item width, item height, spacings and stretch
 * width in fields and passes the column count to setNumColumns. Each constructor keeps the Context
 * it receives.
 */
package com.tencent.qqmusicpad.ui.actiongrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class ActionGrid extends GridView {
    private String tag = "ActionGrid";
    private Context context;
    private boolean initialized = false;
    private int itemWidth;
    private int itemHeight;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int stretchWidth;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

    };

    public ActionGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Of these arguments, only the column count is applied to the GridView, through setNumColumns.
     * The sizes and spacings are only copied into fields.
     */
    public void setGridParams(int width, int height, int hSpace, int vSpace, int column, int stretchWidth) {
        itemWidth = width;
        itemHeight = height;
        horizontalSpacing = hSpace;
        verticalSpacing = vSpace;
        this.stretchWidth = stretchWidth;
        setNumColumns(column);
    }

    public ActionGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ActionGrid(Context context) {
        super(context);
        this.context = context;
    }

}

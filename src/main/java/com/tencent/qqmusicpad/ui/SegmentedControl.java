/*
 * Builds a horizontal row of equal-width toggle buttons from an array of labels and tracks which
 * one is selected. Labels come either from a string-array resource named in the layout attributes
 * or from setTabArray, which discards any existing buttons and rebuilds them through createButtons
 * and addButton. Each button's click calls setCheck with its index. setCheck restyles every
 * button, records checkedIndex and notifies the listener. The buttons list and the view's children
 * are kept in step, so both must be changed together.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bribetro.common.Util4Common;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.DownloadConfig;

import java.util.ArrayList;

public class SegmentedControl extends LinearLayout {
	// 选中按钮资源
    private int leftBackground = R.drawable.segmented_button_left_selector;
    private int rightBackground = R.drawable.segmented_button_right_selector;
    private int centerBackground = R.drawable.segmented_button_center_selector;

    // 两组文字颜色样式
    private int[] textColors = {-1, -14696502};
    
    /** 按钮列表 */
    private ArrayList<SegmentedControlButton> buttons = new ArrayList<SegmentedControlButton>();

    /** 标签栏 */
    private String[] tabLabels = null;

    /** 选中的索引值 */
    private int checkedIndex = 0;

    /**
     * Called from setCheck on every accepted selection, including a repeat of the current index.
     */
    private OnCheckedChangeListener checkedChangeListener = null;

    /** 上下文 */
    private Context context = null;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     */
    public SegmentedControl(Context context) {
        super(context, null);
        this.context = context;
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param attrs
     *            属性
     */
    public SegmentedControl(Context context, AttributeSet attrs) {
        // Reads the first styled attribute as a string-array resource id; when it is absent the
        // default -1 fails the check below, and no buttons exist until setTabArray is called.
        super(context, attrs);
        this.context = context;
        this.buttons = new ArrayList<SegmentedControlButton>();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    DownloadConfig.SegmentedControl);
            int tabArrayId = array.getResourceId(0, -1);
            if (tabArrayId >= 0) {
                tabLabels = context.getResources().getStringArray(tabArrayId);
                setTabArray(tabLabels);
            }
            array.recycle();
        }
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 创建按钮
     */
    private void createButtons() {
    	DisplayMetrics dm = new DisplayMetrics();
    	((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    	// Screen width in physical pixels picks the text size: wider than 640 gives 16dp,
    	// otherwise 13dp, so a 1280-pixel-wide display gets 16dp.
    	int con = dm.widthPixels;
        this.setGravity(Gravity.CENTER);
        for (int i = 0; i < this.tabLabels.length; i++) {
            final SegmentedControlButton button = new SegmentedControlButton(
                    getContext());
            // The first button gets the left-edge background, the last gets the right-edge one and
            // the rest get the center one; with a single label only the left background is used.
            if (i == 0) {
                button.setBackgroundResource(leftBackground);
            } else if (i == tabLabels.length - 1) {
                button.setBackgroundResource(rightBackground);
            } else {
                button.setBackgroundResource(centerBackground);
            }
            button.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
            if(con>640){
            	button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
            	button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            button.setText(this.tabLabels[i]);
            button.setIndex(i);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheck(button.getIndex());
                }
            });
            // Buttons start with no selected look; a caller must call setCheck to mark one.
            this.addButton(button);
        }
    }

    /**
     * 增加按钮
     * 
     * @param button
     *            按钮
     */
    public void addButton(SegmentedControlButton button) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Every button has weight 1, so the row's width is split evenly among them.
        params.weight = 1;
        buttons.add(button);
        this.addView(button, params);
    }

    public ArrayList<SegmentedControlButton> getButtons() {
        return buttons;
    }
    
    private int dpToPx(float dp) {
        // The fractional part of dp is dropped before conversion, so 10.7 is treated as 10.
        return (int) Util4Common.dpToPx(getContext(), (int) dp);
    }

    public void setCheck(int id) {
        // An index at or beyond the button count is ignored, with no state change or notification.
        if (id < this.buttons.size()) {
            // The selected button gets text color index 1 and is disabled so it cannot be clicked
            // again; all others are re-enabled with color index 0.
            for (int i = 0; i < this.buttons.size(); i++) {
                if (i != id) {
                    buttons.get(i).setEnabled(true);
                    buttons.get(i).setTextColor(textColors[0]);
                } else {
                    buttons.get(id).setEnabled(false);
                    buttons.get(id).setTextColor(textColors[1]);
                }
            }
            this.checkedIndex = id;
            if (null != checkedChangeListener) {
                checkedChangeListener.onCheckedChanged(this, id);
            }
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setTabArray(String[] tabs, int type) {
    	if(type == 0){
	    	leftBackground = R.drawable.segmented_button_left_selector;
	        rightBackground = R.drawable.segmented_button_right_selector;
	        centerBackground = R.drawable.segmented_button_center_selector;
	        // Types other than 0 keep whatever backgrounds and colors are already set.
	        textColors = new int[]{Color.parseColor(getResources().getString(R.color.common_green_divider_line_colcor)), Color.parseColor(getResources().getString(R.color.white))};
    	}
        // Old buttons are removed first so the new labels do not append to the previous row.
        if(buttons.size() > 0){
        	clearButtons();
        }
    	this.tabLabels = tabs;
        createButtons();
    }

    public void setTabArray(String[] tabs) {
    	setTabArray(tabs, 0);
    }
    
    private void clearButtons(){
    	buttons.clear();
    	// Removes every child view, including buttons added directly through addButton.
    	this.removeAllViews();
    }

    public void setTabLabelName(String name,int index){
    	// The index must be within the current button list, or get throws.
    	buttons.get(index).setText(name);
    }

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(LinearLayout group, int checkId);
	}
	
}

/*
 * Presents a fixed list of strings as rows whose views are all inflated once in the constructor;
 * getView and getItem return them as they are. setFocus marks one row by switching its text to the
 * focus color and showing its selector image, after undoing the same changes on the previous row.
 * It edits the views directly, so no data-change notification is needed. Later changes to the
 * texts list are not seen, because each string is copied into its view at construction.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

import java.util.List;

/**
 * file:TextAdapter.java
 * 自定义的文本适配器。用于列表每一项为 一个文本信息 的样式
 */
public class TextAdapter extends BaseAdapter {
    private int DEFAULT_VALUE = -1;
    private Context mContext;
    private LayoutInflater inflater;
    private View[] vItems;
    private int mSelPosition = DEFAULT_VALUE;
    private int mFontColor;
    private int mFontFocusColor;
    private int mFontSizeResId;
    /**
     * Pixel height that UIUtils reports for the row layout's container, kept for callers to read.
     */
    public int itemHeight;

    /** 类对象构造函数，初始化成员变量 */
    public TextAdapter(Context context, List<String> texts, int fontColorResId, int fontSizeResId) {
        mContext = context;
        mFontColor = mContext.getResources().getColor(fontColorResId);
        mFontFocusColor = mContext.getResources().getColor(R.color.Item_Font_Focus);
        mFontSizeResId = fontSizeResId;
        itemHeight = UIUtils.getViewHeight_px(mContext, R.layout.item_list, R.id.i_list_container);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array size is fixed here, and getCount and every lookup depend on it.
        vItems = new View[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            View view = inflater.inflate(R.layout.item_list, null);
            TextView txtView = (TextView) view.findViewById(R.id.i_list_text);
            txtView.setTextColor(mFontColor);
            txtView.setText(texts.get(i));
            // -1 keeps the text appearance from the layout; only a real style resource is applied.
            if (mFontSizeResId != DEFAULT_VALUE) {
                txtView.setTextAppearance(mContext, mFontSizeResId);
            }
            ImageView imgSelector = (ImageView) view.findViewById(R.id.i_list_selector);
            // Every row starts unselected, with its selector hidden.
            imgSelector.setVisibility(View.GONE);
            vItems[i] = view;
        }
    }

    /** 类对象构造函数，使用默认字体样式调用另一个构造函数 */
    public TextAdapter(Context context, List<String> texts, int fontColorResId) {
        // Passing -1 matches DEFAULT_VALUE, so no text appearance is applied.
        this(context, texts, fontColorResId, -1);
    }

    /** 获取数据项总数 */
    @Override
    public int getCount() {
        return vItems.length;
    }
    public String getTitle(int position){
        // The title is read back from the row's TextView, because the strings themselves are not
        // kept.
        TextView txtView = (TextView) vItems[position].findViewById(R.id.i_list_text);
        return txtView.getText().toString();
    }

    /**
     * 获得指定数据项
     * @param position 数据项号
     * @return 指定的数据项
     */
    public View getItem(int position) {
        return vItems[position];
    }

    /**
     * 获得指定数据项 Id
     * @param position 数据项号
     * @return 指定的数据项 Id
     */
    public long getItemId(int position) {
        return position;
    }

    /** 获得当前焦点项位置 */
    public int getFocusItemPosition() {
        return mSelPosition;
    }

    /**
     * 设置当前焦点项位置
     * @param position 当前焦点项位置
     */
    public void setFocus(int position) {
        // The previous row is reset before the new one is marked, so at most one row shows the
        // focus style.
        if (mSelPosition != DEFAULT_VALUE) {
            TextView txtView = (TextView) vItems[mSelPosition].findViewById(R.id.i_list_text);
            txtView.setTextColor(mFontColor);
            ImageView imgSelector = (ImageView) vItems[mSelPosition].findViewById(R.id.i_list_selector);
            imgSelector.setVisibility(View.GONE);
        }
        mSelPosition = position;
        // position must be a valid index: -1 or an out-of-range value throws
        // ArrayIndexOutOfBoundsException, so focus cannot be cleared through this method.
        TextView txtView = (TextView) vItems[position].findViewById(R.id.i_list_text);
        txtView.setTextColor(mFontFocusColor);
        ImageView imgSelector = (ImageView) vItems[position].findViewById(R.id.i_list_selector);
        imgSelector.setVisibility(View.VISIBLE);
    }

    /**
     * 获取列表项的视图
     * @param position 列表项号码
     * @param convertView 未使用
     * @param parent 未使用
     * @return 列表项的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because each position already owns its prebuilt view.
        return vItems[position];
    }
}

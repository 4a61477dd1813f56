/*
 * An option row built from an inflated layout with a main label, a sub label, an optional icon, an
 * info text and a check mark whose visibility marks the selected state. init() inflates the
 * layout, caches the child views and applies any XML attributes through the setters below. check()
 * and deCheck() show or hide the check mark. Focus changes switch both labels between green and
 * their normal colours. Setting info text also clears the check mark.
 */
package com.tencent.qqmusiccar.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.utils.LayoutInflaterUtil;

public class OptionRadioButton extends FrameLayout {

    private TextView mContentText;
    private TextView mInfoTex;
    private TextView mSubText;
    private ImageView mLabelIcon;
    private ImageView mRadioView;

    public OptionRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public OptionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OptionRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In a layout editor preview nothing is inflated and every child field stays null.
        if(isInEditMode()) return;
        // The cast requires the layout root to be a RelativeLayout; it is added with match-parent
        // FrameLayout params so the row fills this view.
        View view = (RelativeLayout) LayoutInflaterUtil.getInflater(context)
                                                       .inflate(R.layout.layout_option_radio_button, this, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mContentText = view.findViewById(R.id.text_option);
        mSubText = view.findViewById(R.id.subtext_option);
        mLabelIcon = view.findViewById(R.id.icon_label);
        mRadioView = view.findViewById(R.id.radio_option);
        mInfoTex = view.findViewById(R.id.info_option);

        addView(view, lp);

        if (attrs != null) {
            // Values are read by position in the ListViewSimpleItem styleable rather than by named
            // constant.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListViewSimpleItem);

            // -1 is the default when no icon attribute is given, so the icon is shown only for a
            // real resource id.
            int labelIconId = a.getResourceId(4, -1);
            String contentText = a.getString(0);
            String subText = a.getString(6);
            String infoText = a.getString(3);

            if(labelIconId >= 0){
                setOptionIconThenShow(labelIconId);
            }
            // Empty or missing info text leaves the info view and check mark untouched; non-empty
            // text shows it and hides the check mark via deCheck().
            if(!TextUtils.isEmpty(infoText)){
                setInfoTextThenShow(infoText);
            }
            // Content and sub text are always set and made visible, even when their attributes are
            // absent and the text is null.
            setContentTextThenShow(contentText);
            setSubTextThenShow(subText);

            // Must come after every read above, since the TypedArray is handed back to the
            // framework.
            a.recycle();
        }
    }

    private void setOptionIconThenShow(int resId){
        mLabelIcon.setImageResource(resId);
        mLabelIcon.setVisibility(VISIBLE);
    }

    public void check(){
        mRadioView.setVisibility(VISIBLE);
    }

    public void deCheck(){
        mRadioView.setVisibility(GONE);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // A focused row paints both labels green; losing focus restores white for the main label
        // and the sub-text colour for the sub label.
        if(gainFocus){
            mContentText.setTextColor(getResources().getColor(R.color.tv_default_green));
            mSubText.setTextColor(getResources().getColor(R.color.tv_default_green));
        }else{
            mContentText.setTextColor(getResources().getColor(R.color.white));
            mSubText.setTextColor(getResources().getColor(R.color.tv_subtext_color));
        }
    }

    public void setContentTextThenShow(String text){
        mContentText.setText(text);
        mContentText.setVisibility(VISIBLE);
    }

    public void setSubTextThenShow(String text){
        mSubText.setText(text);
        mSubText.setVisibility(VISIBLE);
    }

    /**
     * Also calls deCheck(), so a row given info text shows as unchecked until check() is called
     * again.
     */
    public void setInfoTextThenShow(String text){
        mInfoTex.setText(text);
        mInfoTex.setVisibility(VISIBLE);
        deCheck();
    }
}

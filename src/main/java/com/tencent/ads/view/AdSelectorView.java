/*
 * Builds an ad-picker overlay with a caption on top and one tappable card per ad item in a single
 * row below it. Each card shows the item's thumbnail, a play icon over it and the item's selector
 * text. All sizes live in shared fields that updateUIParams recomputes from the current
 * orientation's screen width and the item count. The card constructor and both refresh methods
 * read those fields, so the fields must be updated first. setAdItems replaces the cards,
 * onOrientationChanged resizes existing views in place, and a tap reports the card's index to the
 * registered listener.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

import java.util.ArrayList;

class AdSelectorView extends RelativeLayout {
    private static final String TAG = "ADSELECTOR";

    // 以下尺寸按参考屏宽(竖屏1080 / 横屏1920)给出,使用时按实际屏宽等比换算
    private static final int CAPTION_TOP_MARGIN_PORT = 98;
    private static final int CAPTION_TOP_MARGIN_LAND = 160;
    private static final int CAPTION_BOTTOM_MARGIN_PORT = 39;
    private static final int CAPTION_BOTTOM_MARGIN_LAND = 108;
    private static final int AD_OPTION_WIDTH_PORT = 338;
    private static final int AD_OPTION_HEIGHT_PORT = 262;
    private static final int AD_OPTION_WIDTH_LAND = 600;
    private static final int AD_OPTION_HEIGHT_LAND = 410;
    private static final int AD_OPTION_IMAGE_WIDTH_PORT = 338;
    private static final int AD_OPTION_IMAGE_HEIGHT_PORT = 190;
    private static final int AD_OPTION_IMAGE_WIDTH_LAND = 600;
    private static final int AD_OPTION_IMAGE_HEIGHT_LAND = 338;
    private static final int AD_OPTION_SIDE_MARGIN_PORT = 8;
    private static final int AD_OPTION_SIDE_MARGIN_LAND = 13;
    private static final int AD_PLAY_TOP_MARGIN_PORT = 55;
    private static final int AD_PLAY_TOP_MARGIN_LAND = 140;
    private static final int AD_PLAY_SIZE_PORT = 108;
    private static final int AD_PLAY_SIZE_LAND = 108;
    private static final int AD_OPTION_TEXT_LEFT_MARGIN_PORT = 12;
    private static final int AD_OPTION_TEXT_LEFT_MARGIN_LAND = 12;
    private static final int AD_OPTION_TEXT_FONT_SIZE_DP_PORT = 12;
    private static final int AD_OPTION_TEXT_FONT_SIZE_DP_LAND = 12;

    /**
     * Reference widths for the values above; in portrait at a real width of 720 px, the card width
     * becomes 338 * 720 / 1080 = 225 px.
     */
    private static final int WIDTH_NORMALIZER_PORT = 1080;
    private static final int WIDTH_NORMALIZER_LAND = 1920;

    private static final int MAGNIFY_THRESHOLD = 2;// 当选项数小于等于2时需要放大
    /**
     * updateUIParams applies this to card sizes, icon, margins and font, but not to caption
     * margins; since the fields are ints the results truncate, e.g. 225 * 1.2 = 270 and a 12 dp
     * font becomes 14.
     */
    private static final double MAGNIFY_RATIO = 1.2;

    private static final int AD_OPTION_BACKGROUND_COLOR = 0xFFF3F4F4;

    private static final int AD_OPTION_TEXT_COLOR = 0xFF000000;
    private static final int CAPTION_TEXT_COLOR = 0xFFFFFFFF;

    private static final String ADSELECTOR_CAPTION = "选择喜欢的广告播放吧";

    /**
     * View ids used by RelativeLayout rules: card i gets 90000 + i so it can sit RIGHT_OF card i -
     * 1. Every card gives its image the same id, which works because each card resolves rules only
     * among its own children.
     */
    private static final int CAPTION_TEXTVIEW_ID = 80000;
    private static final int AD_OPTION_IMAGE_ID = 100000;
    private static final int AD_OPTION_LAYOUT_ID_BASE = 90000;

    /**
     * Receives the zero-based position of the tapped card, which matches its position in the array
     * passed to setAdItems.
     */
    interface AdSelectorListener {
        void onAdOptionClicked(int index);
    }

    /**
     * Cards currently attached, in index order; refresh walks it to resize them and
     * removeAllAdOptions uses it to detach them.
     */
    private final ArrayList<AdOptionView> mAdOptionList = new ArrayList<AdOptionView>();
    private AdSelectorListener mListener = null;
    private TextView mCaptionTextView;

    /**
     * Layout sizes in pixels (the font in dp), rewritten together by updateUIParams and read
     * whenever views are built or refreshed.
     */
    private int displayWidth;
    private int captionTopMargin;
    private int captionBottomMargin;
    private int adOptionWidth;
    private int adOptionHeight;
    private int adOptionImageWidth;
    private int adOptionImageHeight;
    private int adOptionSideMargin;
    private int adPlayTopMargin;
    private int adPlaySize;
    private int adOptionTextLeftMargin;
    private int adOptionFontSizeDp;
    /**
     * Only stored and returned here; nothing in this class uses it for timing.
     */
    private int durationMillis;

    private int curOrientation;

    /**
     * updateUIParams must run before createCaption, which reads the caption margins; the selector
     * holds no cards until setAdItems is called.
     */
    AdSelectorView(Context context, int orientation) {
        super(context);
        curOrientation = orientation;
        updateUIParams(curOrientation, false);
        createCaption();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Adds one card per item, left to right, below the caption. An empty array adds no cards,
     * while a null array or a null item throws. Sizes are recomputed first because the card
     * constructor reads them, and they are magnified when there are one or two items.
     */
    private void createAdOptions(AdItem[] adItems) {
        // Clears leftovers so cards never stack up; when called through setAdItems the list is
        // already empty here.
        if (mAdOptionList.size() != 0) {
            SLog.w(TAG, "Ad options already exist!");
            removeAllAdOptions();
        }
        boolean magnify = adItems.length <= MAGNIFY_THRESHOLD;
        updateUIParams(curOrientation, magnify);

        // 所有option共享一个play图标
        Bitmap playBitmap = AdUtils.getAssetBitmap(getContext(), "images/ad_play.png");
        final int size = adItems.length;
        ArrayList<AdOptionView> newList = new ArrayList<AdOptionView>(size);
        for (int i = 0; i < size; ++i) {
            final AdItem adItem = adItems[i];
            Bitmap imageBitmap = adItem.getThumbnail();
            String text = adItem.getSelectorText();
            AdOptionView option = new AdOptionView(getContext(), imageBitmap, text, playBitmap);
            // With ids 90000, 90001 and so on, each card anchors to the one before it; card 0 has
            // no RIGHT_OF rule and sits at the left edge.
            option.setId(AD_OPTION_LAYOUT_ID_BASE + i);
            option.setBackgroundColor(AD_OPTION_BACKGROUND_COLOR);
            LayoutParams lp = new LayoutParams(adOptionWidth, adOptionHeight);
            lp.leftMargin = lp.rightMargin = adOptionSideMargin;
            lp.addRule(RelativeLayout.BELOW, CAPTION_TEXTVIEW_ID);
            if (i >= 1) {
                lp.addRule(RelativeLayout.RIGHT_OF, AD_OPTION_LAYOUT_ID_BASE + i - 1);
            }
            // The index is fixed now, but the listener itself is looked up at click time.
            option.setOnClickListener(new AdOptionOnClickListener(i));
            addView(option, lp);
            newList.add(option);
        }

        // 将新建的AdOptionView加入mAdOptionList
        mAdOptionList.addAll(newList);
    }

    private void createCaption() {
        TextView captionTextView = new TextView(getContext());
        captionTextView.setId(CAPTION_TEXTVIEW_ID);
        captionTextView.setText(ADSELECTOR_CAPTION);
        captionTextView.setTextColor(CAPTION_TEXT_COLOR);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = captionTopMargin;
        lp.bottomMargin = captionBottomMargin;
        addView(captionTextView, lp);
        mCaptionTextView = captionTextView;
    }

    int getDuration() {
        return durationMillis;
    }

    /**
     * Scales a reference pixel value to the real width, multiplying before the integer division to
     * keep precision: 600 * 1280 / 1920 = 400.
     */
    private int normalizeDimensionWidth(int dimension, int realWidth, int normalizeWidth) {
        return dimension * realWidth / normalizeWidth;
    }

    /**
     * Pushes the current size fields into the existing LayoutParams objects in place instead of
     * rebuilding views, then requests a new layout. Card order and content stay as they are.
     */
    private void refresh() {
        LayoutParams lp = (LayoutParams) mCaptionTextView.getLayoutParams();
        lp.topMargin = captionTopMargin;
        lp.bottomMargin = captionBottomMargin;
        for (int i = 0; i < mAdOptionList.size(); ++i) {
            LayoutParams optionLayoutParams = (LayoutParams) mAdOptionList.get(i).getLayoutParams();
            optionLayoutParams.width = adOptionWidth;
            optionLayoutParams.height = adOptionHeight;
            optionLayoutParams.leftMargin = optionLayoutParams.rightMargin = adOptionSideMargin;
            mAdOptionList.get(i).refresh();
        }
        requestLayout();
    }

    private void removeAllAdOptions() {
        // 所有上个广告的AdOptionView从容器中移除
        for (int i = 0; i < mAdOptionList.size(); ++i) {
            removeView(mAdOptionList.get(i));
        }
        // 清空mAdOptionList
        mAdOptionList.clear();
    }

    /**
     * Magnify is chosen from the existing card count, as in createAdOptions. With no cards yet, a
     * count of 0 also counts as magnified; this affects only the fields until the next setAdItems
     * recomputes them.
     */
    void onOrientationChanged(int newOrientation) {
        curOrientation = newOrientation;
        updateUIParams(newOrientation, mAdOptionList.size() <= MAGNIFY_THRESHOLD);
        refresh();
    }

    /**
     * Defers the change through the view's message queue, so it may be called off the UI thread;
     * the visibility takes effect on a later main-loop pass.
     */
    void postSetVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                AdSelectorView.this.setVisibility(visibility);
            }
        });
    }

    /**
     * Replaces any previous cards with new ones built from adItems.
     */
    void setAdItems(AdItem[] adItems) {
        removeAllAdOptions();
        createAdOptions(adItems);
    }

    void setAdSelectorListener(AdSelectorListener listener) {
        mListener = listener;
    }

    void setCaption(String caption) {
        mCaptionTextView.setText(caption);
    }

    void setDuration(int duration) {
        durationMillis = duration;
    }

    /**
     * Landscape divides the landscape screen width by 1920; any other orientation value falls
     * through to portrait, divided by 1080. The font size is a fixed dp value and is not scaled by
     * width.
     */
    private void updateUIParams(int orientation, boolean magnify) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayWidth = AdUtils.landscapeScreenWidth;
            captionTopMargin = normalizeDimensionWidth(CAPTION_TOP_MARGIN_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            captionBottomMargin = normalizeDimensionWidth(CAPTION_BOTTOM_MARGIN_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionWidth = normalizeDimensionWidth(AD_OPTION_WIDTH_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionHeight = normalizeDimensionWidth(AD_OPTION_HEIGHT_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionImageWidth = normalizeDimensionWidth(AD_OPTION_IMAGE_WIDTH_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionImageHeight = normalizeDimensionWidth(AD_OPTION_IMAGE_HEIGHT_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionSideMargin = normalizeDimensionWidth(AD_OPTION_SIDE_MARGIN_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adPlayTopMargin = normalizeDimensionWidth(AD_PLAY_TOP_MARGIN_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adPlaySize = normalizeDimensionWidth(AD_PLAY_SIZE_LAND, displayWidth,
                    WIDTH_NORMALIZER_LAND);
            adOptionTextLeftMargin = normalizeDimensionWidth(AD_OPTION_TEXT_LEFT_MARGIN_LAND,
                    displayWidth, WIDTH_NORMALIZER_LAND);
            adOptionFontSizeDp = AD_OPTION_TEXT_FONT_SIZE_DP_LAND;
        } else {
            displayWidth = AdUtils.portraitScreenWidth;
            captionTopMargin = normalizeDimensionWidth(CAPTION_TOP_MARGIN_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            captionBottomMargin = normalizeDimensionWidth(CAPTION_BOTTOM_MARGIN_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionWidth = normalizeDimensionWidth(AD_OPTION_WIDTH_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionHeight = normalizeDimensionWidth(AD_OPTION_HEIGHT_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionImageWidth = normalizeDimensionWidth(AD_OPTION_IMAGE_WIDTH_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionImageHeight = normalizeDimensionWidth(AD_OPTION_IMAGE_HEIGHT_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionSideMargin = normalizeDimensionWidth(AD_OPTION_SIDE_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adPlayTopMargin = normalizeDimensionWidth(AD_PLAY_TOP_MARGIN_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adPlaySize = normalizeDimensionWidth(AD_PLAY_SIZE_PORT, displayWidth,
                    WIDTH_NORMALIZER_PORT);
            adOptionTextLeftMargin = normalizeDimensionWidth(AD_OPTION_TEXT_LEFT_MARGIN_PORT,
                    displayWidth, WIDTH_NORMALIZER_PORT);
            adOptionFontSizeDp = AD_OPTION_TEXT_FONT_SIZE_DP_PORT;
        }
        // Compound assignment casts back to int, so each result is truncated; e.g. a 190 px image
        // height becomes 228.
        if (magnify) {
            adOptionWidth *= MAGNIFY_RATIO;
            adOptionHeight *= MAGNIFY_RATIO;
            adOptionImageWidth *= MAGNIFY_RATIO;
            adOptionImageHeight *= MAGNIFY_RATIO;
            adOptionSideMargin *= MAGNIFY_RATIO;
            adPlayTopMargin *= MAGNIFY_RATIO;
            adPlaySize *= MAGNIFY_RATIO;
            adOptionTextLeftMargin *= MAGNIFY_RATIO;
            adOptionFontSizeDp *= MAGNIFY_RATIO;
        }
    }

    /**
     * Ties a card's click to its position.
     */
    class AdOptionOnClickListener implements View.OnClickListener {
        private final int optionIndex;

        public AdOptionOnClickListener(int optionIndex) {
            this.optionIndex = optionIndex;
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (mListener != null) {
                mListener.onAdOptionClicked(optionIndex);
            }
        }
    }

    /**
     * One card, with the image at top-left, a text strip below it and the play icon centered near
     * the top over the image. Its sizes come from the enclosing selector's fields at construction
     * time.
     */
    class AdOptionView extends RelativeLayout {
        private final ImageView adOptionImageView;
        private final TextView adOptionTextView;
        private final ImageView adOptionPlayView;
        private final LayoutParams lpAdOptionImage;
        private final LayoutParams lpAdOptionText;
        private final LayoutParams lpAdOptionPlay;

        AdOptionView(Context context, Bitmap adIconImage, String caption, Bitmap playBitmap) {
            super(context);
            adOptionImageView = new ImageView(getContext());
            adOptionImageView.setId(AD_OPTION_IMAGE_ID);
            adOptionImageView.setImageBitmap(adIconImage);
            adOptionImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY above stretches the thumbnail to exactly this size, whatever its aspect
            // ratio.
            lpAdOptionImage = new LayoutParams(adOptionImageWidth, adOptionImageHeight);
            lpAdOptionImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpAdOptionImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(adOptionImageView, lpAdOptionImage);

            adOptionTextView = new TextView(getContext());
            adOptionTextView.setText(caption);
            adOptionTextView.setTextColor(AD_OPTION_TEXT_COLOR);
            adOptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adOptionFontSizeDp);
            adOptionTextView.setGravity(Gravity.CENTER_VERTICAL);
            // Anchored below the image and to the bottom, left and right edges, so the text fills
            // the remaining strip. In the portrait reference that strip is 262 - 190 = 72 px, and
            // CENTER_VERTICAL centers the line within it.
            lpAdOptionText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpAdOptionText.leftMargin = adOptionTextLeftMargin;
            lpAdOptionText.addRule(RelativeLayout.BELOW, AD_OPTION_IMAGE_ID);
            lpAdOptionText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpAdOptionText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpAdOptionText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(adOptionTextView, lpAdOptionText);

            adOptionPlayView = new ImageView(getContext());
            adOptionPlayView.setImageBitmap(playBitmap);
            adOptionPlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            // In the portrait reference, a top margin of 55 plus a size of 108 ends at 163, inside
            // the 190 px image, so the icon overlays the thumbnail.
            lpAdOptionPlay = new LayoutParams(adPlaySize, adPlaySize);
            lpAdOptionPlay.topMargin = adPlayTopMargin;
            lpAdOptionPlay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpAdOptionPlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(adOptionPlayView, lpAdOptionPlay);
        }

        /**
         * Updates the children's existing params objects from the selector's current fields; the
         * selector's refresh calls this and then requests layout.
         */
        void refresh() {
            lpAdOptionImage.width = adOptionImageWidth;
            lpAdOptionImage.height = adOptionImageHeight;
            adOptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adOptionFontSizeDp);
            lpAdOptionText.leftMargin = adOptionTextLeftMargin;
            lpAdOptionPlay.width = lpAdOptionPlay.height = adPlaySize;
            lpAdOptionPlay.topMargin = adPlayTopMargin;
        }
    }

}

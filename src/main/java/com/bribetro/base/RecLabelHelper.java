/*
 * Tracks recommendation labels for lyric text: a shared list, two chosen labels, and the steps
 * that mark them in a sentence and place images over it. generateTextBySplit clears recLabelMap,
 * inserts params.normalSuffix around each chosen label's name in the text and stores the labels
 * under keys 1 and 2. generateImageByTraverse then reads that map, finds each label in the
 * sentence text and appends an ImageUI20 per found label, plus an arrow image for labels with a
 * schema. containsLabelText and isValidLabel check names; clear resets the list and both chosen
 * labels together.
 */
package com.bribetro.base;

import android.util.Log;
import android.view.Gravity;

import com.bribetro.R;
import com.bribetro.common.Util4Common;
import com.bribetro.ui.base.ImageUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class RecLabelHelper {

    /**
     * clear empties this list while holding its lock; containsLabelText iterates over a copy
     * instead of the live list.
     */
    public final ArrayList<RecLabel> labels = new ArrayList<>();

    /**
     * Stored under key 1 by generateTextBySplit when isValidLabel accepts it.
     */
    public RecLabel firstLabel = null;

    /**
     * Stored under key 2 when firstLabel was valid, otherwise under key 1.
     */
    public RecLabel secondLabel = null;

    private static class InstanceHolder {
        private static final RecLabelHelper instance = new RecLabelHelper();
    }

    public static RecLabelHelper getInstance() {
        // hot-patch hook: a patched implementation may take over this call
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[592] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 71944);
            if (result.isSupported) {
                return (RecLabelHelper) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    private RecLabelHelper() {

    }

    public boolean isValidLabel(RecLabel label) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[595] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(label, this, 71966);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A label counts only with a non-null, non-empty name, because every search and insertion
        // uses the name as the text to find.
        return label != null && label.name != null && label.name.length() > 0;
    }

    public void clear() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[594] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 71954).isSupported) {
            return;
        }
        // The three resets happen under one lock, so code that also locks on labels never sees
        // them half done.
        synchronized (labels) {
            labels.clear();
            firstLabel = null;
            secondLabel = null;
        }
    }

    public void generateImageByTraverse(String sentenceText, LyricGenerateUIParams params, int normalSuffixLength, ArrayList<ImageUI20> mImageList, ConcurrentHashMap<Integer, RecLabel> recLabelMap) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[599] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sentenceText, params, normalSuffixLength, mImageList, recLabelMap}, this, 71995).isSupported) {
            return;
        }
        // When a label has an image file, generateTextBySplit put this suffix directly before its
        // name, so the search string below must start with it to match.
        String suffix = params.normalSuffix;
        // becomes true once a label image has been placed
        boolean isOnce = false;
        try {
            if (!Util4Common.isBlank(sentenceText)) {
                int size = recLabelMap.size();
                // At most two labels, and no more than the map holds; keys normalSuffixLength+1
                // and +2 are probed, so normalSuffixLength 0 reads keys 1 and 2 as written by
                // generateTextBySplit, and an absent key is skipped.
                for (int i = 0; i < 2 && i < size; i++) {
                    RecLabel recLabel = recLabelMap.get(normalSuffixLength + 1 + i);
                    if (recLabel == null) {
                        continue;
                    }
                    // Width of one space in the normal paint; image positions are pulled left by
                    // fractions of it.
                    float blankWidth = params.normalPaint.measureText(" ");
                    StringBuilder searchText = new StringBuilder(recLabel.name);
                    if (Util4Common.fileExists(recLabel.imageFilePath) && suffix != null) {
                        searchText.insert(0, suffix);
                    }
                    // Only the first occurrence is used; if the search text is absent, nothing is
                    // added and isOnce stays as it was.
                    int searchIndex = sentenceText.indexOf(searchText.toString());
                    if (searchIndex >= 0) {
                        String beforeText = sentenceText.substring(0, searchIndex);
                        // Both values are horizontal positions of the label start, one measured
                        // with the normal paint and one with the highlight paint, each counted
                        // from horizontalPadding for left-aligned text.
                        int beforeWidth = (int) (params.horizontalPadding + params.normalPaint.measureText(beforeText));
                        int hasByteBeforeWidth = (int) (params.horizontalPadding + params.highLightPaint.measureText(beforeText));
                        int x;
                        int y;
                        // The first placed label moves back one space width, later ones two; e.g.
                        // beforeWidth 120 and blankWidth 8 give 112 for the first label and 104
                        // after.
                        if (!isOnce) {
                            x = (int) (beforeWidth - blankWidth);
                            y = (int) (hasByteBeforeWidth - blankWidth);
                        } else {
                            x = (int) (beforeWidth - 2 * blankWidth);
                            y = (int) (hasByteBeforeWidth - 2 * blankWidth);
                        }
                        int gravity = params.gravity;
                        // Centered and right-aligned text replace the left-aligned values
                        // outright, without the space shift: center starts at (width minus full
                        // text width)/2, right at width minus padding minus full text width, then
                        // the prefix width is added; e.g. width 1000, text 600 and prefix 100 give
                        // a centered x of 300.
                        if (gravity == Gravity.CENTER) {
                            float textNormalWidth = params.normalPaint.measureText(sentenceText);
                            x = (int) ((params.width - textNormalWidth) / 2 + params.normalPaint.measureText(beforeText));
                            float textHighWidth = params.highLightPaint.measureText(sentenceText);
                            y = (int) ((params.width - textHighWidth) / 2 + params.highLightPaint.measureText(beforeText));
                        } else if (gravity == Gravity.RIGHT) {
                            float textNormalWidth = params.normalPaint.measureText(sentenceText);
                            x = (int) (params.width - params.horizontalPadding - textNormalWidth + params.normalPaint.measureText(beforeText));
                            float textHighWidth = params.highLightPaint.measureText(sentenceText);
                            y = (int) (params.width - params.horizontalPadding - textHighWidth + params.highLightPaint.measureText(beforeText));
                        }
                        // The box is 1.25 times the text size, one side from each paint's size;
                        // e.g. normalTextSize 40 gives w 50.
                        int w = (int) (params.normalTextSize * 1.25f);
                        int h = (int) (params.highlightTextSize * 1.25f);

                        // Covers the name plus one text size each for the image and the arrow;
                        // e.g. a name 80 wide with size 40 and both present gives 160.
                        int displayTextWidth = (int) params.normalPaint.measureText(recLabel.name);
                        if (Util4Common.fileExists(recLabel.imageFilePath)) {
                            displayTextWidth += params.normalTextSize;  // get emoji width
                        }
                        if (recLabel.hasSchema()) {
                            displayTextWidth += params.normalTextSize;  // get arrow width
                        }

                        ImageUI20 imageUI20 = new ImageUI20(params.context, x, y, w, h, displayTextWidth, 0);
                        imageUI20.setRecLabel(recLabel);
                        mImageList.add(imageUI20);
                        if (recLabel.hasSchema()) {
                            // add arrow right here
                            String beforeTextWithLabel = sentenceText.substring(0, searchIndex + searchText.length());
                            x = (int) (params.horizontalPadding + params.normalPaint.measureText(beforeTextWithLabel));
                            y = (int) (params.horizontalPadding + params.highLightPaint.measureText(beforeTextWithLabel));
                            if (gravity == Gravity.CENTER) {
                                float textNormalWidth = params.normalPaint.measureText(sentenceText);
                                x = (int) ((params.width - textNormalWidth) / 2 + params.normalPaint.measureText(beforeTextWithLabel));
                                float textHighWidth = params.highLightPaint.measureText(sentenceText);
                                y = (int) ((params.width - textHighWidth) / 2 + params.highLightPaint.measureText(beforeTextWithLabel));
                            } else if (gravity == Gravity.RIGHT) {
                                float textNormalWidth = params.normalPaint.measureText(sentenceText);
                                x = (int) (params.width - params.horizontalPadding - textNormalWidth + params.normalPaint.measureText(beforeTextWithLabel));
                                float textHighWidth = params.highLightPaint.measureText(sentenceText);
                                y = (int) (params.width - params.horizontalPadding - textHighWidth + params.highLightPaint.measureText(beforeTextWithLabel));
                            }
                            // The arrow moves left by two thirds of a space for the first label
                            // and a full space later; e.g. blankWidth 9 gives 6, then 9.
                            x = (int) (x - (!isOnce ? (2 * blankWidth / 3) : blankWidth));
                            y = (int) (y - (!isOnce ? (2 * blankWidth / 3) : blankWidth));
                            w = (int) (params.normalTextSize * 0.95f);
                            h = (int) (params.highlightTextSize * 0.95f);
                            // The arrow uses a drawable resource and zero text width, and
                            // createImage is called on it here, while the label image only
                            // receives its RecLabel.
                            ImageUI20 arrowImageUI20 = new ImageUI20(params.context, x, y, w, h, 0, R.drawable.ic_arrow_right_white);
                            arrowImageUI20.createImage();
                            mImageList.add(arrowImageUI20);
                        }
                        // Set only after a label was found, so if the first label is missing the
                        // next one still gets the first-label offsets.
                        isOnce = true;
                    }
                }
            }
        } catch (Exception e) {
            // A failure such as a null recLabelMap is logged, and any images already appended stay
            // in mImageList.
            Log.e("RecLabelHelper", "[generateImageByTraverse] error: ", e);
        }
    }

    public String generateTextBySplit(LyricGenerateUIParams params, String text, ConcurrentHashMap<Integer, RecLabel> recLabelMap) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[595] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{params, text, recLabelMap}, this, 71967);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Cleared first so labels from an earlier call never remain, even when neither chosen
        // label is valid now.
        recLabelMap.clear();
        StringBuilder sb = new StringBuilder(text);
        String suffix = params.normalSuffix;
        int index = 0;
        try {
            RecLabel preLabel = getInstance().firstLabel;
            if (getInstance().isValidLabel(preLabel)) {
                if (Util4Common.fileExists(preLabel.imageFilePath)) {
                    // If the name is not in the text, indexOf gives -1 and insert throws, so the
                    // catch returns the original text.
                    sb.insert(sb.indexOf(preLabel.name), suffix);
                }
                recLabelMap.put(1, preLabel);
                if (preLabel.hasSchema()) {
                    // Searched again because the first insert moved the name; a second suffix goes
                    // right after it, e.g. "abcXYZ" with suffix "#" and label "XYZ" having image
                    // and schema becomes "abc#XYZ#".
                    int preNameIndex = sb.indexOf(preLabel.name);
                    if (preNameIndex >= 0) {
                        sb.insert(preNameIndex + preLabel.name.length(), suffix);
                    }
                }
                // Counts the valid first label so the second one takes the next key.
                index += 1;
            }
            RecLabel sufLabel = getInstance().secondLabel;
            if (getInstance().isValidLabel(sufLabel)) {
                if (Util4Common.fileExists(sufLabel.imageFilePath)) {
                    // indexOf finds the first occurrence in the already modified text; if it is
                    // absent the catch returns the original text, though key 1 may already be in
                    // the map.
                    sb.insert(sb.indexOf(sufLabel.name), suffix);
                }
                recLabelMap.put(1 + index, sufLabel);
                if (sufLabel.hasSchema()) {
                    int sufNameIndex = sb.indexOf(sufLabel.name);
                    if (sufNameIndex >= 0) {
                        sb.insert(sufNameIndex + sufLabel.name.length(), suffix);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("RecLabelHelper", "[generateTextBySplit] error: ", e);
            return text;
        }
        return sb.toString();
    }

    public boolean isSpecialSentence(Sentence sentence) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[594] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sentence, this, 71955);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a non-null sentence whose order field equals 2 counts.
        return sentence != null && sentence.order == 2;
    }

    public boolean containsLabelText(String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[594] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 71956);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty list or a null or empty text gives false without copying; otherwise the first
        // valid label whose name appears anywhere in the text gives true.
        if (!labels.isEmpty() && text != null && !text.isEmpty()) {
            ArrayList<RecLabel> copy = new ArrayList<>(labels);
            Iterator<RecLabel> iterator = copy.iterator();
            while (iterator.hasNext()) {
                RecLabel label = iterator.next();
                if (isValidLabel(label) && text.contains(label.name)) {
                    return true;
                }
            }
        }
        return false;
    }

}

/*
 * Base for cached bitmap effects. Each subclass fixes a type code in its constructor and supplies
 * doEffect and an optional parameter string, and getOptionType folds the code and the string into
 * one key. Callers run the effect through doEffectOption, which turns a thrown failure into a null
 * result.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;

/**
 * 为位图提供特效，之后用于cache
 */
public abstract class BaseBitmapOption {

    /**
     * Serves as the log tag and, with mType appended, as the report key, e.g.
     * "BaseBitmapOption70".
     */
    private static final String TAG = "BaseBitmapOption";
    /**
     * 圆形A特效
     */
    protected static final int TYPE_CIRCLE_A = 10;
    /**
     * 圆形B特效，有边框
     */
    protected static final int TYPE_CIRCLE_B = 20;
    /**
     * 基因圆形特效
     */
    protected static final int TYPE_GENE_A = 30;
    /**
     * 矩形处理方式，中间剪切
     */
    protected static final int TYPE_SQUARE_A = 50;
    /**
     * 矩形处理方式，中间剪切,找中点,最小边区域截取，大于边元素首尾相连
     */
    protected static final int TYPE_CUT_CENTER_SCALE = 51;
    /**
     * 背景盒式模糊
     */
    protected static final int TYPE_BG_BOX_BLUR = 52;
    /**
     * 矩形处理方式，指定区域截取，剪切图像后运用盒式模糊
     */
    protected static final int TYPE_BOUND_BLUR = 53;
    /**
     * 矩形处理方式，指定区域截取，剪切图像后运用高斯模糊
     */
    protected static final int TYPE_GAUSSION_BLUR = 54;
    /**
     * 圆形裁切缩放处理
     */
    protected static final int TYPE_CIRCLE_SCALE = 55;
    /**
     * 矩形中点截取，缩放
     */
    protected static final int TYPE_SQUARE_SCALE = 56;


    /**
     * 专辑大图处理，按指定宽高比调整
     */
    protected static final int TYPE_ALBUM_A = 70;

    /**
     * BillAlbum bg blur
     */
    protected static final int TYPE_BILLALBUM_A = 80;

    /**
     * BillAlbum center album
     */
    protected static final int TYPE_BILLALBUM_B = 81;

    /**
     * 基因背景模糊
     */
    protected static final int TYPE_GENE_BG_BLUR = 90;

    /**
     * Several subclasses pass the same code, so only the parameter string can separate their keys.
     */
    private final int mType;

    public BaseBitmapOption(int optionType) {
        mType = optionType;
    }

    public String getOptionType() {
        String customP = getCustomParamsKey();
        if (customP == null) {
            customP = "";
        }
        // Returns the decimal string of a String hash: type 70 with "16_9" hashes "70@#16_9", and
        // a null parameter string hashes "70@#".
        return (mType + "@#" + customP).hashCode() + "";
    }

    /**
     * 可能出现OOM，需要抓取才行
     */
    public Bitmap doEffectOption(Bitmap input) {
        // OutOfMemoryError must be caught before Error because it is a subclass of Error. Only
        // that case also goes to ErrorReporter, and every caught failure ends in a null return.
        try {
            return doEffect(input);
        } catch (OutOfMemoryError e) {
            ErrorReporter.getInstance().report(TAG + mType, e);
            MLog.e(TAG, e);
        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (Error e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 返回结果必须新建一张位图；null视为没有特效同input。用户需要自己做null判断
     */
    protected abstract Bitmap doEffect(Bitmap input);

    /**
     * 拼装的key，同mType一起生成最终key；null视为没有key
     */
    protected abstract String getCustomParamsKey();

    public abstract boolean isArgb();
}

/*
 * Declares one image filter step whose imageProcess returns a FilteredImage.
 */
package com.tencent.qqmusiccommon.util.imagefilter;

/**
 * 图片过滤算法接口
 */

public interface ImageFilterInterface {


    FilteredImage imageProcess();

}

package com.bribetro.base;

import java.util.List;

/**
 * Lets a host draw the highlighted line of LineFeedAnimationLyricView itself. The lists and the
 * info objects in them are pooled and recycled right after the call, so they must not be kept.
 */
public interface LFAnimationLyricHighLightDrawCallback {

    void onDrawHighlights(List<HighLightTextInfo> textInfoList, List<HighLightScaleTextInfo> scaleTextInfoList, List<HighLightImageInfo> imageInfoList);
}

package com.tencent.qqmusiccommon.statistics;

/**
 *  对广告位的点击及广告URL的点击触发
 */
public class AdPVUVStatics extends StaticsXmlBuilder {

    /** A report of the ad given: pv 1 for a show, click 1 for a click. */
    public AdPVUVStatics(int adId, int pv, int click) {
        addValue("adid", adId);
        addValue("pv", pv);
        addValue("click", click);
    }
}

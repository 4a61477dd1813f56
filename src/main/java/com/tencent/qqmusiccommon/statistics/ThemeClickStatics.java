package com.tencent.qqmusiccommon.statistics;

/**
 * 皮肤点击统计
 */
public class ThemeClickStatics extends StaticsXmlBuilder {

    /** Reports a click on a theme as a click report (62) of the theme's statistics id. */
    public ThemeClickStatics(int statisticsId) {
        super(62);
        putInt("clickid", 0);
        putInt("clicktype", statisticsId);
        EndBuildXml();
    }
}

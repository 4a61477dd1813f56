package com.tencent.qqmusiccommon.statistics;

/**
 *  推送内容打点: an action (5: the notification was tapped) on a push of the given tips id by
 *  the user (uin, "0" when none); sent when made.
 */
public class PushStatics extends StaticsXmlBuilder {

    public PushStatics(int action, int tipsId, String uin) {
        addValue("action", action);
        addValue("tipsid", tipsId);
        addString("uin", uin);
        EndBuildXml();
    }
}

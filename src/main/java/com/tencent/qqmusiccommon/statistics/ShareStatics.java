package com.tencent.qqmusiccommon.statistics;

/**
 * One share: the song shared (0 for a web page), where it went (4 Qzone and Tencent weibo, 5 Sina
 * weibo) and what kind of thing it was; sent when made.
 */
public class ShareStatics extends StaticsXmlBuilder {

    public ShareStatics(long songId, int shareTo, int shareType) {
        addValue("songid", songId);
        addValue("shareto", shareTo);
        addValue("sharetype", shareType);
        EndBuildXml();
    }
}

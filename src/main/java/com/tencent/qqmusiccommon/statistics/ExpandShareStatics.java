package com.tencent.qqmusiccommon.statistics;

/**
 * 分享界面扩展返回: a tap on an extra share item (its key id and type, as the server listed it) for
 * a song; sent when made.
 */
public class ExpandShareStatics extends StaticsXmlBuilder {

    public ExpandShareStatics(int keyId, String type, long songId) {
        addValue("keyid", keyId);
        addString("type", type);
        addValue("songid", songId);
        EndBuildXml();
    }
}

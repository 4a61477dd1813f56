/*
 * Builds and ends a report under id 82 in one step: op_type is always 3, plus the given d1, and qq
 * added as a string through addString.
 */
package com.tencent.qqmusiccommon.statistics;

/**
 * 从PC下载的统计
 */
public class DownloadFromPCStatics extends StaticsXmlBuilder {

    private final int opTypeValue = 3;
    private final String opTypeKey = "op_type";
    private final String d1Key = "d1";
    private final String qqKey = "qq";

    /**
     * @param qq qq号
     */
    public DownloadFromPCStatics(int d1, String qq) {
        super(82);
        addValue(opTypeKey, opTypeValue);
        addString(qqKey, qq);
        addValue(d1Key, d1);
        endBuild();
    }
}

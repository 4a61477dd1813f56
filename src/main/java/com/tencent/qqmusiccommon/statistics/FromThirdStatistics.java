/*
 * Records a third-party call of type 2000011, with uin in int1, bizId in int2 and action in int3,
 * and ends the build inside the constructor.
 */
package com.tencent.qqmusiccommon.statistics;

public class FromThirdStatistics extends StaticsXmlBuilder {
    private final String int1Key;
    private final String int2Key;
    private final String int3Key;

    public FromThirdStatistics(long uin, int bizId, int action) {
        super(2000011);
        this.int1Key = "int1";
        this.int2Key = "int2";
        this.int3Key = "int3";
        putLong("int1", uin);
        putInt("int2", bizId);
        putInt("int3", action);
        endBuild();
    }
}

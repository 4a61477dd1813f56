package com.tencent.qqmusiccommon.statistics;

public class NetSpeedStatistic extends StaticsXmlBuilder {
    /**
     * Uses type 0 and adds no fields; subclasses fill in the record.
     */
    protected NetSpeedStatistic() {
        super(0);
    }
}

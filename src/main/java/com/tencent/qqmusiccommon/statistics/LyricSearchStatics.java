/*
 * Gathers one lyric search report under id 97. Each setter adds one keyed value, text or number,
 * through addValue, and only report() calls EndBuildXml. A caller therefore sets the fields it has
 * and then calls report(). Setters left uncalled add nothing, so their keys are absent rather than
 * empty. The constructor adds no fields of its own.
 */
package com.tencent.qqmusiccommon.statistics;

/**
 * 搜索歌词
 */
public class LyricSearchStatics extends StaticsXmlBuilder {
    public LyricSearchStatics() {
        super(97);
    }

    public void setTime(long value) {
        addValue("time", value);
    }

    public void setSongDesc(String value) {
        addValue("songdesc", value);
    }

    public void setSearchId(String value) {
        addValue("searchid", value);
    }

    public void setCategory(String value) {
        addValue("category", value);
    }

    public void setDeviceId(long value) {
        addValue("deviceid", value);
    }

    public void setAction(String value) {
        addValue("action", value);
    }

    public void setPosition(int value) {
        addValue("position", value);
    }

    public void setResultId(long value) {
        addValue("resultid", value);
    }

    public void setResultDesc(String value) {
        addValue("resultdesc", value);
    }

    public void setExtra(String value) {
        addValue("extra", value);
    }

    public void setTag(String value) {
        addValue("tag", value);
    }

    public void setRemark(String value) {
        addValue("remark", value);
    }

    public void setCostTime(long value) {
        addValue("costtime", value);
    }

    /** Sends the report with the values set. */
    public void report() {
        EndBuildXml();
    }
}

package com.tencent.qqmusicpad.common.autoclose;

/**
 * A settings row that shows the timed close's state (its end time, or that it was cancelled).
 */
public interface AutoTimeItem {
    void setAutoTime(String text);
}

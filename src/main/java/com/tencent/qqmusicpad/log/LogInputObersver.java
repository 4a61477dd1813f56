/*
 * Callback told a name and an on/off flag when output or printing state changes.
 */
package com.tencent.qqmusicpad.log;

public interface LogInputObersver {
    void outputStateChanged(String name, boolean on);

    void printStateChanged(String name, boolean on);
}

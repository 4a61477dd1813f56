/*
 * Single callback receiving a named on/off state change.
 */
package com.tencent.qqmusicpad.log;

public interface LogOutputObserver {
    void stateChanged(String name, boolean on);
}

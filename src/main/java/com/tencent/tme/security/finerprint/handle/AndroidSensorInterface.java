/*
 * A sensor sampler: start begins a round of readings, and getActivationCount reports how many
 * rounds were begun.
 */
package com.tencent.tme.security.finerprint.handle;

public interface AndroidSensorInterface {
    void start();

    int getActivationCount();
}

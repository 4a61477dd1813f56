package com.evsaro.util;

/**
 * Something that holds resources (a stream, a buffer) until it is released.
 */
public interface Releasable {
    void release();
}

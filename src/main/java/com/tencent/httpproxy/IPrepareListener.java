package com.tencent.httpproxy;

/**
 * Told when a play set up with prepareMP4/prepareHLS is ready.
 */
public interface IPrepareListener {
}

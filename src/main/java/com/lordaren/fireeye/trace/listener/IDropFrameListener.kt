package com.lordaren.fireeye.trace.listener

/**
 * A frame listener told only about frames whose dropped-frame count reaches the tracer's drop
 * threshold.
 */
public interface IDropFrameListener : IFrameListener

package com.tencent.base.debug;

/**
 * Stand-in for the WNS SDK's log level marker, implemented by the WNS tracers.
 */
public interface TraceLevel {
}

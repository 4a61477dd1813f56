/*
 * Declares an empty tracer interface that asks nothing of its implementers.
 */
package com.lordaren.fireeye.trace.tracer

public interface ITracer

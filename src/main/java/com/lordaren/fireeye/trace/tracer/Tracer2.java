/*
 * Declares Tracer2 as a final class that has no fields or methods.
 */
package com.lordaren.fireeye.trace.tracer;

public final class Tracer2 {
}

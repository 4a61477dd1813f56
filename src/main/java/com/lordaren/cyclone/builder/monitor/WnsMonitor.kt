/*
 * Declares a type with no members, so implementers supply no methods.
 */
package com.lordaren.cyclone.builder.monitor

interface WnsMonitor {

}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tencent.qqmusiccar.business.monitor;

public class MonitorConfig {
}

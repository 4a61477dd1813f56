/*
 * An empty singleton object that holds no constants and no state.
 */
package com.lordaren.fireeye.trace.constants

public object Constants {
}

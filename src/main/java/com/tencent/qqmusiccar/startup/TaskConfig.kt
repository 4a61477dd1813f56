/*
 * Declares an empty singleton object with no state or behaviour.
 */
package com.tencent.qqmusiccar.startup

object TaskConfig

/*
 * Declares a singleton object with no members in this package.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

object PageLaunchCodeConfig

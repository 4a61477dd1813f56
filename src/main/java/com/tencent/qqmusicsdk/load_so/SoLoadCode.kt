/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusicsdk.load_so

object SoLoadCode

/*
 * Declares a singleton object that has no members.
 */
package com.tencent.qqmusiccar.v2.db

object DBTag

/*
 * Declares a singleton object with no members and no state.
 */
package com.tencent.qqmusiccar.v3.home.recommend.util

object BlurBitmapHelper

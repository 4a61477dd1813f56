/*
 * Holds one mutable Float speed limit as a data class, with generated equality and copy.
 */
package com.tencent.qqmusic.supersound

data class LimitedSpeed(var limitedSpeed: Float)

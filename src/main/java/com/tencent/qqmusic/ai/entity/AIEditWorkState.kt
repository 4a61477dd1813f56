/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.tencent.qqmusic.ai.entity

object AIEditWorkState

/*
 * An exception type with no message or cause, so callers can tell it apart only by its class.
 */
package com.tencent.qqmusic.edgemv.player

class PlayerUnInitException : Exception()

package com.tencent.qqmusictv.player.core;

/**
 * Listener bound to Object with no methods.
 */
class LiveValue$1 implements LiveValue.IOnChangeListener<Object> {
}

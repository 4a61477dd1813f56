/*
 * Implements LiveValue's memberless change-listener interface for Object values, adding no
 * behavior.
 */
package com.tencent.qqmusictv.player.core;

class NoOpChangeListener implements LiveValue.IOnChangeListener<Object> {
}

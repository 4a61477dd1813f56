/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.tencent.qqmusictv.player.core;

public interface BaseVideoSwitch {
}

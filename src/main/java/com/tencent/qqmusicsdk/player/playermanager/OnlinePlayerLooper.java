/*
 * Declares no members; ReuseLooper and SingleUseLooper implement it as a common type.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public interface OnlinePlayerLooper {

}

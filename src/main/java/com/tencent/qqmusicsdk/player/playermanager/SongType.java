/*
 * Declares no members; it defines no constants or methods.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public interface SongType {

}

/*
 * Abstract class declaring no members, so subclasses inherit nothing here.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public abstract class PlayerManagerInterface {
}

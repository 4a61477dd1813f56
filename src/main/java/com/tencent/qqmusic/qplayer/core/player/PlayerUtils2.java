/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusic.qplayer.core.player;

public final class PlayerUtils2 {
}

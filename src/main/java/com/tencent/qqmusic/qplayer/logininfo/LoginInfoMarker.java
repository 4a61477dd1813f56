/*
 * An empty final class with no fields or methods, holding no state or behavior.
 */
package com.tencent.qqmusic.qplayer.logininfo;

public final class LoginInfoMarker {
}

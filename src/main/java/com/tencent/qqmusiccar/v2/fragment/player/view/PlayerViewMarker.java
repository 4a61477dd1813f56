/*
 * An empty final class with no fields, constructors or methods of its own.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view;

public final class PlayerViewMarker {
}

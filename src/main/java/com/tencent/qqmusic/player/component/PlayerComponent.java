/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusic.player.component;

/**
 * Java supplies a public no-argument constructor, so instances can be created.
 */
public final class PlayerComponent {
}

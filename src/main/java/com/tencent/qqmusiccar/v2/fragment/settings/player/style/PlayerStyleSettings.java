/*
 * Declares an empty final class: no fields or methods, and it cannot be subclassed.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style;

public final class PlayerStyleSettings {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview;

public final class UnusedTextureHolderB {}

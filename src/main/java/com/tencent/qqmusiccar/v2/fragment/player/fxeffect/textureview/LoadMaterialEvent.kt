/*
 * Declares LoadMaterialEvent, a class with no members or behavior.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

class LoadMaterialEvent

/*
 * Declares an IDefineMagicColor implementation that has no members or color behavior.
 */
package com.tencent.qqmusic.openapisdk.playerui.magiccolor

class DefineDarkColorfulMagicColor: IDefineMagicColor {
}

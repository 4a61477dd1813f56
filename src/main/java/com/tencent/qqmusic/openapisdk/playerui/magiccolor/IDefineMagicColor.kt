/*
 * Declares IDefineMagicColor with no members; each color class shown here implements it.
 */
package com.tencent.qqmusic.openapisdk.playerui.magiccolor

interface IDefineMagicColor {
}

/*
 * Declares MagicColorCallback as an interface with no members, so implementers need no methods.
 */
package com.tencent.qqmusictv.player.ui.magicColor

interface MagicColorCallback

/*
 * Declares a magic-color strategy type that adds nothing beyond IDefineMagicColor.
 */
package com.tencent.qqmusiccar.v2.utils

class DefineLitheColorfulMagicColor : IDefineMagicColor

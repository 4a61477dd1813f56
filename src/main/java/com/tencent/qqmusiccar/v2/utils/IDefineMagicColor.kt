package com.tencent.qqmusiccar.v2.utils

/**
 * Marker interface with no members.
 */
interface IDefineMagicColor

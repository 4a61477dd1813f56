package com.tencent.qqmusictv.player.video.player.base

/**
 * Empty base type with no members shown here.
 */
abstract class CommonPlayerOption

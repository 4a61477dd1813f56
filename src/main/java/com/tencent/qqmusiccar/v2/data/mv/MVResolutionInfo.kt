/*
 * Holds one resolution option with its display text, selection state and color.
 */
package com.tencent.qqmusiccar.v2.data.mv

data class MVResolutionInfo(
  val resolution: String,
  val resolutionReadable: String,
  val isSelected: Boolean,
  val color: Int,
)

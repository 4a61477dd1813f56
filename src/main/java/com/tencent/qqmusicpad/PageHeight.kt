package com.tencent.qqmusicpad

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A full page's height: the screen's height in the current dimensions. */
@Composable
fun pageHeight(): Dp = LocalDimens.current.screenHeight.dp

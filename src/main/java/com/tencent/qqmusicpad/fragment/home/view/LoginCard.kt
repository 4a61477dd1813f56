/*
 * Draws a fixed-height grey rounded card with a pill-shaped login button and a caption beside it,
 * followed by a shelf divider. Its only input is callback, which runs on each tap of the button.
 * The card keeps no state, so it looks the same on every recomposition.
 */
package com.tencent.qqmusicpad.fragment.home.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.shelfcard.ShelfDivider
import palette.buttonBackgroundColor
import palette.buttonTextColor

@Composable
fun LoginCard(callback: () -> Unit) {
    // Horizontal margin read from the LocalDimens composition local, so it follows whatever dimens
    // the caller provides.
    val shelfCel = LocalDimens.current.horizontalPadding
    // Order matters: the first padding is an outer margin kept outside the clip and grey fill, and
    // the second pads the content inside it; on a 1000dp slot with shelfCel 24dp the grey card is
    // 952dp wide and its content 886dp.
    Modifier
        .fillMaxWidth()
        .height(86.dp)
        .padding(horizontal = shelfCel)
        .clip(RoundedCornerShape(10.dp))
        .background(Color(0xFFF3F3F3))
        .padding(horizontal = 33.dp)
        .let {
            Row(modifier = it, verticalAlignment = Alignment.CenterVertically) {
                // CircleShape on a 30dp-tall row wider than it is tall gives rounded ends, and
                // clickable comes after clip so the press ripple stays inside that shape.
                Row(
                    modifier = Modifier
                        .height(30.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.buttonBackgroundColor)
                        .clickable {
                            callback.invoke()
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 10dp spacers pad the button, making it 50dp plus the label's width.
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_user), "", modifier = Modifier
                            .size(20.dp)
                    )
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )
                    Text("立即登录", color = MaterialTheme.colors.buttonTextColor)
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .width(10.dp)
                )
                // Caption beside the button; it has no click handler, so only the button calls
                // callback.
                Text("立即登录，获得更多精彩推荐")
            }
        }

    // ShelfDivider is emitted after the card Row, so it sits below the card in whatever layout
    // calls LoginCard.
    ShelfDivider()
}

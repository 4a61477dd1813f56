/*
 * Draws a gray counter equal to 20 minus the length of what getSongListName returns for the
 * songName state, in one of two layouts. With a blank name the counter is placed directly in the
 * caller's layout scope; otherwise a nested layout adds a close icon whose click writes an empty
 * string into songName.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.setting.ConstrainToParent

class SongListContent(val scope: ConstraintLayoutScope,val textRef: ConstrainedLayoutReference, val songName:MutableState<String>, val iconRef: ConstrainedLayoutReference) {

    @Composable
    fun composeSongListContent() {
        // The double negation means this branch runs when the name is blank; a blank result of
        // length 0 shows "20", and a 23-character result would show "-3".
        if (!getSongListName(songName).isNotBlank()) {
            Text(
                    (20 - getSongListName(songName).length).toString(),
                    modifier = with(scope) {
                        Modifier.constrainAs(
                                textRef,
                                IconRowConstraints
                        )
                    },
                    color = Color.Gray,
                    fontSize = 16.sp
            )
        } else {
            ConstraintLayout {
                Icon(
                        painter = painterResource(R.drawable.tips_icon_close),
                        contentDescription = "",
                        modifier = Modifier.clickable {
                            // Writes into the shared state object, so whoever else holds songName
                            // sees the name cleared as well.
                            songName.value = ""
                        }.size(20.dp).constrainAs(
                                iconRef,
                                ConstrainToParent
                        )
                )
                Text(
                        (20 - getSongListName(songName).length).toString(),
                        color = Color.Gray,
                        fontSize = 16.sp,
                        modifier = Modifier.constrainAs(
                                textRef,
                                remember(iconRef) { BelowIconConstraints(iconRef) }
                        )
                )
            }
        }
    }
}

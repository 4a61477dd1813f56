/*
 * Fills all available space and shows a single Loading indicator, centred on both axes by
 * constraining it to the ConstraintLayout parent.
 */
package com.tencent.qqmusicpad.fragment.login

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.ui.Loading

@Composable
fun LoginHomeContent() {
    Modifier.fillMaxWidth().fillMaxHeight().let { modifier ->
        ConstraintLayout(modifier = modifier) {
            // One reference is enough, since Loading is the only child placed.
            createRef().let {
                Loading(modifier = Modifier.constrainAs(it) {
                    centerTo(parent)
                })
            }
        }
    }
}

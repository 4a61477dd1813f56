/*
 * Draws the 我的 page header inside a caller-supplied ConstraintLayout scope. It places a title at
 * the start, a 50x4dp indicator bar under the title, and a 30dp settings icon at the end that
 * opens settings through the shared FolderListState. Placement comes from separate constraint
 * objects rather than inline lambdas.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusicpad.R
import theme.AppColors
import model.FolderListState

/**
 * MyPageHeaderContent - 我的页面头部内容
 */
class MyPageHeaderContent(
    private val scope: ConstraintLayoutScope,
    private val onChanged: () -> Unit,
    private val state: FolderListState
) {
    /**
     * Must be called from the content of the ConstraintLayout that owns scope, because createRefs
     * and constrainAs act on that scope.
     */
    @Composable
    fun composeContent() {
        val layoutScope = scope

        with(layoutScope) {
            // createRefs returns a group of references, and the first three are taken by position
            // for the title, indicator and icon.
            val component1 = createRefs()
            val component2 = component1.component1()
            val component3 = component1.component2()
            val component4 = component1.component3()

            Text(
                text = "我的",
                modifier = Modifier.constrainAs(component2, StartToParentConstraint),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 28.sp
                )
            )

            // Keyed on the title reference, so the constraint object is rebuilt only when that
            // reference changes between recompositions.
            val rememberedValue = remember(component2) { AroundAnchorConstraint(component2) }

            Spacer(
                Modifier.constrainAs(component3, rememberedValue)
                    .background(AppColors.indicatorColor())
                    .size(50.dp, 4.dp)
            )

            // Tapping the icon calls state.openSettings() through a new OpenSettingsAction.
            Image(
                painterResource(R.drawable.setting_icon),
                "",
                Modifier.clickable(onClick = OpenSettingsAction(state))
                    .constrainAs(component4, EndToParentConstraint)
                    .size(30.dp)
            )
        }

    }
}

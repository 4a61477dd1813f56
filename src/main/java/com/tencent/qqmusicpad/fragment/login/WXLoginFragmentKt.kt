/*
 * Draws the login panel from the view model's state code: Loading for no result or 0, the decoded
 * QR image for 1, a dimmed QR with a check mark for 2 and 3, and the success callback for 4. The
 * panel is sized from LocalDimens, and every element is centered in a ConstraintLayout. Codes -1
 * and all others leave it blank.
 */
@file:JvmName("WXLoginFragmentKt")

package com.tencent.qqmusicpad.fragment.login

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading

@Composable
fun WXLogin(vm: WXLoginViewModel, onSuccess: () -> Unit) {
    val q = LocalDimens.current.contentWidth
    val p = LocalDimens.current.contentHeight
    // Recomposes whenever the LiveData emits a new result.
    val loginResult by vm.state.observeAsState()
    ConstraintLayout(
        Modifier
            .width(q)
            .height(p)
            .background(Color.White)
    ) {
        if (loginResult != null && loginResult?.code != 0) {
            when (loginResult?.code) {
                1 -> {
                    val qrCode = loginResult?.qrCode
                    if (qrCode != null) {
                        // qrCode holds encoded image bytes, and the whole array is decoded again
                        // on every recomposition of this branch.
                        val bitmap = BitmapFactory.decodeByteArray(qrCode, 0, qrCode.size)
                        val c0 = createRef()
                        Image(bitmap.asImageBitmap(), "", Modifier.constrainAs(c0) {
                            centerTo(parent)
                        })
                    }
                }

                2, 3 -> {
                    val qrCode = loginResult?.qrCode
                    if (qrCode != null) {
                        val bitmap = BitmapFactory.decodeByteArray(qrCode, 0, qrCode.size)
                        val (c0, c1) = createRefs()
                        Image(
                            bitmap.asImageBitmap(), "",
                            Modifier.constrainAs(c0) {
                                centerTo(parent)
                            },
                            colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.2f), BlendMode.SrcAtop)
                        )

                        // Declared after the QR image, so it is drawn on top of it, and both share
                        // the parent's center.
                        Image(
                            ImageVector.vectorResource(R.drawable.ic_checked), "",
                            Modifier
                                .size(40.dp)
                                .constrainAs(c1) {
                                    centerTo(parent)
                                })
                    }
                }

                4 -> {
                    // Called during composition, so it runs on each recomposition while the code
                    // stays 4; the fragment passes a lambda that finishes the activity.
                    onSuccess()
                }

                -1 -> {}

                else -> {}
            }
        } else {
            // Shown while there is no result yet or the code is 0
            val c0 = createRef()
            Loading(Modifier.constrainAs(c0) {
                centerTo(parent)
            })
        }
    }
}

/*
 * Shows a dialog with fields for four edge offsets and for a target width and height, and turns
 * either set into a custom content rectangle through FeatureUtils. The offsets button stores the
 * four values directly, or clears the rectangle when any value is negative. The confirm button
 * fits the target aspect ratio inside the current content size and stores the equal margins left
 * on each side. Both buttons then reset the top activity's adapter type, force a global-layout
 * dispatch and dismiss the dialog.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.JobDispatcher

class ScreenDialog (context: Context) : BaseCarDialog(context) {
        override fun getPaddingPair(): Pair<Int, Int> {
            // When this method's switch bit is set and the proxy reports the call as supported,
            // the proxied result or skip replaces the body. The other methods use the same gate
            // with their own bit.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[492].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15140)
                if (result.isSupported) {
                    return result.result as Pair<Int, Int>
                }
            }

            // The first element is a dimension resource id, not a pixel value. The second is the
            // WRAP_CONTENT constant (-2).
            return Pair(
                com.tencent.qqmusiccar.R.dimen.dp_200,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun getLayoutId(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[492].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15138)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            return com.tencent.qqmusiccar.R.layout.dialog_screen
        }

        override fun bindView(view: View) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[492].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(view, this, 15139).isSupported
            ) return

            val leftPx = view.findViewById<AppCompatEditText>(R.id.left_px)
            val rightPx = view.findViewById<AppCompatEditText>(R.id.right_px)
            val topPx = view.findViewById<AppCompatEditText>(R.id.top_px)
            val bottomPx = view.findViewById<AppCompatEditText>(R.id.down_px)

            // The fields are looked up once here, but their text is read only when the button is
            // clicked.
            view.findViewById<Button>(R.id.dialog_button).setOnClickListener { outerView ->
                applyPixelSettings(leftPx, rightPx, topPx, bottomPx, this@ScreenDialog, outerView)
            }

            val widthPx = view.findViewById<AppCompatEditText>(R.id.width_px)
            val heightPx = view.findViewById<AppCompatEditText>(R.id.height_px)

            view.findViewById<Button>(R.id.dialog_confirm).setOnClickListener { outerView ->
                applyScreenSizeSettings(widthPx, heightPx, this@ScreenDialog, outerView)
            }
        }

        companion object {
            /**
             * Apply pixel adjustment settings (top/bottom/left/right fine-tuning)
             */
            private fun applyPixelSettings(
                leftPx: AppCompatEditText,
                rightPx: AppCompatEditText,
                topPx: AppCompatEditText,
                bottomPx: AppCompatEditText,
                dialog: ScreenDialog,
                view: View
            ) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[492].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(leftPx, rightPx, topPx, bottomPx, dialog, view), null, 15142).isSupported
                ) return

                // A blank or non-numeric field counts as 0.
                val leftOffset = leftPx.text.toString().toIntOrNull() ?: 0
                val rightOffset = rightPx.text.toString().toIntOrNull() ?: 0
                val topOffset = topPx.text.toString().toIntOrNull() ?: 0
                val bottomOffset = bottomPx.text.toString().toIntOrNull() ?: 0

                // A single negative value clears the whole rectangle. Example: left 10, top 20,
                // right 0 and bottom -5 store nothing. All zeros still store a rectangle.
                if (leftOffset >= 0 && rightOffset >= 0 && topOffset >= 0 && bottomOffset >= 0) {
                    // The arguments go in left, top, right, bottom order, which differs from the
                    // order the fields are read in.
                    FeatureUtils.setCustomRect(leftOffset, topOffset, rightOffset, bottomOffset)
                } else {
                    FeatureUtils.clearCustomRect()
                }

                (ActivityUtils.getTopActivity() as? BaseScreenAdapterActivity)?.resetAdapterType()
                // Dispatching a global layout runs the top activity's decor-view global-layout
                // listeners immediately, without waiting for a real layout pass.
                ActivityUtils.getTopActivity()?.window?.decorView?.viewTreeObserver?.dispatchOnGlobalLayout()
                dialog.dismiss()

                // The toast runs 3000 ms later on the main thread and reads the content size at
                // that time, not at click time.
                JobDispatcher.doOnMainDelay({
                    showResolutionToast()
                }, 3000)
            }

            /**
             * Show toast with current resolution
             */
            private fun showResolutionToast() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[492].toInt() shr 4) and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, null, 15141).isSupported
                ) return

                ToastBuilder.showShortText(
                    "现在的分辨率为：${QQMusicUIConfig.getContentWidth()} * ${QQMusicUIConfig.getContentHeight()}"
                )
            }

            /**
             * Apply screen size settings (force resolution)
             */
            private fun applyScreenSizeSettings(
                widthPx: AppCompatEditText,
                heightPx: AppCompatEditText,
                dialog: ScreenDialog,
                view: View
            ) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[492].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(widthPx, heightPx, dialog, view), null, 15143).isSupported
                ) return

                // An empty, non-numeric, zero or negative entry falls back to the current content
                // size. Both falling back keeps the current aspect ratio, and the ratios below
                // stay finite.
                val targetWidth = widthPx.text.toString().toIntOrNull()?.takeIf { it > 0 } ?: QQMusicUIConfig.getContentWidth()
                val targetHeight = heightPx.text.toString().toIntOrNull()?.takeIf { it > 0 } ?: QQMusicUIConfig.getContentHeight()

                val screenHeight = QQMusicUIConfig.getContentHeight()
                val screenWidth = QQMusicUIConfig.getContentWidth()

                val finalWidth: Int
                val finalHeight: Int

                // In portrait the width is kept and the height is derived from the target ratio.
                // Example: a 1080x1920 screen with a 1600x900 target gives a height of
                // 1080*900/1600 = 607, so the final size is 1080x607.
                if (screenWidth < screenHeight) {
                    // A non-positive target falls back to the current content dimension above,
                    // so these ratios stay finite.
                    val scaledHeight = (screenWidth * (1.0f * targetHeight / targetWidth)).toInt()
                    if (scaledHeight > screenHeight) {
                        finalWidth = (screenHeight * (1.0f * targetWidth / targetHeight)).toInt()
                        finalHeight = screenHeight
                    } else {
                        finalWidth = screenWidth
                        finalHeight = scaledHeight
                    }
                }  else {
                    // In landscape, or on a square screen, the height is kept first. Example: a
                    // 1920x720 screen with a 4x3 target gives 960x720. A 32x9 target would need a
                    // width of 2560, so the width is capped at 1920 and the height becomes 540.
                    val scaledWidth = (screenHeight * (1.0f * targetWidth / targetHeight)).toInt()
                    if (scaledWidth <= screenWidth) {
                        finalWidth = scaledWidth
                        finalHeight = screenHeight
                    } else {
                        finalHeight = (screenWidth * (1.0f * targetHeight / targetWidth)).toInt()
                        finalWidth = screenWidth
                    }
                }

                // Integer division drops an odd leftover pixel. Example: (1920-607)/2 = 656.
                val horizontalCrop = (screenWidth - finalWidth) / 2
                val verticalCrop = (screenHeight - finalHeight) / 2

                // The margins are symmetric, so the chosen size stays centred on the screen.
                FeatureUtils.setCustomRect(horizontalCrop, verticalCrop, horizontalCrop, verticalCrop)
                (ActivityUtils.getTopActivity() as? BaseScreenAdapterActivity)?.resetAdapterType()
                ActivityUtils.getTopActivity()?.window?.decorView?.viewTreeObserver?.dispatchOnGlobalLayout()
                // Unlike the offset path, this one shows no resolution toast afterwards.
                dialog.dismiss()
            }
        }
}

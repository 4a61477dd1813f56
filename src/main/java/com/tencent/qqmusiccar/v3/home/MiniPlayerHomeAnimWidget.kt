/*
 * Starts the home page's hide and show animations in reaction to navigation changes. onBind
 * registers a destination listener with NavControllerProxy, and onUnbind removes the same one. On
 * each change the listener records home's tag when home is reached and hides home content when
 * leaving for a destination that is neither home nor the player. It plays the show animation when
 * returning home while content is shifted left, and otherwise just makes the container visible on
 * home. It ends by logging the views' geometry.
 */
package com.tencent.qqmusiccar.v3.home

import android.view.View
import androidx.core.view.isVisible
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget

class MiniPlayerHomeAnimWidget(home: BasePageFragment) : PlayerViewWidget() {

    /**
     * Stored in a field so the very instance passed to addNavigationListener can be removed in
     * onUnbind.
     */
    private val destinationCallback: (QQMusicCarDestination?, QQMusicCarDestination?, Boolean?) -> Unit =
        label@{ previousDestination: QQMusicCarDestination?, currentDestination: QQMusicCarDestination?, flag: Boolean? ->
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[699].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(previousDestination, currentDestination, flag), this, 27997)
            if (result.isSupported) {
                return@label
            }
        }
        val controller = NavControllerProxy
        if (controller.isHomeDestination(currentDestination)) {
            // Only the first element of the fragment info is replaced; the second is kept.
            controller.setFragmentInfo(Pair(home.tag(), controller.getFragmentInfo().second))
        }
        val contentContainer = home.contentContainer
        val contentView = home.getContentView()
        MLog.i(TAG, "cur1:" + currentDestination?.className + ",contentContainer:" + contentContainer?.isVisible)
        // A non-negative translationX counts as content on screen and a negative one as shifted
        // away, and a missing contentView counts as 0. For example, moving to a non-player page at
        // translationX 0 hides the content, and returning home at -300 shows it.
        if (!controller.isHomeDestination(currentDestination) && (contentView?.translationX ?: 0f) >= 0 && !controller.isPlayerDestination(
                currentDestination
            )
        ) {
            // The GONE decision reads hideHomeContent from the controller's current destination,
            // not from the callback argument.
            if (controller.getCurrentDestination()?.hideHomeContent == true && contentContainer != null) {
                contentContainer.visibility = View.GONE
            }
            MLog.i(TAG, "startHideAnimation")
            home.startAnimation(true)
        } else if (controller.isHomeDestination(currentDestination) && (contentView?.translationX ?: 0f) < 0) {
            MLog.i(TAG, "startShowAnimation")
            // If the previous destination does not ask for a delayed home animation, the show runs
            // with delay 0; if it does, or there is none, startAnimation is called without a delay
            // argument.
            controller.getPreviousDestination()?.let {
                if (!it.delayHomeAnimation) {
                    home.startAnimation(false, 0L)
                } else {
                    home.startAnimation(false)
                }
            } ?: home.startAnimation(false)
        } else if (controller.isHomeDestination(currentDestination)) {
            contentContainer?.visibility = View.VISIBLE
            MLog.i(TAG, "contentContainer isVisible true")
        }
        // From here on the code only logs, and any absent view makes its values print as "null".
        val tag = TAG
        val paddingContentMenu = contentContainer?.let { it.paddingTop + it.paddingBottom }
        val height = contentView?.height
        val padding = contentView?.let { it.paddingTop + it.paddingBottom }
        val name = currentDestination?.className
        val isVisible = contentContainer?.isVisible
        val height2 = contentContainer?.height
        val x = contentContainer?.x
        val y = contentContainer?.y
        val x2 = contentView?.x
        val y2 = contentView?.y
        val sb = StringBuilder()
        sb.append("cur2:")
        sb.append(name)
        sb.append(",contentContainer:")
        sb.append(isVisible)
        sb.append(",")
        sb.append(height2)
        sb.append(",x: ")
        sb.append(x)
        sb.append(",y: ")
        sb.append(y)
        sb.append(", padding: ")
        sb.append(paddingContentMenu)
        sb.append(";  contentView: h: ")
        sb.append(height)
        sb.append(", padding: ")
        sb.append(padding)
        sb.append(", x:")
        sb.append(x2)
        sb.append(",y:")
        sb.append(y2)
        MLog.i(tag, sb.toString())
    }

    override fun onBind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1026].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30613)
            if (result.isSupported) {
                return
            }
        }
        NavControllerProxy.addNavigationListener(destinationCallback)
    }

    override fun onUnbind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1026].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30614)
            if (result.isSupported) {
                return
            }
        }
        super.onUnbind()
        NavControllerProxy.removeNavigationListener(destinationCallback)
    }

    companion object {
        private const val TAG: String = "MiniPlayerHome"
    }
}

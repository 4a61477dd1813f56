/*
 * Chooses which destination of a navigation graph answers a deep link whose URI carries a
 * resolution=<digits> parameter. matchDeepLink reads that number, gathers the graph's own match
 * plus each direct child's match, and keeps the smallest one by CustomDestinationComparator.
 * Without the parameter, the choice is left to NavGraph. The comparator maps each fragment
 * destination's class name to a configured resolution through QQMusicCarDestinationMap and scores
 * it against the requested one with UIResolutionHandle. Each of the three methods first tests a
 * bit of SwordSwitches.switches1; when it is set and SwordProxy reports the call supported, the
 * proxy's result is returned instead.
 */
package com.tencent.qqmusiccar.common.config.navigation

import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.androidx.navigation.fragment.FragmentNavigator
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.navigation.QQMusicCarDestinationMap
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import java.util.regex.Pattern

class NavGraphProxy(
    navGraphNavigator: Navigator<out NavGraph>
) : NavGraph(navGraphNavigator) {

    companion object {}

    /**
     * Finds the first resolution=<digits> in the URI text, with group 1 holding the digits; a
     * following & is optional, so the parameter matches both mid-query and at the end.
     */
    private val resolutionPattern: Pattern = Pattern.compile("resolution=(\\d+)&?")

    override fun matchDeepLink(request: NavDeepLinkRequest): NavDestination.DeepLinkMatch? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[435].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 3488)
            if (result.isSupported) {
                return result.result as NavDestination.DeepLinkMatch?
            }
        }

        // The whole URI string is searched, so the parameter may sit anywhere in it. Digits too
        // long for an Int make toIntOrNull return null, which falls back to default matching.
        val matcher = resolutionPattern.matcher(request.uri.toString())
        val targetResolution = if (matcher.find()) {
            matcher.group(1)?.toIntOrNull()
        } else null

        // 如果没有 resolution 参数，使用默认匹配
        if (targetResolution == null) return super.matchDeepLink(request)

        // 创建自定义比较器
        val customComparator = CustomDestinationComparator(targetResolution)

        // 1. 自身匹配
        val selfMatch = super.matchDeepLink(request)

        // 2. 子 destination 匹配
        val childMatches = this.mapNotNull { child ->
            child.matchDeepLink(request)
        }

        // 3. 合并结果并按自定义规则取最小者
        return listOfNotNull(selfMatch, childMatches.minWithOrNull(customComparator))
            .minWithOrNull(customComparator)
    }

    /**
     * Orders deep-link matches so that minWithOrNull yields the preferred one: a lower rank wins,
     * and equal ranks fall back to DeepLinkMatch's own order reversed.
     */
    private class CustomDestinationComparator(private val resolution: Int) :
        Comparator<NavDestination.DeepLinkMatch> {

        /**
         * Each rank is this sum minus a score. For example, resolution types 1 and 2 give 5, so
         * score 3 ranks 2 and score 1 ranks 4, and the higher score sorts first.
         */
        private val sumOfSquares = UIResolutionHandle.getResolutionTypes()
            .sumOf { it * it }

        private fun resolvePriority(destination: FragmentNavigator.Destination): Int? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[436].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(destination, this, 3490)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            // Destinations are looked up by fragment class name. A class missing from the map, or
            // one whose resolution is null, yields null and so rank -1 in compare.
            val key = destination.className
            val resolution =
                (QQMusicCarDestinationMap.getDestinations()[key] as QQMusicCarDestination?)?.resolution
                    ?: return null

            return UIResolutionHandle.calcResolutionScore(this.resolution, resolution)
        }

        override fun compare(
            match: NavDestination.DeepLinkMatch?,
            match2: NavDestination.DeepLinkMatch?
        ): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[436].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(match, match2), this, 3491)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // A null match sorts before a non-null one, and two nulls also give -1.
            if (match == null) return -1
            if (match2 == null) return 1

            val destination1 = match.destination
            val destination2 = match2.destination

            // 根据 destination 获取分辨率优先级
            val priority1 = when (destination1) {
                is FragmentNavigator.Destination -> resolvePriority(destination1)
                else -> null
            }

            val priority2 = when (destination2) {
                is FragmentNavigator.Destination -> resolvePriority(destination2)
                else -> null
            }

            // 无法得到优先级时取 -1
            val rankMin1 = priority1?.let { sumOfSquares - it } ?: -1
            // -1 sorts ahead of every rank of zero or more, so an unscored destination is picked
            // over scored ones whenever scores do not exceed sumOfSquares.
            val rankMin2 = priority2?.let { sumOfSquares - it } ?: -1

            // The rank difference decides first; the better match breaks a tie.
            val rankCompare = rankMin1.compareTo(rankMin2)
            if (rankCompare != 0) return rankCompare
            // The arguments are swapped because DeepLinkMatch compares greater for a better match,
            // while the caller keeps the smallest.
            return match2.compareTo(match)
        }
    }
}

/*
 * Collects frames for a scroll scene, treating each frame as at least one refresh interval long,
 * and reports an fps figure normalized to a 60 Hz scale. It overrides collectFrame and finish with
 * its own accumulators plus a private recordDrop and reset. As a result, the base class's sums,
 * gap tracking and shouldReport gate are not used by these two calls. collectFrame appends each
 * accepted frame to the sums and the duration list. finish averages the data, reports whenever at
 * least one frame was collected, then resets.
 */
package com.lordaren.fireeye.trace.utils

import android.os.Build
import android.os.SystemClock
import android.view.FrameMetrics
import androidx.annotation.RequiresApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.trace.constants.DropStatus
import com.lordaren.fireeye.trace.constants.FrameDuration
import com.lordaren.fireeye.trace.listener.ISceneFrameListener
import com.lordaren.fireeye.trace.meta.FrameResultMeta
import com.lordaren.fireeye.trace.tracer.FPSTracer
import java.util.Arrays
import kotlin.math.roundToInt

class ScrollFrameDecoratorFrameCollector(private val scrollListener: ISceneFrameListener) :
	MetricSceneFrameCollector(scrollListener) {
	private val TAG = "ScrollFrameDecoratorFrameCollector"
	private var startUptime: Long = 0L
	private var scrollSceneName: String? = null
	private var scrollFrameCount = 0
	private var scrollFpsSum = 0.0f
	private var frameDurationSum = 0.0f
	/**
	 * Last seen refresh rate; finish uses only the value from the latest frame, and reset restores
	 * 60.
	 */
	private var refreshRate = 60.0f
	private val scrollDurations = LongArray(FrameDuration.values().size)
	private val scrollDropCounts = IntArray(DropStatus.values().size)
	private val scrollDropDurations = IntArray(DropStatus.values().size)
	/**
	 * Per-frame durations in ns, each at least one refresh interval long; avgFps reads them.
	 */
	private val frameDurations = ArrayList<Float>()

	/**
	 * collect frame
	 * 滑动以单帧为单位而非总时长。
	 */
	@RequiresApi
	override fun collectFrame(
		sceneName: String?,
		metrics: FrameMetrics,
		fps: Float,
		refreshRate: Float,
	) {
		//热修复开关命中时交由代理执行
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[481].toInt() shr 4) and 1) > 0
			&& SwordProxy.proxyMoreArgs(arrayOf<Any?>(sceneName, metrics, fps, refreshRate), this, 71053).isSupported) {
			return
		}
		if (scrollListener.isEnabled && metrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L) return
		// Same rejection rules as the base class, but no reporting flag is checked here.
		if (fps < refreshRate / 60 * scrollListener.dropCount) return
		//如果未有数据，记录开始时间
		if (scrollFrameCount == 0) {
			startUptime = SystemClock.uptimeMillis()
		}
		for (index in FrameDuration.UNKNOWN_DELAY_DURATION.ordinal..FrameDuration.TOTAL_DURATION.ordinal) {
			scrollDurations[index] += metrics.getMetric(FrameDuration.durations[index])
		}
		if (FPSTracer.sdkVersion >= Build.VERSION_CODES.S) {
			scrollDurations[FrameDuration.GPU_DURATION.ordinal] +=
				metrics.getMetric(FrameMetrics.GPU_DURATION)
		}

		scrollFpsSum += fps
		recordDrop(fps.roundToInt())
		this.refreshRate = refreshRate
		// One refresh interval in ns: 60 Hz gives about 16,666,667, so a 10 ms frame is recorded
		// as 16.67 ms while a 25 ms frame stays at 25 ms.
		val duration: Float = 1000_000_000 / refreshRate
		val drop = metrics.getMetric(FrameMetrics.TOTAL_DURATION).toFloat()
		frameDurationSum += Math.max(duration, drop)
		scrollFrameCount++
		scrollSceneName = sceneName

		frameDurations.add(Math.max(duration, drop))
	}

	/**
	 * Reports whenever at least one frame was collected and refreshRate is positive. There is no
	 * minimum frame count or scene duration. The average frame time, suspend total and scene
	 * duration are sent as 0.
	 */
	override fun finish() {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[482].toInt() shr 3) and 1) > 0
			&& SwordProxy.proxyOneArg(null, this, 71060).isSupported) {
			return
		}
		if (scrollFrameCount > 0 && refreshRate > 0) {
			scrollFpsSum /= scrollFrameCount
			frameDurationSum /= scrollFrameCount

			// Long division truncates each averaged nanosecond value.
			for (index in scrollDurations.indices) {
				scrollDurations[index] /= scrollFrameCount
			}
			// Normalizes to a 60 Hz scale: avgFps 90 at 120 Hz gives 45, and 55 at 60 Hz stays 55.
			val fps = avgFps() / refreshRate * 60.0f

			scrollListener.onFrameResult(
				FrameResultMeta(scrollSceneName,
					scrollDurations,
					scrollDropCounts,
					scrollDropDurations,
					scrollFpsSum,
					refreshRate,
					0L,
					0L,
					0L,
					fps))
		}
		reset()
	}

	/**
	 * Averages only the positive entries of frameDurations and converts the result to fps, clamped
	 * to [0, refreshRate]. For example, entries of 16.67 ms and 25 ms average 20.83 ms, giving 48.
	 * With no positive entries it returns refreshRate itself, and with a non-positive refreshRate
	 * it returns 60.
	 */
	private fun avgFps(): Float {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[481].toInt() shr 7) and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 71056)
			if (result.isSupported) {
				return result.result as Float
			}
		}

		var countTime = 0f
		var falseArgs = 0
		for(item in frameDurations){
			if(item>0){
				countTime += item
				falseArgs++
			}
		}

		if(refreshRate <= 0){
			return 60.0f
		}
		return if (falseArgs > 0) (1000_000_000 / (countTime / falseArgs)).coerceIn(0.0f, refreshRate.toFloat()) else refreshRate
	}

	/**
	 * Same bucketing as the base class, but into the scroll arrays; the argument is a rounded fps
	 * value.
	 */
	private fun recordDrop(dropFrames: Int) {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[482].toInt() shr 4) and 1) > 0
			&& SwordProxy.proxyOneArg(dropFrames, this, 71061).isSupported) {
			return
		}
		when {
			dropFrames >= FPSTracer.warnFpsThreshold -> {
				scrollDropCounts[DropStatus.DROPPED_FROZEN.ordinal]++
				scrollDropDurations[DropStatus.DROPPED_FROZEN.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.lowFpsThreshold -> {
				scrollDropCounts[DropStatus.DROPPED_HIGH.ordinal]++
				scrollDropDurations[DropStatus.DROPPED_HIGH.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.maxDropLevel -> {
				scrollDropCounts[DropStatus.DROPPED_MIDDLE.ordinal]++
				scrollDropDurations[DropStatus.DROPPED_MIDDLE.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.minFrameCount -> {
				scrollDropCounts[DropStatus.DROPPED_NORMAL.ordinal]++
				scrollDropDurations[DropStatus.DROPPED_NORMAL.ordinal] += dropFrames
			}
			else -> {
				scrollDropCounts[DropStatus.DROPPED_BEST.ordinal]++
				scrollDropDurations[DropStatus.DROPPED_BEST.ordinal] += dropFrames.coerceAtLeast(0)
			}
		}
	}

	/**
	 * Clears the scroll accumulators and the frame list but not scrollSceneName. Because it is
	 * private, the base class's own reset is a separate method and its fields stay untouched.
	 */
	private fun reset() {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[486].toInt() shr 4) and 1) > 0
			&& SwordProxy.proxyOneArg(null, this, 71093).isSupported) {
			return
		}
		scrollFpsSum = 0.0f
		refreshRate = 60.0f
		frameDurationSum = 0.0f
		scrollFrameCount = 0
		frameDurations.clear()
		Arrays.fill(scrollDurations, 0)
		Arrays.fill(scrollDropCounts, 0)
		Arrays.fill(scrollDropDurations, 0)
	}

	companion object
}

/*
 * Accumulates per-frame FrameMetrics data for one scene and reports averaged results to the
 * listener. collectFrame folds each accepted frame into running sums, drop buckets and a gap
 * total. finish or finishWithScene turns those sums into per-frame averages, asks shouldReport
 * whether enough data exists, calls listener.onFrameResult and then resets. The first frame after
 * a reset records the start time, so a session runs from the first collected frame to the next
 * finish call. Every method first checks a SwordSwitches bit and returns early when SwordProxy
 * reports the call as supported.
 */
package com.lordaren.fireeye.trace.utils

import android.os.Build
import android.os.SystemClock
import android.view.FrameMetrics
import androidx.annotation.RequiresApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.trace.constants.DropStatus
import com.lordaren.fireeye.trace.constants.FrameDuration
import com.lordaren.fireeye.trace.listener.ISceneFrameListener
import com.lordaren.fireeye.trace.meta.FrameResultMeta
import com.lordaren.fireeye.trace.tracer.FPSTracer
import java.util.Arrays

/**
 * 按场景收集FrameMetrics帧数据，汇总后通过listener上报。
 */
open class MetricSceneFrameCollector(private val listener: ISceneFrameListener) {
	/**
	 * Set from elapsedRealtime on the first frame of a session; the finish methods subtract it to
	 * get the scene duration in ms.
	 */
	private var startTime: Long = 0L
	private var fpsSum = 0.0f
	private var refreshRateSum = 0.0f
	private var durationSum = 0.0f
	/**
	 * Filled by the finish methods as durationSum divided by 1,000,000, which is the summed
	 * adjusted frame time of the session in ms; shouldReport compares it with 500.
	 */
	private var avgFrameTimeMs = 0.0f
	private var sceneName: String? = null
	private var frameCount = 0
	/**
	 * Sum, in whole ms, of the adjusted frame durations that exceed suspendThreshold.
	 */
	private var suspendTotal = 0.0f
	private var suspendThreshold = FPSTracer.thresholdMs

	//上报过程中不再收集帧数据
	@Volatile
	private var reporting = false

	/**
	 * Indexed by FrameDuration ordinal; holds nanosecond sums per metric while collecting, and is
	 * divided in place into per-frame averages just before reporting.
	 */
	private val durations = LongArray(FrameDuration.values().size)
	/**
	 * Indexed by DropStatus ordinal: the number of frames that fell into each bucket.
	 */
	private val dropCounts = IntArray(DropStatus.values().size)
	/**
	 * Indexed by DropStatus ordinal: the sum of the rounded fps values of the frames in each
	 * bucket.
	 */
	private val dropDurations = IntArray(DropStatus.values().size)

	private var minReportDuration = FPSTracer.metricIntervalMs

	//上一帧的VSYNC时间及其结束时间
	private var lastVsyncStartTimeLine = 0L
	/**
	 * Only raised, never lowered, within a session, so it holds the latest frame end seen; reset
	 * sets it back to 0.
	 */
	private var lastVsyncEndTimeLine = 0L

	//前后帧的时间间隔
	private var gapTime=0L

	/**
	 * Buckets one frame by its rounded fps value, which is what the argument receives despite its
	 * name. The thresholds are tested from warnFpsThreshold downward and the first match wins, so
	 * a value meeting several thresholds lands only in the highest one. The fallback bucket adds
	 * at least 0, so a negative value still counts the frame but adds nothing to the sum.
	 */
	private fun recordDrop(dropFrames: Int) {
		//热修复开关命中时交由代理执行
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[480].toInt() shr 1) and 1) > 0
			&& SwordProxy.proxyOneArg(dropFrames, this, 71042).isSupported) {
			return
		}
		when {
			dropFrames >= FPSTracer.warnFpsThreshold -> {
				dropCounts[DropStatus.DROPPED_FROZEN.ordinal]++
				dropDurations[DropStatus.DROPPED_FROZEN.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.lowFpsThreshold -> {
				dropCounts[DropStatus.DROPPED_HIGH.ordinal]++
				dropDurations[DropStatus.DROPPED_HIGH.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.maxDropLevel -> {
				dropCounts[DropStatus.DROPPED_MIDDLE.ordinal]++
				dropDurations[DropStatus.DROPPED_MIDDLE.ordinal] += dropFrames
			}
			dropFrames >= FPSTracer.minFrameCount -> {
				dropCounts[DropStatus.DROPPED_NORMAL.ordinal]++
				dropDurations[DropStatus.DROPPED_NORMAL.ordinal] += dropFrames
			}
			else -> {
				dropCounts[DropStatus.DROPPED_BEST.ordinal]++
				dropDurations[DropStatus.DROPPED_BEST.ordinal] += dropFrames.coerceAtLeast(0)
			}
		}
	}

	/**
	 * Requires at least 20 frames and avgFrameTimeMs of at least 500. Since the finish methods set
	 * that field to the total adjusted ms, 30 frames of 20 ms give 600 and pass, while 20 frames
	 * of 20 ms give 400 and fail. When the switch bit is set and the proxy result is supported,
	 * the proxy's Boolean is returned instead.
	 */
	private fun shouldReport(): Boolean {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && (switches7[481].toInt() and 1) > 0) {
			val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 71049)
			if (result.isSupported) {
				return result.result as Boolean
			}
		}

		if (frameCount < 20) {
			return false
		}
		return avgFrameTimeMs >= 500.0f
	}

	/**
	 * Clears every accumulator and the vsync timeline, but not startTime, sceneName or reporting;
	 * startTime is refreshed by the next collectFrame because frameCount is now 0.
	 */
	private fun reset() {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[481].toInt() shr 1) and 1) > 0
			&& SwordProxy.proxyOneArg(null, this, 71050).isSupported) {
			return
		}
		fpsSum = 0.0f
		refreshRateSum = 0.0f
		durationSum = 0.0f
		avgFrameTimeMs = 0.0f
		suspendTotal = 0.0f
		frameCount = 0
		gapTime = 0
		lastVsyncStartTimeLine = 0
		lastVsyncEndTimeLine = 0
		Arrays.fill(durations, 0)
		Arrays.fill(dropCounts, 0)
		Arrays.fill(dropDurations, 0)
	}

	/**
	 * Accepts or drops one frame, then folds it into the session sums. A new session starts before
	 * the reporting check. Frames are skipped while a report is in progress, on the first-draw
	 * frame when the listener is enabled, or when fps is below refreshRate / 60 * dropCount (120
	 * Hz with dropCount 5 gives a floor of 10).
	 */
	@RequiresApi
	open fun collectFrame(
		sceneName: String?,
		metrics: FrameMetrics,
		fps: Float,
		refreshRate: Float,
	) {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[474].toInt() shr 6) and 1) > 0
			&& SwordProxy.proxyMoreArgs(arrayOf<Any?>(
				sceneName,
				metrics,
				fps,
				refreshRate), this, 70999).isSupported) {
			return
		}
		if (frameCount == 0) {
			reset()
			startTime = SystemClock.elapsedRealtime()
		}

		if (reporting) return
		//开启时跳过首帧绘制
		if (listener.isEnabled && metrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L) return
		//如果fps太低
		if (fps < refreshRate / 60 * listener.dropCount) return

		val intendedVsync = metrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
		val vsync = metrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
		var total = metrics.getMetric(FrameMetrics.TOTAL_DURATION)

		// When the frame started after its intended vsync, the delay is removed from the total.
		// Intended 1000 ms, actual 1004 ms and a 20 ms total leave 16 ms, and this adjusted total
		// feeds every later step.
		if(vsync>intendedVsync){
			val gap = vsync - intendedVsync
			val res = total-gap
			FireEyeLog.info("SceneFrameCollector","warning：frameDuration = ${total/1_000_000.0},gap = ${gap/1_000_000.0}, " +
					"res = ${res/1_000_000.0},INTENDED_VSYNC_TIMESTAMP = ${intendedVsync/1_000_000}" +
					" , TOTAL_DURATION = $total,VSYNC_TIMESTAMP = ${vsync/1_000_000}")
			total = res
		}
		//已记录上一帧的VSYNC时间线
		if(lastVsyncStartTimeLine!=0L && lastVsyncEndTimeLine!=0L){
			//VSYNC晚于上一帧卡顿时间,还发生在同一帧内
			if(vsync>lastVsyncEndTimeLine||lastVsyncStartTimeLine>vsync){

			}else{
				// The current vsync lies inside the previous frame's span, so the overlap is
				// added. A previous span of 100–130 ms and a vsync at 120 ms add 10 ms. A vsync
				// exactly at the end gives 0, and then the whole adjusted total is added instead.
				val gap = lastVsyncEndTimeLine-vsync
				//每一帧的结尾处慢于下一帧的开头则加上间隔时间
				if(gap>0){
					gapTime+=gap
				}
				else{
					gapTime+=total
				}
				FireEyeLog.info("SceneFrameCollector","has gapTime,gapTime = "+gapTime+" , lastVsyncStartTimeLine = $lastVsyncStartTimeLine, "
						+ "lastVsyncEndTimeLine = $lastVsyncEndTimeLine, currentVsyncTime = $vsync")
			}
		}

		//记录下一帧时间
		lastVsyncStartTimeLine = vsync
		if(vsync+total>=lastVsyncEndTimeLine){
			lastVsyncEndTimeLine = vsync+total
		}

		// Each slot from UNKNOWN_DELAY_DURATION through TOTAL_DURATION reads its metric id from
		// FrameDuration.durations, except the total slot, which takes the vsync-adjusted total.
		for (index in FrameDuration.UNKNOWN_DELAY_DURATION.ordinal..FrameDuration.TOTAL_DURATION.ordinal) {
			if(index == FrameDuration.TOTAL_DURATION.ordinal){
				//自定义前后帧空隙后的总时间
				durations[index] += total
			}else{
				val metric = metrics.getMetric(FrameDuration.durations[index])
				durations[index] += metric
			}
		}
		// GPU time is added only when FPSTracer.sdkVersion is at least Android 12 (S).
		if (FPSTracer.sdkVersion >= Build.VERSION_CODES.S) {
			durations[FrameDuration.GPU_DURATION.ordinal] +=
				metrics.getMetric(FrameMetrics.GPU_DURATION)
		}

		fpsSum += fps
		// Math.round turns, for example, 57.6 fps into 58 before bucketing.
		recordDrop(Math.round(fps))

		refreshRateSum += refreshRate

		// Integer division truncates to whole ms, so 16,900,000 ns gives 16.
		val duration = total / 1_000_000//ms

		durationSum += total.toFloat()
		if (duration > suspendThreshold) {
			FireEyeLog.info("SceneFrameCollector",
				"suspendDuration:$suspendTotal, $duration, $suspendThreshold"+" ,INTENDED_VSYNC_TIMESTAMP = ${intendedVsync/1_000_000}" +
						",TOTAL_DURATION = $total,VSYNC_TIMESTAMP = ${vsync/1_000_000}")
			suspendTotal += duration
		}

		frameCount++
		this.sceneName = sceneName
	}

	open fun finish() {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[479].toInt() shr 6) and 1) > 0
			&& SwordProxy.proxyOneArg(null, this, 71039).isSupported) {
			return
		}
		// Must be set before shouldReport is called, because that check reads it.
		avgFrameTimeMs = durationSum / 1_000_000
		val sceneDuration = SystemClock.elapsedRealtime() - startTime
		// Both conditions must hold, otherwise the data is simply dropped by reset. Here
		// sceneDuration does not include gapTime, unlike in finishWithScene.
		if (shouldReport() && sceneDuration > minReportDuration) {
			fpsSum /= frameCount
			refreshRateSum /= frameCount
			durationSum /= frameCount

			// Long division truncates each averaged nanosecond value.
			for (index in durations.indices) {
				durations[index] /= frameCount
			}
			// Capped at 60: an average adjusted frame of 20,000,000 ns gives 50, while one of
			// 10,000,000 ns gives 100 and is cut to 60.
			val fps = 60.0f.coerceAtMost(1000_000_000 / durationSum)
			listener.onFrameResult(
				FrameResultMeta(sceneName,
					durations,
					dropCounts,
					dropDurations,
					fpsSum,
					refreshRateSum,
					avgFrameTimeMs.toLong(),
					suspendTotal.toLong(),
					sceneDuration,
					fps))
		}

		// Runs whether or not a report was sent, so the next collectFrame starts a new session.
		reset()
	}


	/**
	 * Works like finish, with these differences. It uses the given scene name, or falls back to
	 * the last collected one. It adds gapTime in ms to the scene duration. It blocks collectFrame
	 * while reporting. It replaces three averaged slots of durations with the gap, the frame count
	 * and the threshold.
	 */
	open fun finishWithScene(sceneName: String?) {
		val switches7 = SwordSwitches.switches7
		if (switches7 != null && ((switches7[479].toInt() shr 4) and 1) > 0
			&& SwordProxy.proxyOneArg(sceneName, this, 71037).isSupported) {
			return
		}
		var sceneName = sceneName ?: this@MetricSceneFrameCollector.sceneName
		avgFrameTimeMs = durationSum / 1_000_000
		var sceneDuration = SystemClock.elapsedRealtime() - startTime
		sceneDuration +=gapTime/1_000_000
		val suspendDuration: Float = suspendTotal
		if (shouldReport() && sceneDuration > minReportDuration) {
			// collectFrame returns early while this is true, so frames arriving during
			// onFrameResult are not added.
			reporting = true

			fpsSum /= frameCount
			refreshRateSum /= frameCount
			durationSum /= frameCount

			for (index in durations.indices) {
				durations[index] /= frameCount
			}
			val fps = 60.0f.coerceAtMost(1000_000_000 / durationSum)

			//第二项为真实的场景帧间隔时间
			if(durations.size>4){
				// These writes overwrite the averages computed just above, so these slots carry
				// the values below rather than metric means.
				durations[2] = gapTime / 1_000_000
				//第三项为最终统计的总帧数
				durations[3] = frameCount.toLong()
				//第四项为冗余卡顿值
				durations[4] = suspendThreshold.toLong()
			}

			listener.onFrameResult(
				FrameResultMeta(sceneName,
					durations,
					dropCounts,
					dropDurations,
					fpsSum,
					refreshRateSum,
					avgFrameTimeMs.toLong(),
					suspendDuration.toLong(),
					sceneDuration,
					fps))
			reporting = false
		}
		reset()
	}

	companion object
}

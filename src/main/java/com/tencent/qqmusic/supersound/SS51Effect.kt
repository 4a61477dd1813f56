/*
 * Stores eleven float settings for a native editable effect: one distance, six weights and four
 * angles. At construction each setting is fitted to a parameter item fetched from SuperSoundJni.
 * setParamDenorm later writes them back to native code one at a time. The constructor is the only
 * place values pass through toRangeValue; the setters store what they are given. Every public
 * method first tests its own bit in SwordSwitches.switches5. If that bit is set and SwordProxy
 * reports the call supported, the method returns the proxy's result or skips its body.
 */
package com.tencent.qqmusic.supersound

import android.util.Pair
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.toRangeValue
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.Arrays

/**
 * SSEffectUnit receives null as its constructor argument. The eleven constructor parameters are
 * plain parameters, not properties, so the get and set methods below are the only outside access
 * to the stored values.
 */
class SS51Effect(distance: Float, leftFrontWeight: Float, rightFrontWeight: Float, centerWeight: Float, bassWeight: Float, leftRearWeight: Float, rightRearWeight: Float, leftFrontAngle: Float, rightFrontAngle: Float, leftRearAngle: Float, rightRearAngle: Float) : SSEffectUnit(null) {
    /**
     * None of the eleven fields has an initializer. init assigns each one before any method can
     * run, first with the raw argument and then with the fitted value.
     */
    private var bassWeight: Float

    private var centerWeight: Float

    private var distance: Float

    private var leftFrontAngle: Float

    private var leftFrontWeight: Float

    private var leftRearAngle: Float

    private var leftRearWeight: Float

    private var rightFrontAngle: Float

    private var rightFrontWeight: Float

    private var rightRearAngle: Float

    private var rightRearWeight: Float

    /**
     * Each key string is used twice: as a lookup name in the item map built in init, and as the
     * parameter name sent in setParamDenorm. Changing one string changes both the fallback lookup
     * and the native write for that field.
     */
    companion object {
        private const val BASS_WEIGHT = "BassWeight"

        private const val CENTER_WEIGHT = "CenterWeight"

        private const val DISTANCE = "Distance"

        private const val LEFT_FRONT_ANGLE = "LeftFrontAngle"

        private const val LEFT_FRONT_WEIGHT = "LeftFrontWeight"

        private const val LEFT_REAR_ANGLE = "LeftRearAngle"

        private const val LEFT_REAR_WEIGHT = "LeftRearWeight"

        private const val RIGHT_FRONT_ANGLE = "RightFrontAngle"

        private const val RIGHT_FRONT_WEIGHT = "RightFrontWeight"

        private const val RIGHT_REAR_ANGLE = "RightRearAngle"

        private const val RIGHT_REAR_WEIGHT = "RightRearWeight"

        /**
         * Used only by the log lines in setParamDenorm.
         */
        private const val TAG = "SS51Effect"
    }

    /**
     * All eleven getters follow this pattern: read switches5, test one bit of one element, and
     * only then call SwordProxy.proxyOneArg with a fixed code. For example, if switches5[749] is
     * 2, then 2 shr 1 is 1 and 1 and 1 is 1, so the proxy is consulted. If it is 1, 1 shr 1 is 0
     * and the field is returned directly. A null switches5 always skips the proxy.
     */
    fun getBassWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 1 and 1) > 0) {
            // The proxy gets null as its argument and this as the target. A supported result is
            // cast with as Float, which throws if the result is not a Float.
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50794)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return bassWeight
    }

    /**
     * Tests bit 7 of element 748, while the matching setter tests bit 0 of element 749. A getter
     * and its setter therefore need not read the same element.
     */
    fun getCenterWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 7 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50792)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return centerWeight
    }

    /**
     * Distance uses bits 0 and 1 of element 748 for get and set, with proxy codes 50785 and 50786.
     * Every getter and setter pair in this class uses two codes one apart in the same way.
     */
    fun getDistance(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50785)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return distance
    }

    /**
     * Returns whatever init or setLeftFrontAngle last stored; no range is applied on read.
     */
    fun getLeftFrontAngle(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 7 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50800)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return leftFrontAngle
    }

    /**
     * Like every getter, this returns the stored field whenever the switch bit is clear or the
     * proxy does not report the call supported.
     */
    fun getLeftFrontWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 3 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50788)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return leftFrontWeight
    }

    /**
     * Rear angles use element 750, bits 3 and 5 for the getters, and bits 4 and 6 for the setters.
     */
    fun getLeftRearAngle(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 3 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50804)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return leftRearAngle
    }

    fun getLeftRearWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 3 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50796)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return leftRearWeight
    }

    fun getRightFrontAngle(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 1 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50802)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return rightFrontAngle
    }

    fun getRightFrontWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 5 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50790)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return rightFrontWeight
    }

    fun getRightRearAngle(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 5 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50806)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return rightRearAngle
    }

    /**
     * Bit 5 of element 749, code 50798; its setter uses bit 6 and code 50799.
     */
    fun getRightRearWeight(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 5 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50798)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        return rightRearWeight
    }

    /**
     * Returns a one-element list holding this instance. The list comes from Arrays.asList, so it
     * is fixed-size, and add or remove on it throws UnsupportedOperationException.
     */
    public override fun dissemble(): List<SSEffectUnit> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[762].toInt() shr 2 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50899)
            if (proxyResult.isSupported) {
                // The cast to List<SSEffectUnit> is unchecked, so a wrong element type surfaces
                // only when a caller reads an element.
                return proxyResult.result as List<SSEffectUnit>
            }
        }
        return Arrays.asList<SSEffectUnit>(this)
    }

    /**
     * Writes all eleven stored fields to native code under code 807 in a fixed order: distance,
     * front weights, center, bass, rear weights, then the four angles. It reads the fields
     * directly rather than through the getters, so a proxy that overrides a getter does not change
     * what is sent.
     */
    public override fun setParamDenorm(context: SSContext): Pair<Boolean, Boolean> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 7 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(context, this, 50808)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Boolean, Boolean>
            }
        }
        // A nonzero return from the native setter is only logged. The method neither retries nor
        // stops; it goes on to the next parameter.
        val result: Int = SuperSoundJni.supersound_set_editable_effect_param(807, DISTANCE, this.distance)
        if (result != 0) {
            SDKLog.i(TAG, "setParamDenorm set Distance = " + this.distance + " result:" + result)
        }
        val result2: Int = SuperSoundJni.supersound_set_editable_effect_param(807, LEFT_FRONT_WEIGHT, this.leftFrontWeight)
        if (result2 != 0) {
            SDKLog.i(TAG, "setParamDenorm set LeftFrontWeight = " + this.leftFrontWeight + " result:" + result2)
        }
        val result3: Int = SuperSoundJni.supersound_set_editable_effect_param(807, RIGHT_FRONT_WEIGHT, this.rightFrontWeight)
        if (result3 != 0) {
            SDKLog.i(TAG, "setParamDenorm set RightFrontWeight = " + this.rightFrontWeight + " result:" + result3)
        }
        val result4: Int = SuperSoundJni.supersound_set_editable_effect_param(807, CENTER_WEIGHT, this.centerWeight)
        if (result4 != 0) {
            SDKLog.i(TAG, "setParamDenorm set CenterWeight = " + this.centerWeight + " result:" + result4)
        }
        val result5: Int = SuperSoundJni.supersound_set_editable_effect_param(807, BASS_WEIGHT, this.bassWeight)
        if (result5 != 0) {
            SDKLog.i(TAG, "setParamDenorm set BassWeight = " + this.bassWeight + " result:" + result5)
        }
        val result6: Int = SuperSoundJni.supersound_set_editable_effect_param(807, LEFT_REAR_WEIGHT, this.leftRearWeight)
        if (result6 != 0) {
            SDKLog.i(TAG, "setParamDenorm set LeftRearWeight = " + this.leftRearWeight + " result:" + result6)
        }
        val result7: Int = SuperSoundJni.supersound_set_editable_effect_param(807, RIGHT_REAR_WEIGHT, this.rightRearWeight)
        if (result7 != 0) {
            SDKLog.i(TAG, "setParamDenorm set RightRearWeight = " + this.rightRearWeight + " result:" + result7)
        }
        // Angles are sent after all six weights. Each call is independent, so one failed write
        // does not block the others.
        val result8: Int = SuperSoundJni.supersound_set_editable_effect_param(807, LEFT_FRONT_ANGLE, this.leftFrontAngle)
        if (result8 != 0) {
            SDKLog.i(TAG, "setParamDenorm set LeftFrontAngle = " + this.leftFrontAngle + " result:" + result8)
        }
        val result9: Int = SuperSoundJni.supersound_set_editable_effect_param(807, RIGHT_FRONT_ANGLE, this.rightFrontAngle)
        if (result9 != 0) {
            SDKLog.i(TAG, "setParamDenorm set RightFrontAngle = " + this.rightFrontAngle + " result:" + result9)
        }
        val result10: Int = SuperSoundJni.supersound_set_editable_effect_param(807, LEFT_REAR_ANGLE, this.leftRearAngle)
        if (result10 != 0) {
            SDKLog.i(TAG, "setParamDenorm set LeftRearAngle = " + this.leftRearAngle + " result:" + result10)
        }
        val result11: Int = SuperSoundJni.supersound_set_editable_effect_param(807, RIGHT_REAR_ANGLE, this.rightRearAngle)
        if (result11 != 0) {
            SDKLog.i(TAG, "setParamDenorm set RightRearAngle = " + this.rightRearAngle + " result:" + result11)
        }
        // The pair is (true, true) whatever the eleven native results were, so callers cannot
        // learn of a failed write from this return value.
        return Pair(true, true)
    }

    /**
     * All setters follow this pattern. Because && short-circuits, proxyOneArg runs only when the
     * switch bit is set. When the proxy reports the call supported, the method returns and the
     * field keeps its old value.
     */
    fun setBassWeight(bassWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(bassWeight, this, 50795).isSupported) {
            return
        }
        // The value is stored as given, without the toRangeValue step that init applies. It
        // reaches native code only on the next setParamDenorm.
        this.bassWeight = bassWeight
    }

    fun setCenterWeight(centerWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(centerWeight, this, 50793).isSupported) {
            return
        }
        this.centerWeight = centerWeight
    }

    /**
     * Setting distance here does not write anything to native code by itself.
     */
    fun setDistance(distance: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(distance, this, 50786).isSupported) {
            return
        }
        this.distance = distance
    }

    fun setLeftFrontAngle(leftFrontAngle: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(leftFrontAngle, this, 50801).isSupported) {
            return
        }
        this.leftFrontAngle = leftFrontAngle
    }

    fun setLeftFrontWeight(leftFrontWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(leftFrontWeight, this, 50789).isSupported) {
            return
        }
        this.leftFrontWeight = leftFrontWeight
    }

    fun setLeftRearAngle(leftRearAngle: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(leftRearAngle, this, 50805).isSupported) {
            return
        }
        this.leftRearAngle = leftRearAngle
    }

    fun setLeftRearWeight(leftRearWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(leftRearWeight, this, 50797).isSupported) {
            return
        }
        this.leftRearWeight = leftRearWeight
    }

    fun setRightFrontAngle(rightFrontAngle: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(rightFrontAngle, this, 50803).isSupported) {
            return
        }
        this.rightFrontAngle = rightFrontAngle
    }

    /**
     * Bit 6 of element 748 and code 50791; this is the last free bit of that element used by this
     * class.
     */
    fun setRightFrontWeight(rightFrontWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[748].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(rightFrontWeight, this, 50791).isSupported) {
            return
        }
        this.rightFrontWeight = rightFrontWeight
    }

    fun setRightRearAngle(rightRearAngle: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[750].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(rightRearAngle, this, 50807).isSupported) {
            return
        }
        this.rightRearAngle = rightRearAngle
    }

    /**
     * If the proxy takes this call, rightRearWeight keeps its earlier value, and a later
     * setParamDenorm sends that earlier value.
     */
    fun setRightRearWeight(rightRearWeight: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[749].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(rightRearWeight, this, 50799).isSupported) {
            return
        }
        this.rightRearWeight = rightRearWeight
    }

    /**
     * Raw arguments are stored first so every field is definitely assigned before the fitting
     * steps read them. Each fitting step then overwrites its field with the fitted value.
     */
    init {
        this.distance = distance
        this.leftFrontWeight = leftFrontWeight
        this.rightFrontWeight = rightFrontWeight
        this.centerWeight = centerWeight
        this.bassWeight = bassWeight
        this.leftRearWeight = leftRearWeight
        this.rightRearWeight = rightRearWeight
        this.leftFrontAngle = leftFrontAngle
        this.rightFrontAngle = rightFrontAngle
        this.leftRearAngle = leftRearAngle
        this.rightRearAngle = rightRearAngle
        // Native code is asked for the item list of code 807 once per construction. Each field is
        // then matched to an item by its key name.
        val paramItems: Array<SSEditableEffectParamItem> = SuperSoundJni.supersound_get_editable_effect_param_item_list(807)
        // Pairs each item with its name. If two items share a name, toMap keeps the later one. An
        // empty array leaves the map empty, so every field falls back to its built-in item.
        val itemMap: Map<String, SSEditableEffectParamItem> = paramItems.map { it.name to it }.toMap()
        // Each value is fitted to its native parameter item; a built-in item is used when the native list lacks one.
        val distanceItem: SSEditableEffectParamItem = itemMap[DISTANCE]
            ?: SSEditableEffectParamItem(DISTANCE, 6, 0, 0.5f, 2.0f, 0.8f, null)
        // The input is the raw constructor argument stored a few lines above; the fitted result
        // replaces it.
        this.distance = distanceItem.toRangeValue(this.distance)
        val leftFrontWeightItem: SSEditableEffectParamItem = itemMap[LEFT_FRONT_WEIGHT]
            ?: SSEditableEffectParamItem(LEFT_FRONT_WEIGHT, 7, 0, 0.0f, 2.0f, 1.2f, null)
        this.leftFrontWeight = leftFrontWeightItem.toRangeValue(this.leftFrontWeight)
        val rightFrontWeightItem: SSEditableEffectParamItem = itemMap[RIGHT_FRONT_WEIGHT]
            ?: SSEditableEffectParamItem(RIGHT_FRONT_WEIGHT, 7, 0, 0.0f, 2.0f, 1.2f, null)
        this.rightFrontWeight = rightFrontWeightItem.toRangeValue(this.rightFrontWeight)
        val centerWeightItem: SSEditableEffectParamItem = itemMap[CENTER_WEIGHT]
            ?: SSEditableEffectParamItem(CENTER_WEIGHT, 7, 0, 0.0f, 2.0f, 1.2f, null)
        this.centerWeight = centerWeightItem.toRangeValue(this.centerWeight)
        val bassWeightItem: SSEditableEffectParamItem = itemMap[BASS_WEIGHT]
            ?: SSEditableEffectParamItem(BASS_WEIGHT, 7, 0, 0.0f, 2.0f, 1.0f, null)
        // The bass and both rear weights share the same built-in fallback values. The front and
        // center weights share a different set that differs only in the sixth argument.
        this.bassWeight = bassWeightItem.toRangeValue(this.bassWeight)
        val leftRearWeightItem: SSEditableEffectParamItem = itemMap[LEFT_REAR_WEIGHT]
            ?: SSEditableEffectParamItem(LEFT_REAR_WEIGHT, 7, 0, 0.0f, 2.0f, 1.0f, null)
        this.leftRearWeight = leftRearWeightItem.toRangeValue(this.leftRearWeight)
        val rightRearWeightItem: SSEditableEffectParamItem = itemMap[RIGHT_REAR_WEIGHT]
            ?: SSEditableEffectParamItem(RIGHT_REAR_WEIGHT, 7, 0, 0.0f, 2.0f, 1.0f, null)
        this.rightRearWeight = rightRearWeightItem.toRangeValue(this.rightRearWeight)
        val leftFrontAngleItem: SSEditableEffectParamItem = itemMap[LEFT_FRONT_ANGLE]
            ?: SSEditableEffectParamItem(LEFT_FRONT_ANGLE, 3, 0, 30.0f, 45.0f, 37.5f, null)
        // Both front angles share one built-in fallback and both rear angles share another, so the
        // left and right sides fall back identically.
        this.leftFrontAngle = leftFrontAngleItem.toRangeValue(this.leftFrontAngle)
        val rightFrontAngleItem: SSEditableEffectParamItem = itemMap[RIGHT_FRONT_ANGLE]
            ?: SSEditableEffectParamItem(RIGHT_FRONT_ANGLE, 3, 0, 30.0f, 45.0f, 37.5f, null)
        this.rightFrontAngle = rightFrontAngleItem.toRangeValue(this.rightFrontAngle)
        val leftRearAngleItem: SSEditableEffectParamItem = itemMap[LEFT_REAR_ANGLE]
            ?: SSEditableEffectParamItem(LEFT_REAR_ANGLE, 3, 0, 100.0f, 120.0f, 110.0f, null)
        this.leftRearAngle = leftRearAngleItem.toRangeValue(this.leftRearAngle)
        val rightRearAngleItem: SSEditableEffectParamItem = itemMap[RIGHT_REAR_ANGLE]
            ?: SSEditableEffectParamItem(RIGHT_REAR_ANGLE, 3, 0, 100.0f, 120.0f, 110.0f, null)
        // From here on every field holds a fitted value. Later changes come only through the
        // setters, which skip fitting.
        this.rightRearAngle = rightRearAngleItem.toRangeValue(this.rightRearAngle)
    }
}

/*
 * Holds the settings of one bitmap image request: the source, an ImageView or SimpleTarget to
 * receive it, transformations, a size override, a placeholder, a listener and the
 * forbidden565Trans flag. Each getter, the imageView setter, equals, hashCode and toString first
 * test their own bit of SwordSwitches.switches2. When that bit is set and SwordProxy reports
 * isSupported, they answer with the proxy's result. equals and hashCode read through the getters,
 * so proxied values take part in comparison too. Every property except imageView is fixed at
 * construction.
 */
package com.tencent.qqmusiccar.v2.config.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Arrays

class BitmapRequestOptions(
    url: Any?,
    iv: ImageView? = null,
    transS: Array<Transformation<Bitmap>>? = null,
    overrideSize: Int = 0,
    target: SimpleTarget<Bitmap>? = null,
    placeHolderDrawable: Drawable? = null,
    listener: RequestListener<Bitmap>? = null,
    forbidden565Trans: Boolean = false
) {

    /**
     * Typed Any? so any source object can be carried; equality and hashing use that object's own
     * equals and hashCode.
     */
    val url: Any? = url
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[897].toInt() shr 5 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18382)
                if (swordProxy.isSupported) {
                    return swordProxy.result
                }
            }
            return field
        }

    /**
     * The only mutable property; since it feeds equals and hashCode, changing it on an instance
     * held in a hash-based collection leaves that instance under its old hash.
     */
    var imageView: ImageView? = iv
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[897].toInt() shr 6 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18383)
                if (swordProxy.isSupported) {
                    return swordProxy.result as ImageView?
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[897].toInt() shr 7 and 1) > 0) {
                // A supported proxy returns before field = value, so the assignment is dropped and
                // the old view stays.
                val swordProxy = SwordProxy.proxyOneArg(value, this, 18384)
                if (swordProxy.isSupported) {
                    return
                }
            }
            field = value
        }

    val transformations: Array<Transformation<Bitmap>>? = transS
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18385)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Array<Transformation<Bitmap>>?
                }
            }
            return field
        }

    val overrideSize: Int = overrideSize
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18386)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            return field
        }

    val target: SimpleTarget<Bitmap>? = target
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() shr 2 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18387)
                if (swordProxy.isSupported) {
                    return swordProxy.result as SimpleTarget<Bitmap>?
                }
            }
            return field
        }

    val placeHolderDrawable: Drawable? = placeHolderDrawable
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() shr 3 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18388)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Drawable?
                }
            }
            return field
        }

    val listener: RequestListener<Bitmap>? = listener
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() shr 4 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18389)
                if (swordProxy.isSupported) {
                    return swordProxy.result as RequestListener<Bitmap>?
                }
            }
            return field
        }

    /**
     * Defaults to false; in hashCode it contributes 1231 for true and 1237 for false.
     */
    val forbidden565Trans: Boolean = forbidden565Trans
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[898].toInt() shr 5 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 18390)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[900].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 18402)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is BitmapRequestOptions) return false

        if (url != other.url) return false
        if (imageView != other.imageView) return false
        // Kotlin != on arrays compares references, so two options holding separate arrays with the
        // same transformations are not equal, although their hashCode values match.
        if (transformations != other.transformations) return false
        if (overrideSize != other.overrideSize) return false
        if (target != other.target) return false
        if (placeHolderDrawable != other.placeHolderDrawable) return false
        if (listener != other.listener) return false
        if (forbidden565Trans != other.forbidden565Trans) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[900].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 18401)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }

        // Each step multiplies by 31 and adds the next value, with nulls counting as 0. With every
        // reference null, overrideSize 0 and false, the result is 1237. With overrideSize 100 the
        // steps give 100, 3100, 96100, 2979100, and finally 2979100 * 31 + 1237 = 92353337.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (imageView?.hashCode() ?: 0)
        // Arrays.hashCode hashes the elements, not the array identity, so arrays with equal
        // contents give equal values.
        result = 31 * result + (transformations?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + overrideSize
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (placeHolderDrawable?.hashCode() ?: 0)
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + forbidden565Trans.hashCode()
        return result
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[899].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 18400)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }

        // Arrays.toString prints the elements, or "null" for a null array, rather than the array's
        // identity.
        return "BitmapRequestOptions(url=$url, iv=$imageView, transformas=${java.util.Arrays.toString(
            transformations
        )}, overrideSize=$overrideSize, target=$target, placeHolderDrawable=$placeHolderDrawable, listener=$listener, forbidden565Trans=$forbidden565Trans)"
    }

}

package imagetarget

import com.bumptech.glide.request.target.SimpleTarget

/** A load target that only receives the loaded resource or the failure (Glide's simple target). */
@Suppress("DEPRECATION")
typealias SimpleImageTarget<Z> = SimpleTarget<Z>

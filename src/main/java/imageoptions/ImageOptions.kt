package imageoptions

import com.bumptech.glide.request.RequestOptions

/** Options of an image load (Glide's request options). */
typealias ImageOptions = RequestOptions

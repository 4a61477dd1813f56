package requestutil

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.Target

object RequestHelper {
    /** Starts the load of builder into target. */
    @JvmStatic
    fun <T, Y : Target<T>> loadInto(builder: RequestBuilder<T>, target: Y): Y = builder.into(target)
}

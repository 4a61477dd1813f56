package glidekit

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide.
 */
object AppGlide {
    /** The request manager of context (its activity's or the application's lifecycle). */
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

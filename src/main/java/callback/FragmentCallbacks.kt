package callback

import android.content.Intent
import io.reactivex.Single

/**
 * What a permission asks of the screen requesting it: start an activity for a result (a system
 * settings page, say) and learn, when it comes back, whether the permission is now held.
 */
interface FragmentCallbacks {
    fun startForResult(intent: Intent): Single<Boolean>
}

package webengine

import android.net.http.SslError

/**
 * Decides whether a page with a certificate error may load (for example by asking the user); the
 * decision (true = proceed) is passed to onDecision, possibly later.
 */
interface SslErrorService {
    fun handleSslError(error: SslError, onDecision: (Boolean) -> Unit)
}

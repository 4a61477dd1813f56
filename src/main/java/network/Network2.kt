package network

import cgiconfig.CgiAccessConfig
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * Starts plain requests on the app's network library: the returned RequestArgs takes the body
 * and headers and is sent with request(listener).
 */
object Network2 {

    fun createRequest(config: CgiAccessConfig): RequestArgs = RequestArgs(config.toCgi())

    fun newRequest(url: String): RequestArgs = RequestArgs(Cgi(url))

    fun fromCgi(cgi: Cgi): RequestArgs = RequestArgs(cgi)
}

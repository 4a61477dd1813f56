/*
 * Declares DrArgs, whose private defaults are timeout 10000 and retry count -1.
 */
package com.lordaren.cyclone.direct

object DirectRequest {

    class DrArgs internal constructor() {
        private var timeout = 10000
        private var retryCount = -1
    }

}

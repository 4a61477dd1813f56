package fi

import com.tencent.qqmusic.innovation.common.util.MD5
import java.security.MessageDigest

/** MD5 digests of bytes, as the Hippy bundle manager checks a bundle file against its config. */
object MD5Util {

    /** The lower-case hex MD5 of [bytes]. */
    @JvmStatic
    fun toMD5(bytes: ByteArray): String = MD5.toHex(MessageDigest.getInstance("MD5").digest(bytes))
}

package viewstate

/**
 * One state of the WeChat QR-code login screen: code 0 started, 1 QR code ready, 2 scanned,
 * 4 logged in, -1 failed (errorCode and error say why); qrCode is the QR image's bytes.
 */
class ViewState(
    val code: Int,
    val qrCode: ByteArray? = null,
    val errorCode: Int = 0,
    val error: String = ""
)

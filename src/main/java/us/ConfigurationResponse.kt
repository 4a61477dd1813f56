package us

/**
 * The server's answer to a [ConfigurationRequest]: [code] 0 on success, with the configuration in
 * [data].
 */
class ConfigurationResponse {
    var code: Int = -1
    var data: Data = Data()

    class Data {
        var configuration: SafeModeConfiguration? = null
    }
}

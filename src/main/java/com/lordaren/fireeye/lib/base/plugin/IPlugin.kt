/*
 * Plugin contract: a name, an enable step that returns optional strings, and JSON configuration.
 */
package com.lordaren.fireeye.lib.base.plugin

import org.json.JSONObject

interface IPlugin {

    val pluginName: String

    fun enable(): List<String>?

    fun applyConfig(config: JSONObject?)
}

package com.lordaren.nftsdk.bridge.core

import org.json.JSONObject

/**
 * Implemented by BridgePluginRegistry, which routes dispatched events through its event plugin.
 */
interface IPluginRegistry {
  /** 包含特定 eventKey */
  fun hasEventKey(event: String): Boolean

  /** 事件发布，将事件发送至 js 端 */
  fun dispatchEvent(event: String, data: JSONObject)
}

package com.tencent.qqmusic.openapisdk.model.config

public object CommonConfigEntryImpl {
  @get:JvmName("getImageMap")
  @set:JvmName("setImageMap")
  public var imageMap: Map<String, DomainConfig> = HashMap()

  /**
   * Rewrites [baseUrl] for the given [size] level using the pattern of the first
   * configured domain that the URL contains; null when no domain or level matches.
   */
  public fun getUrl(baseUrl: String, size: String): String? {
    // Takes the first domain key contained in the URL; with overlapping keys, the map's iteration
    // order decides which wins.
    val domain = imageMap.entries.find {
      baseUrl.contains(it.key)
    }?.value ?: return null
    val sizeReplaceConfig = domain.sizeReplaceConfigs.find {
      it.level == size
    }
    if (sizeReplaceConfig == null) {
      return null
    }
    // The pattern is compiled on every call, and every match in the URL is replaced, not only the
    // first.
    return domain.regexPattern.toRegex().replace(baseUrl, sizeReplaceConfig.replacePattern)
  }
}

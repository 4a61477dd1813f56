package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.google.gson.reflect.TypeToken

/**
 * 皮肤颜色映射 JSON 的泛型类型标记。
 */
class FestivalColorMapType : TypeToken<Map<String, String>>()

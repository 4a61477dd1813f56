package com.tencent.qqmusic.qplayer.baselib.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token capturing List<String> for Type-based parsing.
 */
class GsonHelper$1 extends TypeToken<List<String>> {
}

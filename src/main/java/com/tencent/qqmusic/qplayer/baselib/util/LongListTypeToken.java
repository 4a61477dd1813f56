/*
 * Subclasses TypeToken to capture List<Long> for Gson's generic parsing.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LongListTypeToken extends TypeToken<List<Long>> {
}

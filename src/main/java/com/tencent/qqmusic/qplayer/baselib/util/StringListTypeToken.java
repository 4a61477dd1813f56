/*
 * Subclasses TypeToken to capture List<String> for Gson's generic parsing.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}

/*
 * Subclasses TypeToken to capture List<Integer> for Gson's generic parsing.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListTypeToken extends TypeToken<List<Integer>> {
}

/*
 * Captures List<Long> as a generic Type for Gson through TypeToken's superclass lookup.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LongListTypeToken extends TypeToken<List<Long>> {

}

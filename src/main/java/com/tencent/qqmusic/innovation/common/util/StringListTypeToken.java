/*
 * Captures List<String> as a generic Type for Gson through TypeToken's superclass lookup.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {

}

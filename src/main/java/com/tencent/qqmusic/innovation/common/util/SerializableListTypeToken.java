/*
 * Captures List<Serializable> as a generic Type for Gson through TypeToken's superclass lookup.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

class SerializableListTypeToken extends TypeToken<List<Serializable>> {
}

/*
 * TypeToken subclass capturing List<Integer>, so Gson sees the element type at runtime.
 */
package com.tencent.qqmusiccommon.util.parser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListTypeToken extends TypeToken<List<Integer>> {
}

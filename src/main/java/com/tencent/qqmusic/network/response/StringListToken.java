/*
 * TypeToken subclass that captures List<String>, so Gson keeps the element type at runtime.
 */
package com.tencent.qqmusic.network.response;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListToken extends TypeToken<List<String>> { }

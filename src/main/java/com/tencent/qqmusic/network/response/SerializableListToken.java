/*
 * TypeToken subclass that captures List<Serializable>, so Gson keeps the element type at runtime.
 */
package com.tencent.qqmusic.network.response;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

class SerializableListToken extends TypeToken<List<Serializable>> { }

package com.lordaren.fireeye.crash.comm.utils;

import android.os.Parcel;

import com.lordaren.fireeye.crash.comm.info.PlugInBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the crash module's beans: maps written to and read from a Parcel, and a throwable's
 * stack as text.
 */
public class Utils {

    /**
     * Writes the map as its size and then each key and value; a null map is written as size -1,
     * so readStrMapFromParcel gives null back.
     */
    public static void writeStrMap2Parcel(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads a map written by writeStrMap2Parcel; null when a null map was written.
     */
    public static Map<String, String> readStrMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }

    /**
     * Writes the map as its size and then each key and bean; a null map is written as size -1.
     */
    public static void writePlugInMap2Parcel(Parcel dest, Map<String, PlugInBean> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, PlugInBean> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), 0);
        }
    }

    /**
     * Reads a map written by writePlugInMap2Parcel; null when a null map was written.
     */
    public static Map<String, PlugInBean> readPlugInMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, PlugInBean> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            PlugInBean bean = in.readParcelable(PlugInBean.class.getClassLoader());
            map.put(key, bean);
        }
        return map;
    }

    /**
     * The throwable's message and stack, causes included, as printStackTrace prints them; "" for
     * null.
     */
    public static String parseThrowable(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}

/*
 * Requests video URLs for one vid. The id is wrapped in a one-element list and passed, with the
 * other arguments, to GetVideoUrls.INSTANCE.buildRequestArgs, and the resulting request is
 * executed with the caller's callback.
 */
package com.tencent.qqmusiccar.v2.data.mv;

import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;

import java.util.ArrayList;
import java.util.Arrays;

public class MvRequestUtils {

    private static ArrayList<String> toList(String... value) {
        // Copies the varargs into a new ArrayList, so the caller's array is not shared.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(value));
        return list;
    }

    public static void requestVideoUrls(String vid, int source, String vFormat, int filetype, int localIndex, ModuleRespListener callback) {
        ArrayList<String> list = toList(vid);
        // buildRequestArgs takes localIndex before vFormat, the reverse of this method's parameter
        // order.
        GetVideoUrls.INSTANCE.buildRequestArgs(list, source, localIndex, vFormat, filetype).execute(callback);
    }


}

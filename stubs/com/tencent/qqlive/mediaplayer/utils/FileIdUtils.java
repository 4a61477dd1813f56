// Stand-in for the TVK video player's proxy file ids (utils.FileIdUtils): a file id with its kind (0 a remote file to fetch, 1 a local one) as "id:kind", and the id an ad url names in its "fileid" parameter (or its last path part).
package com.tencent.qqlive.mediaplayer.utils;

import android.net.Uri;

public class FileIdUtils {
    public static String buildFileId(String fileId, int kind) {
        return fileId + ":" + kind;
    }

    public static String getFileIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String fileId = uri.isHierarchical() ? uri.getQueryParameter("fileid") : null;
        return fileId != null ? fileId : uri.getLastPathSegment();
    }
}

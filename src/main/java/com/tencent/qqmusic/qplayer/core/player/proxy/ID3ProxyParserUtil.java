/*
 * Reads the title, album and artist tags of an audio file, given a path or a Uri, into an
 * ID3Proxy. Both entry points wrap the input in a data source chosen by the file's extension:
 * plain, or one of two encrypted kinds. parseFormat detects the container format, and
 * buildId3Proxy then reads the tags. buildId3Proxy uses MediaMetadataRetriever for unencrypted OGG
 * and the shared ID3Parser for everything else. When any field is still at its placeholder, it
 * calls fixId3Tags to guess values from the file name. The static block routes the parser
 * library's log output to QLog.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.common.id3.IFormat;
import com.tencent.qqmusic.common.id3.WrappedInputStreamDataSource;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.ID3Parser;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.component.log.Logger;
import com.tencent.qqmusic.qplayer.baselib.util.QLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ID3ProxyParserUtil {

    /**
     * A single parser instance, used by every buildId3Proxy call.
     */
    private static final ID3Parser parser = new ID3Parser();

    static {
        QLog.i("ID3ParserUtil", "[static initializer] id3lib");
        // Installed once, when the class loads and so before any parse runs. The parser library's
        // debug, info and error messages then reach QLog under their original tags.
        LogUtil.setLogProxy(new Logger.LogProxy() {

            @Override
            public void d(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1284] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55076).isSupported) {
                    return;
                }
                QLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1284] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55077).isSupported) {
                    return;
                }
                QLog.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1284] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55078).isSupported) {
                    return;
                }
                QLog.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1284] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 55079).isSupported) {
                    return;
                }
                QLog.errorWithCause(tag, msg, tr);
            }
        });
    }

    /**
     * Fills only fields still at their placeholders, guessing from the file name when the path
     * contains one of the listed folder markers. Example: in an artist-first folder,
     * "/x/Singer-Song.mp3" gives the name "Singer-Song" and the parts ["Singer", "Song"]. Artist
     * index 0 then sets the artist to "Singer", and title index 1 sets the title to "Song".
     */
    public static void fixId3Tags(String path, ID3Proxy id3Proxy) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1292] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, id3Proxy}, null, 55144).isSupported) {
            return;
        }
        int titleIndex = -1;
        int artistIndex = -1;
        int albumIndex = -1;
        QLog.i("ID3ParserUtil", "[fixID3] path=" + path);
        if (!TextUtils.isEmpty(path)) {
            int separatorPos = path.lastIndexOf("/");
            int suffixPos = path.lastIndexOf(".");
            // A dot before the last slash belongs to a directory, so the name runs to the end. For
            // example, "/a.b/song" yields "song". With no slash, separatorPos is -1 and the name
            // starts at index 0.
            if (suffixPos <= separatorPos) {
                suffixPos = path.length();
            }
            String fileName = path.substring(separatorPos + 1, suffixPos);
            String[] strings = TextUtils.split(fileName, "-");
            // Only names that split into exactly 2 or 4 parts are used. With 4 parts, any part
            // beyond the mapped indices is ignored.
            if (strings != null && (strings.length == 2 || strings.length == 4)) {
                if (path.contains("KuwoMusic/music")) {
                    titleIndex = 0;
                    artistIndex = 1;
                } else if (path.contains("Baidu_music/download")) {
                    artistIndex = 0;
                    albumIndex = 1;
                    titleIndex = 2;
                } else if (path.contains("kgmusic/download") || path.contains("ttpod/song") || path.contains("DUOMI/down")) {
                    artistIndex = 0;
                    titleIndex = 1;
                } else {
                    QLog.i("ID3ParserUtil", "[fixID3] unknown path: " + path);
                }
                // The index < length checks matter for the three-field marker. With only two
                // parts, title index 2 is out of range, so the title is left for the fallback
                // below.
                if (titleIndex >= 0 && "".equals(id3Proxy.getTitle()) && titleIndex < strings.length) {
                    // setTitle runs the cleaning chain, so a part such as "unknown" still ends up
                    // as the placeholder.
                    id3Proxy.setTitle(strings[titleIndex]);
                }
                if (artistIndex >= 0 && "未知歌手".equals(id3Proxy.getArtist()) && artistIndex < strings.length) {
                    id3Proxy.setArtist(strings[artistIndex]);
                }
                if (albumIndex >= 0 && albumIndex < strings.length && "未知专辑".equals(id3Proxy.getAlbum())) {
                    id3Proxy.setAlbum(strings[albumIndex]);
                }
            }
        }
        try {
            // Runs even when no marker matched. Example: "/music/My Song.flac" with an empty title
            // gets the title "My Song". A null path throws inside this try and is only logged.
            if (id3Proxy != null && id3Proxy.isTitleEmpty()) {
                int dotPos = path.lastIndexOf(".");
                id3Proxy.setTitle(path.substring(path.lastIndexOf('/') + 1, dotPos > path.lastIndexOf('/') ? dotPos : path.length()));
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                    "fixID3");
            QLog.errorThrowable("id3 set default title", e);
        }
    }

    @Nullable
    public static ID3Proxy getId3FromUri(Context ctx, Uri uri){
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1286] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{ctx, uri}, null, 55091);
            if (result.isSupported) {
                return (ID3Proxy) result.result;
            }
        }
        if (null == uri) {
            return null;
        }
        ID3Proxy id3 = null;

        QLog.i("ID3ParserUtil", "[getID3(uri)] enter. uri: " + uri);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            id3 = getId3FromPath(uri.getPath());
        } else if ("content".equals(scheme)) {

            String path;
            try {
                // The queried path serves as buildId3Proxy's file name, for the OGG retriever, the
                // encryption check and the name-based fixes. A failed query returns null without
                // trying the stream.
                path = queryFilePath(ctx,uri);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                        "getID3");
                QLog.errorWithCause("ID3ParserUtil", "[getID3(uri)] failed!", e);
                return null;
            }
            if (TextUtils.isEmpty(path)) {
                // Used when the provider has no _data column, returns no row, or returns an empty
                // value.
                path = uri.getPath();
            }
            QLog.i("ID3ParserUtil", "[getID3(uri)] use ContentResolver. filePath: " + path);

            ContentResolver contentResolver = ctx.getContentResolver();
            try {
                // The stream is opened later through the supplier. The encryption kind comes from
                // the Uri's path, not the queried one. An MGG path also gets its key from
                // AudioStreamEKeyManager before the source is built.
                WrappedInputStreamDataSource source = new WrappedInputStreamDataSource(
                        () -> openStream(contentResolver, uri),
                        FileConfig.isQmcExtension(uri.getPath()),
                        (FileConfig.isMggFormat(uri.getPath())) ? AudioStreamEKeyManager.INSTANCE.getFileEKey(uri.getPath(), null) : null);
                Format format = parseFormat(source);
                id3 = buildId3Proxy(format, source, path);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                        "getID3");
                QLog.errorWithCause("ID3ParserUtil", "[getID3(uri)] failed!", e);
            }
        } else {
            id3 = getId3FromPath(uri.getPath());
        }
        return id3;
    }

    @Nullable
    public static ID3Proxy getId3FromPath(String fileName) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1285] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 55081);
            if (result.isSupported) {
                return (ID3Proxy) result.result;
            }
        }
        if (null == fileName) {
            return null;
        }
        boolean isQmc = FileConfig.isQmcExtension(fileName);
        boolean isMgg = FileConfig.isMggFormat(fileName);
        ID3Proxy id3 = null;
        try {
            File file = new File(fileName);
            FileStreamDataSource source;
            if (isQmc) {
                source = new EncryptStreamDataSource(file);
            } else if (isMgg) {
                source = new EKeyEncryptStreamDataSource(file);
            } else {
                source = new FileStreamDataSource(file);
            }
            Format format = parseFormat(source);
            id3 = buildId3Proxy(format, source, fileName);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                    "getID3");
            QLog.errorWithCause("ID3ParserUtil", "[getID3(fileName)] failed!", e);
        }
        return id3;
    }

    /**
     * Returns the first row's _data column. It returns "" when the cursor is null, has no rows or
     * lacks that column. The cursor is closed in finally on every path, and a query exception
     * propagates to the caller.
     */
    private static String queryFilePath(Context ctx, Uri contentUri) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1295] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{ctx, contentUri}, null, 55168);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Cursor qcursor = null;
        try {
            String[] projection = {"_data"};
            qcursor = ctx.getContentResolver().query(contentUri, projection, null, null, null);
            if (qcursor != null && qcursor.moveToFirst()) {
                int pidx = qcursor.getColumnIndex("_data");
                if (pidx >= 0) {
                    return qcursor.getString(pidx);
                } else {
                    return "";
                }
            }
            return "";
        } finally {
            if (qcursor != null) {
                qcursor.close();
            }
        }
    }

    /**
     * Passed as a supplier, so it runs each time the wrapping source opens its stream, not when
     * the source is built.
     */
    private static InputStream openStream(ContentResolver contentResolver, Uri uri) throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1296] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{contentResolver, uri}, null, 55170);
            if (result.isSupported) {
                return (InputStream) result.result;
            }
        }
        return contentResolver.openInputStream(uri);
    }

    /**
     * True when any one field still holds its placeholder, not only when all of them do. A null
     * proxy gives false, so buildId3Proxy never passes null to fixId3Tags.
     */
    public static boolean isUnknown(ID3Proxy id3) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1292] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id3, null, 55142);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return id3 != null && ("".equals(id3.getTitle()) || "未知歌手".equals(id3.getArtist()) || "未知专辑".equals(id3.getAlbum()));
    }

    /**
     * Opens the source only to detect the format, and always closes it in finally. Any open or
     * detection failure yields Format.UNKNOWN instead of an exception. A failure while closing is
     * logged and does not change the returned format.
     */
    private static Format parseFormat(IFormat dataSource) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1289] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dataSource, null, 55120);
            if (result.isSupported) {
                return (Format) result.result;
            }
        }
        try {
            dataSource.open();
            return dataSource.getFormat();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                    "parseFormat");
            QLog.errorWithCause("ID3ParserUtil", "parseFormat", e);
        } finally {
            try {
                dataSource.close();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                        "parseFormat");
                QLog.errorWithCause("ID3ParserUtil", "parseFormat", e);
            }
        }
        return Format.UNKNOWN;
    }

    /**
     * Always builds a new proxy, so the body never returns null. A parse failure leaves the unset
     * fields at their placeholders, and the name-based fix then still gets a chance to fill them.
     */
    private static ID3Proxy buildId3Proxy(Format format, IAudioStream dataSource, String fileName) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1290] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{format, dataSource, fileName}, null, 55121);
            if (result.isSupported) {
                return (ID3Proxy) result.result;
            }
        }
        ID3Proxy id3 = new ID3Proxy();
        try {
            //for unencrypted ogg get id3 from mediaMetadataRetriever
            if (format == Format.OGG && !FileConfig.isEncryptedSong(fileName)) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(fileName);
                    // extractMetadata can return null for a missing key. The setters then store
                    // the placeholder, which lets isUnknown trigger the name-based fix.
                    id3.setTitle(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    id3.setAlbum(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
                    id3.setArtist(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                } finally {
                    mediaMetadataRetriever.release();
                }
            } else {
                MetaData metaData = parser.parse(format, dataSource);
                // Fields are set in title, album, artist order. If a step throws partway, the
                // earlier fields keep their values and the rest stay at their placeholders.
                id3.setTitle(metaData.getTitle());
                id3.setAlbum(metaData.getAlbum());
                id3.setArtist(metaData.getArtist());
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                    "parseID3");
            QLog.errorWithCause("ID3ParserUtil", "[getID3(fileName)] failed!", e);
        }

        // Kept in its own try so that a failure while fixing still returns the tags already
        // parsed.
        try {
            if (isUnknown(id3)) {
                fixId3Tags(fileName, id3);
            } else {
                QLog.i("ID3ParserUtil", "[getID3] not fix file=" + fileName + " id3=" + id3);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/ID3ProxyParserUtil",
                    "parseID3");
            QLog.infoWithCause("ID3ParserUtil", "[getID3] failed to fixID3!", e);
        }
        QLog.i("ID3ParserUtil", "[getID3(fileName)] enter. fileName=" + fileName + " id3=" + id3);
        return id3;
    }
}

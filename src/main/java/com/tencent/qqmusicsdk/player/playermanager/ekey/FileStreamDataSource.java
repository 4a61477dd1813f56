/*
 * Wraps a file as a readable stream that also serves as a media data source and reports its own
 * format. getAudioType hands this stream to FormatDetector, which reads the header from it.
 * getFormat maps that detected type onto the id3 parser's Format enum. Any type without a mapping,
 * and any failure during detection, ends in Format.UNKNOWN. Each public method first checks a
 * runtime switch bit, and a supported proxy result replaces the method body.
 */
package com.tencent.qqmusicsdk.player.playermanager.ekey;

import com.tencent.qqmusic.common.id3.IFormat;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.sourcereader.DefaultFileStream;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

public class FileStreamDataSource extends DefaultFileStream implements IDataSource, IFormat {

    public FileStreamDataSource(File file) {
        super(file);
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[115] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68127);
            if (result.isSupported) {
                return (AudioFormat.AudioType) result.result;
            }
        }
        // Detection reads through this same object, so the file must be readable at this point.
        return FormatDetector.getAudioType(this);
    }

    @Override
    public Format getFormat() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[115] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68128);
            if (result.isSupported) {
                return (Format) result.result;
            }
        }
        try {
            // A null audio type makes the enum switch throw NullPointerException, which the catch
            // below turns into UNKNOWN.
            switch (this.getAudioType()) {
                case WAV: {
                    return Format.WAV;
                }
                case WMA: {
                    return Format.WMA;
                }
                case MP3: {
                    return Format.MP3;
                }
                case M4A: {
                    return Format.M4A;
                }
                case APE: {
                    return Format.APE;
                }
                case OGG: {
                    return Format.OGG;
                }
                case FLAC: {
                    return Format.FLAC;
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/ekey/FileStreamDataSource",
                    "getFormat");
            // Failures are only logged and never rethrown, so callers cannot tell a read error
            // apart from an unrecognised format.
            MLog.e("FileInputStreamDataSource", "getFormat", e);
        }
        // Reached both after a caught exception and when the detected type has no case above.
        return Format.UNKNOWN;
    }

}

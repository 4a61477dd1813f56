package com.tencent.qqmusic.mediaplayer.formatdetector;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.util.Logger;

import java.io.IOException;

/**
 * Tells the audio format of an opened data source from its first bytes. A leading ID3v2 tag may
 * stand before the audio of any format (FLAC files carry one too), so by default the header is
 * read again right after the tag.
 */
public class FormatDetector {

    private static final String TAG = "FormatDetector";

    /** Bytes read for recognition; enough for every recognizer's header. */
    private static final int HEADER_SIZE = 64;

    private static final int ID3V2_HEADER_SIZE = 10;

    /** The format of the source, looking past a leading ID3v2 tag. */
    public static AudioFormat.AudioType getAudioType(IDataSource dataSource) {
        return getAudioFormat(dataSource, true);
    }

    /**
     * The format of the source.
     *
     * @param skipId3Tag whether to read the header again after a leading ID3v2 tag; when false
     *                   (one read only, as for a network source) a tagged source counts as MP3
     */
    public static AudioFormat.AudioType getAudioFormat(IDataSource dataSource, boolean skipId3Tag) {
        if (dataSource == null) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        try {
            byte[] header = new byte[HEADER_SIZE];
            int length = read(dataSource, 0, header);
            if (length <= 0) {
                return AudioFormat.AudioType.UNSUPPORT;
            }
            long tagSize = id3v2Size(header, length);
            if (skipId3Tag && tagSize > 0) {
                byte[] after = new byte[HEADER_SIZE];
                int afterLength = read(dataSource, tagSize, after);
                if (afterLength > 0) {
                    AudioFormat.AudioType type = AudioRecognition.recognizeAudioType(after, afterLength);
                    if (AudioFormat.isAudioType(type)) {
                        return type;
                    }
                }
            }
            return AudioRecognition.recognizeAudioType(header, length);
        } catch (IOException e) {
            Logger.error(TAG, "getAudioFormat read failed", e);
            return AudioFormat.AudioType.UNSUPPORT;
        }
    }

    /** Reads from position until the buffer is full or the source ends; the count read. */
    private static int read(IDataSource dataSource, long position, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = dataSource.readAt(position + total, buffer, total, buffer.length - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /** The whole size of a leading ID3v2 tag (header, body and footer), or 0 when none. */
    private static long id3v2Size(byte[] header, int length) {
        if (length < ID3V2_HEADER_SIZE || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
            return 0;
        }
        // The body size is four syncsafe bytes: 7 bits each.
        long size = ((header[6] & 0x7f) << 21) | ((header[7] & 0x7f) << 14)
                | ((header[8] & 0x7f) << 7) | (header[9] & 0x7f);
        boolean hasFooter = (header[5] & 0x10) != 0;
        return ID3V2_HEADER_SIZE + size + (hasFooter ? ID3V2_HEADER_SIZE : 0);
    }
}

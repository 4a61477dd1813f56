package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

/**
 * The cover parsers' contract: copies the cover embedded in an audio file out to a file.
 */
public interface IAudioCoverParser {
    /**
     * Writes the embedded cover of sourcePath to savePath (the parser may add an extension) and
     * returns the written path, or null when there is no cover or it can't be written.
     */
    String extractCover(String sourcePath, String savePath);
}

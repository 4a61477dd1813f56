// Stand-in for the audio information the native APE decoder gives (see ApeDecoder): with no codec
// none is ever made, and the compression level reads 0.
package com.tencent.mediaplayer.ape;

import com.tencent.mediaplayer.AudioInformation;

public class ApeInformation extends AudioInformation {

    private int compressionLevel;

    public int getCompressionLevel() {
        return compressionLevel;
    }
}

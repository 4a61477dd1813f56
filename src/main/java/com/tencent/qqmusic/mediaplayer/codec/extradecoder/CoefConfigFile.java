package com.tencent.qqmusic.mediaplayer.codec.extradecoder;

import java.io.File;

/**
 * Where the immersive-audio decoder finds its optimisation coefficients: the app's data root
 * (the parent of its files dir) and, below it, one coefficient file per {@link CoefType}.
 * SonyIaDecoder hands getAppRootPath() and the two getCoefFilePath() paths to the native
 * decoder's init.
 */
public class CoefConfigFile {

    /**
     * The coefficient sets the decoder reads: the personalised 13-point HRTF and the headphone
     * compensation parameters.
     */
    public enum CoefType {
        Hrtf13("hrtf13.bin"),
        Cp("cp.bin");

        private final String fileName;

        CoefType(String fileName) {
            this.fileName = fileName;
        }
    }

    private static final String COEF_DIR = "sony_ia_coef";

    private final String appRootPath;

    public CoefConfigFile(String appRootPath) {
        this.appRootPath = appRootPath;
    }

    /**
     * The app's data root the native decoder resolves its files against.
     */
    public String getAppRootPath() {
        return appRootPath;
    }

    /**
     * Absolute path of the coefficient file of this type; the file need not exist yet.
     */
    public String getCoefFilePath(CoefType type) {
        return new File(new File(appRootPath, COEF_DIR), type.fileName).getAbsolutePath();
    }
}

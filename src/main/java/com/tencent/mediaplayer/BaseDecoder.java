package com.tencent.mediaplayer;

/**
 * A decoder of one audio format into 16-bit PCM for CircleBufferPlayer. int results are 0 on
 * success and negative on failure unless said otherwise.
 */
public abstract class BaseDecoder {

    /** Load result of each decoder class's native library, by library name. */
    private static final java.util.Map<String, Boolean> loadedLibs = new java.util.HashMap<>();

    /** Name of the native library the decoder needs; null when it is pure Java. */
    protected abstract String getSoName();

    /** Whether the first bytes of the file show this decoder's format. */
    public abstract boolean checkFormat(String path, byte[] headBuffer);

    /** Name of the format, e.g. "wav". */
    public abstract String getFormatType();

    /** Opens the file; isNetFile tells a file still being downloaded. */
    public abstract int init(String filePath, boolean isNetFile);

    public abstract AudioInformation getAudioInformation();

    /**
     * Decodes up to maxSize samples into outPcmBuffer; returns the number of samples written, 0 at
     * the end, or a negative code.
     */
    protected abstract int decodeData(int maxSize, short[] outPcmBuffer);

    /** Play time in ms of the next samples decodeData gives. */
    protected abstract long getCurrentTime();

    /** Moves to the time in ms; returns 0 or a negative code. */
    protected abstract int seekTo(int timeMs);

    public abstract int release();

    /**
     * Loads the decoder's native library the first time and throws UnsatisfiedLinkError when it
     * could not be loaded. Decoders with no library (getSoName() null) always pass.
     */
    protected void throwIfSoNotLoadSuccess() {
        String soName = getSoName();
        if (soName == null) {
            return;
        }
        boolean loaded;
        synchronized (loadedLibs) {
            Boolean known = loadedLibs.get(soName);
            if (known == null) {
                try {
                    System.loadLibrary(soName);
                    known = true;
                } catch (Throwable e) {
                    known = false;
                }
                loadedLibs.put(soName, known);
            }
            loaded = known;
        }
        if (!loaded) {
            throw new UnsatisfiedLinkError("native library not loaded: " + soName);
        }
    }
}

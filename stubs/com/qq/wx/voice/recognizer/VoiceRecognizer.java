// Stand-in for the WeChat voice recognition SDK (com.qq.wx.voice.recognizer). The recording side
// is real: start() records the microphone, reports the volume (0-100) and the record states, and
// ends after silentTime ms of silence (once speech was heard), on stop(), or after a minute. The
// recognition service of that SDK can't be reached from here, so a recording with speech in it
// ends with ERROR_NETWORK instead of a result; one with none ends with ERROR_NO_SPEECH.
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizer {
    public static final int ERROR_NETWORK = -201;
    public static final int ERROR_MIC = -303;
    public static final int ERROR_NO_SPEECH = -307;
    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_BUSY = -2;

    private static final int SAMPLE_RATE = 16000;
    private static final long MAX_RECORD_MS = 60_000L;
    /** Volume (0-100) above which a buffer counts as speech. */
    private static final int SPEECH_VOLUME = 10;

    private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile VoiceRecognizerListener listener;
    private Context context;
    private int silentTime = 1500;
    private int maxResultCount = 1;
    private Thread recordThread;
    private volatile boolean stopRequested;
    private volatile boolean cancelRequested;

    public static VoiceRecognizer shareInstance() {
        return INSTANCE;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public void setSilentTime(int ms) {
        silentTime = ms;
    }

    public void setMaxResultCount(int count) {
        maxResultCount = count;
    }

    public synchronized int init(Context context, String appId) {
        if (context == null) {
            return ERROR_NOT_INIT;
        }
        this.context = context.getApplicationContext();
        return 0;
    }

    /** 0 when recording started. */
    public synchronized int start() {
        if (context == null) {
            return ERROR_NOT_INIT;
        }
        if (recordThread != null && recordThread.isAlive()) {
            return ERROR_BUSY;
        }
        int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufSize <= 0) {
            return ERROR_MIC;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return ERROR_MIC;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            return ERROR_MIC;
        }
        stopRequested = false;
        cancelRequested = false;
        final AudioRecord r = record;
        final int size = bufSize;
        recordThread = new Thread(() -> record(r, size), "VoiceRecognizer");
        recordThread.start();
        return 0;
    }

    private void record(AudioRecord record, int bufSize) {
        post(l -> l.onGetVoiceRecordState(VoiceRecordState.Start));
        short[] buf = new short[bufSize / 2];
        long startAt = System.currentTimeMillis();
        long lastSpeechAt = 0;
        boolean heardSpeech = false;
        boolean micError = false;
        try {
            while (!stopRequested && !cancelRequested) {
                int n = record.read(buf, 0, buf.length);
                if (n < 0) {
                    micError = true;
                    break;
                }
                int volume = volume(buf, n);
                long now = System.currentTimeMillis();
                post(l -> l.onVolumeChanged(volume));
                if (volume >= SPEECH_VOLUME) {
                    heardSpeech = true;
                    lastSpeechAt = now;
                }
                if (heardSpeech && now - lastSpeechAt >= silentTime) {
                    break;
                }
                if (now - startAt >= MAX_RECORD_MS) {
                    break;
                }
            }
        } finally {
            try {
                record.stop();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            record.release();
        }
        if (cancelRequested) {
            post(l -> l.onGetVoiceRecordState(VoiceRecordState.Canceled));
            return;
        }
        post(l -> l.onGetVoiceRecordState(VoiceRecordState.Complete));
        int error = micError ? ERROR_MIC : (heardSpeech ? ERROR_NETWORK : ERROR_NO_SPEECH);
        post(l -> l.onGetError(error));
    }

    /** Loudness of the buffer from 0 to 100, from its RMS in dB over 16-bit full scale. */
    private static int volume(short[] buf, int n) {
        if (n <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += (double) buf[i] * buf[i];
        }
        double rms = Math.sqrt(sum / n);
        if (rms < 1) {
            return 0;
        }
        double db = 20 * Math.log10(rms / 32768.0); // -90 .. 0
        return (int) Math.max(0, Math.min(100, (db + 90) * 100 / 90));
    }

    private void post(java.util.function.Consumer<VoiceRecognizerListener> call) {
        mainHandler.post(() -> {
            VoiceRecognizerListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }

    /** Ends the recording; the outcome is then reported. */
    public int stop() {
        stopRequested = true;
        return 0;
    }

    /** Ends the recording and drops it. */
    public int cancel() {
        cancelRequested = true;
        return 0;
    }

    public synchronized void destroy() {
        cancelRequested = true;
        context = null;
    }
}

/*
 * Records microphone audio on whatever thread runs RecordRunnable and forwards each event to an
 * optional OnRecordListener. The runnable checks the RECORD_AUDIO permission, builds and starts an
 * AudioRecord, then reads chunks into buffers from an IBufferProvider. It passes each chunk with a
 * running byte total before recycling the buffer. Errors carry a what code plus a detail code: 100
 * for creating or starting the record, and 101 for reads or anything thrown after construction.
 */
package com.tencent.qqmusic.ai.timbre

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.ai.function.base.IAudioRecord
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicplayerprocess.network.util.ByteArrayPool

class Recorder : IAudioRecord {

    companion object {
        private const val TAG = "Recorder"

        private const val RECORD_INIT_ERROR = 100
        private const val DEVICE_DETECTED_ERROR = 101

        /**
         * Detail codes: 1 marks a caught exception, 2 a record that did not enter the recording
         * state or a read of zero or less, and 3 a missing RECORD_AUDIO permission.
         */
        private const val ERROR_STATE_CODE_1 = 1
        private const val ERROR_STATE_CODE_2 = 2
        private const val ERROR_STATE_CODE_3 = 3
    }

    /**
     * Stays null unless assigned; with no listener every handle method drops its event, though
     * handleRecordError still logs.
     */
    private var listener: OnRecordListener? = null

    /**
     * Listener exceptions are logged and swallowed here and in the other handle methods, so a
     * failing callback cannot end the read loop or skip the release.
     */
    fun handleRecordError(what: Int, code: Int, msg: String?) {
        MLog.e(TAG, "[handleRecordError]what=$what,msg=$msg")
        listener?.let {
            try {
                it.onRecordError(what, code, msg)
            } catch (e: Exception) {
                MLog.e(TAG, "[handleRecordError] %s", e.toString())
            }
        }
    }

    fun handleRecordStart() {
        MLog.i(TAG, "[handleRecordStart]")
        listener?.let {
            try {
                it.onRecordStart()
            } catch (e: Exception) {
                MLog.e(TAG, "[handleRecordStart] %s", e.toString())
            }
        }
    }

    fun handleRecordStop() {
        MLog.i(TAG, "[handleRecordStop]")
        listener?.let {
            try {
                it.onRecordStop()
            } catch (e: Exception) {
                MLog.e(TAG, "[handleRecordStop] %s", e.toString())
            }
        }
    }

    /**
     * Called once per successful read; the buffer goes back to the provider as soon as this
     * returns, so a listener that keeps the first length bytes must copy them.
     */
    fun handleRecording(bytes: ByteArray?, length: Int, count: Int) {
        listener?.let {
            try {
                it.onRecording(bytes, length, count)
            } catch (e: Exception) {
                MLog.e(TAG, "[handleRecording] %s", e.toString())
            }
        }
    }

    /**
     * Callbacks run on the recording thread. onRecordError may precede onRecordStop, and
     * onRecordStop also follows a record that was started but never reached the recording state,
     * without any onRecordStart.
     */
    interface OnRecordListener {
        fun onRecordStart()

        fun onRecording(bytes: ByteArray?, length: Int, count: Int)

        fun onRecordStop()

        /** what 为错误码; code 为错误的细化码; msg 为 what 的错误信息 */
        fun onRecordError(what: Int, code: Int, msg: String?)
    }

    /**
     * bufferSize is both the AudioRecord buffer size and the byte count each read asks for.
     */
    private inner class RecordRunnable(
            private val sampleRate: Int,
            private val channelConfig: Int,
            private val audioFormat: Int,
            private val bufferSize: Int,
            private val bufferProvider: IBufferProvider
    ) : Runnable {

        private var isRecording: Boolean = false

        @SuppressLint("MissingPermission")
        override fun run() {
            val record: AudioRecord
            try {
                // A denied permission returns before any AudioRecord exists, so neither release
                // nor onRecordStop happens.
                if (ContextCompat.checkSelfPermission(UtilContext.getContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    handleRecordError(
                            RECORD_INIT_ERROR,
                            ERROR_STATE_CODE_3,
                            "not have permission"
                    )
                    MLog.e(TAG, "[RecordRunnable.run] init: not have permission")
                    return
                }
                // Invalid sample rate, channel or format arguments make the constructor throw
                // IllegalArgumentException, which is reported below with detail code 1.
                record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize)
            } catch (e: Exception) {
                MLog.e(TAG, "[RecordRunnable.run] init: $e")
                handleRecordError(
                        RECORD_INIT_ERROR,
                        ERROR_STATE_CODE_1,
                        e.toString()
                )
                return
            }
            // Only a record that reached startRecording reports a stop
            var needStop = false
            try {
                // Construction can succeed yet leave the record uninitialized; the detail code
                // then carries record.state itself, for example 0 for STATE_UNINITIALIZED.
                if (record.state != AudioRecord.STATE_INITIALIZED) {
                    MLog.e(TAG, "[RecordRunnable.run] init: ${record.state}")
                    handleRecordError(
                            RECORD_INIT_ERROR,
                            record.state,
                            "Wrong state."
                    )
                } else {
                    // Set before startRecording so that, if that call throws, the finally block
                    // still reports a stop.
                    needStop = true
                    MLog.i(TAG, "[RecordRunnable.run] call startRecording start.")
                    record.startRecording()
                    MLog.i(TAG, "[RecordRunnable.run] call startRecording end.")
                    // startRecording can return without the record recording; this reports 100
                    // with code 2 and, because needStop is set, still ends with onRecordStop.
                    if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                        MLog.i(TAG, "[run] ERROR STATE. recordingState: " + record.recordingState)
                        handleRecordError(
                                RECORD_INIT_ERROR,
                                ERROR_STATE_CODE_2,
                                "NOT STATE_RECORDING"
                        )
                    } else {
                        isRecording = true
                        handleRecordStart()
                        // Running byte total: two reads of 3200 bytes report count 3200 and then
                        // 6400.
                        var count = 0
                        while (isRecording) {
                            val buf = bufferProvider.obtain(bufferSize)
                            val len = record.read(buf, 0, bufferSize)
                            // read returns either the byte count or a negative error; the two
                            // named errors pass through as detail codes, any other result of zero
                            // or less reports code 2, and each ends the loop.
                            if (len == AudioRecord.ERROR_INVALID_OPERATION) {
                                handleRecordError(
                                        DEVICE_DETECTED_ERROR,
                                        AudioRecord.ERROR_INVALID_OPERATION,
                                        ""
                                )
                                break
                            } else if (len == AudioRecord.ERROR_BAD_VALUE) {
                                handleRecordError(
                                        DEVICE_DETECTED_ERROR,
                                        AudioRecord.ERROR_BAD_VALUE,
                                        ""
                                )
                                break
                            } else if (len <= 0) {
                                handleRecordError(
                                        DEVICE_DETECTED_ERROR,
                                        ERROR_STATE_CODE_2,
                                        ""
                                )
                                break
                            }
                            count += len
                            handleRecording(buf, len, count)
                            bufferProvider.recycle(buf)
                        }
                    }
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "[RecordRunnable.run] recording: %s", e.toString())
                handleRecordError(
                        DEVICE_DETECTED_ERROR,
                        ERROR_STATE_CODE_1,
                        e.toString()
                )
            } finally {
                isRecording = false
                // Release has its own try so that a failure there cannot skip the stop callback.
                try {
                    record.release()
                } catch (e: Exception) {
                    MLog.e(TAG, "[RecordRunnable.run] release: %s", e.toString())
                }
                if (needStop) {
                    handleRecordStop()
                    MLog.i(TAG, "[RecordRunnable.run] stop record")
                }
            }
        }
    }

    /**
     * obtain must return at least size bytes, because the loop reads bufferSize bytes into the
     * array from offset 0.
     */
    interface IBufferProvider {
        fun obtain(size: Int): ByteArray
        fun recycle(buffer: ByteArray?)
    }

    private inner class DefaultBufferProvider(
            private var bufferPool: ByteArrayPool
    ) : IBufferProvider {
        override fun obtain(size: Int): ByteArray {
            return bufferPool.getBuf(size)
        }

        override fun recycle(buffer: ByteArray?) {
            bufferPool.returnBuf(buffer)
        }
    }
}

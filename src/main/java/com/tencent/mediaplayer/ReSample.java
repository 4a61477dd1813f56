package com.tencent.mediaplayer;

/**
 * Changes the sample rate of the players' PCM, for files above the 48 kHz an AudioTrack plays.
 * The samples are taken as interleaved stereo frames (the channel count is not passed in); each
 * output frame is the input frame nearest its time.
 */
public class ReSample {

	private static final int CHANNELS = 2;

	public static void reSample(BufferInfo src, BufferInfo dst, long srcRate, long dstRate) {
		int srcFrames = src.bufferSize / CHANNELS;
		int dstFrames = (int) (srcFrames * dstRate / srcRate);
		dst.setShortBufferCapacity(dstFrames * CHANNELS);
		for (int i = 0; i < dstFrames; i++) {
			int from = (int) (i * srcRate / dstRate) * CHANNELS;
			for (int c = 0; c < CHANNELS; c++) {
				dst.shortBuffer[i * CHANNELS + c] = src.shortBuffer[from + c];
			}
		}
		dst.bufferSize = dstFrames * CHANNELS;
	}
}

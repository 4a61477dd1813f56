package com.tencent.mediaplayer;

/**
 * One stage's PCM of the players: 16-bit samples in shortBuffer, of which the first bufferSize
 * are valid, and a byte scratch buffer for conversions. The buffers only grow.
 */
public class BufferInfo {

	public short[] shortBuffer;
	/** Valid samples in shortBuffer. */
	public int bufferSize;
	public byte[] tempByteBuffer;

	/** Makes shortBuffer hold at least capacity samples; its content is kept when it is big enough. */
	public void setShortBufferCapacity(int capacity) {
		if (shortBuffer == null || shortBuffer.length < capacity) {
			shortBuffer = new short[capacity];
		}
	}

	public void setTempByteBufferCapacity(int capacity) {
		if (tempByteBuffer == null || tempByteBuffer.length < capacity) {
			tempByteBuffer = new byte[capacity];
		}
	}

	/**
	 * Puts the first length bytes, little-endian pairs, into shortBuffer as samples. bufferSize is
	 * left to the caller.
	 */
	public void fillShort(byte[] bytes, int length) {
		int samples = length / 2;
		setShortBufferCapacity(samples);
		for (int i = 0; i < samples; i++) {
			shortBuffer[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
		}
	}

	/** Copies the valid samples into dst. */
	public void copy(BufferInfo dst) {
		dst.setShortBufferCapacity(bufferSize);
		System.arraycopy(shortBuffer, 0, dst.shortBuffer, 0, bufferSize);
		dst.bufferSize = bufferSize;
	}
}

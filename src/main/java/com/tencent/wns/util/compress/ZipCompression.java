/*
 * Compresses and restores byte arrays as zlib streams with Deflater and Inflater, copying the
 * output through a 4096-byte buffer until the stream is finished.
 */
package com.tencent.wns.util.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib (deflate) compression; null when the data can't be undone.
 */
public class ZipCompression implements ICompression {
    @Override
    public byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish() marks the input as complete, so the loop below drains all of it and finished()
        // turns true.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    @Override
    public byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while the inflater needs more input or a preset dictionary means the
                // data is cut short or needs a dictionary; returning null stops an endless loop.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            // Frees the inflater's native memory on every exit, including the early null returns.
            inflater.end();
        }
        return out.toByteArray();
    }
}

/*
 * Compresses and restores byte arrays in the gzip format, entirely in memory, and returns null
 * when the stream reports an I/O error.
 */
package com.tencent.wns.util.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip compression; null when the data can't be compressed or undone.
 */
public class GzipCompression implements ICompression {
    @Override
    public byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The try block closes the gzip stream before the bytes are taken, so the gzip trailer is
        // already in out when toByteArray runs.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    @Override
    public byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[4096];
            int n;
            // Reads until the stream signals its end with -1; corrupt input throws an IOException
            // subclass, which gives null.
            while ((n = gzip.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}

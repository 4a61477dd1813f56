/*
 * Two independent unpackers for byte arrays: decompress drives an Inflater over zlib data, and
 * unGZip reads through a GZIPInputStream. Both return null for null or malformed input instead of
 * throwing.
 */
package com.tencent.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

/**
 * Unpacks server responses: zlib (deflate with header) and gzip data.
 */
public class Zip {

    /**
     * Inflates zlib data; null when the data is not valid zlib.
     */
    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Starts at twice the input size, for example 200 bytes for a 100-byte input, and grows as
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Zero output while the inflater still wants input or a preset dictionary means
                // the data is truncated or needs a dictionary that is never supplied. Returning
                // null here also keeps the loop from spinning forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            // Frees the Inflater's native memory on every exit path.
            inflater.end();
        }
    }

    /**
     * Unpacks gzip data; null when the data is not valid gzip.
     */
    public static byte[] unGZip(byte[] data) {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Bad headers, corrupt data and truncated streams all surface as IOException
            // subclasses.
            return null;
        }
    }
}

/*
 * Turns an object into bytes with standard Java serialization and back, so bytes from serialize
 * can be read again by deserialize.
 */
package com.tencent.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of an object to bytes and back.
 */
public class SerializationUtil {
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            // Throws NotSerializableException when obj or anything it references does not
            // implement Serializable.
            out.writeObject(obj);
        } finally {
            out.close();
        }
        // Read only after close, which flushes the stream's buffered data into bytes.
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            // Throws ClassNotFoundException when a stored class is absent here.
            return in.readObject();
        } finally {
            in.close();
        }
    }
}

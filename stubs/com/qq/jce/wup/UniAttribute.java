// Stand-in for the WUP packing layer of the JCE (TARS) library: a set of named values encoded
// together. The encoded form is a JCE map at tag 0 from name to either a map from type name to
// the JCE-encoded value (value at tag 0), or directly to the JCE-encoded value.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class UniAttribute {
    protected String encodeName = "GBK";
    protected HashMap<Object, Object> data = new HashMap<>();

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    /** Same as {@link #setEncodeName(String)}. */
    public void h(String encodeName) {
        setEncodeName(encodeName);
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer) {
        JceInputStream is = new JceInputStream(buffer);
        is.setServerEncoding(encodeName);
        Object read = is.readAny(0, false);
        data = read instanceof HashMap ? (HashMap<Object, Object>) read : new HashMap<>();
    }

    /** Same as {@link #decode(byte[])}. */
    public void b(byte[] buffer) {
        decode(buffer);
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    /** The value stored under name, or null when there is none. */
    public Object get(String name) {
        Object entry = data.get(name);
        if (entry instanceof Map) {
            Map<?, ?> byType = (Map<?, ?>) entry;
            if (byType.isEmpty()) {
                return null;
            }
            Map.Entry<?, ?> first = byType.entrySet().iterator().next();
            return decodeValue(String.valueOf(first.getKey()), first.getValue());
        }
        return decodeValue(null, entry);
    }

    /** Same as {@link #get(String)}. */
    public Object i(String name) {
        return get(name);
    }

    private Object decodeValue(String typeName, Object raw) {
        if (!(raw instanceof byte[])) {
            return raw;
        }
        JceInputStream is = new JceInputStream((byte[]) raw);
        is.setServerEncoding(encodeName);
        if (typeName != null) {
            try {
                Class<?> cls = Class.forName(typeName);
                if (JceStruct.class.isAssignableFrom(cls)) {
                    return is.read((JceStruct) cls.newInstance(), 0, true);
                }
            } catch (ReflectiveOperationException ignored) {
                // a basic type name such as "string" or "int32": read it by its wire type
            }
        }
        return is.readAny(0, true);
    }
}
